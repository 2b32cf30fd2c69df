/*
 * Holds the program's shared static state: install directory, OS name, hardware id, license state,
 * username and display preferences. init() fills in the directory and platform fields and the
 * hardware id, then calls loadParams(), which restores the font, colours, username and license
 * from a properties file in the user's home. quit() writes those settings back with
 * saveParamChanges() before exiting. fetchLicense() sends the username, host, version, OS,
 * hardware id and time to the update server, and falls back to a local username check when that
 * request fails. init() must run first, because fetchLicense() reads OSsys and HardAddress.
 */
package zenvitia;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

public class Global {
    public static final String SERVER_URL_UPDATE = "http://vendor.example/zenvitia/support/";
    public static final String SERVER_URL_DOWNLOAD = "http://vendor.example/zenvitia/members/download/";
    public static final String fSep = System.getProperty("file.separator" );
    public static final String lSep = System.getProperty("line.separator" );
    private static String username = "none";
    /**
     * 0 means demo and 1 means a valid user, matching fetchLicense's return values; the menu-item
     * factories below compare it against 0.
     */
    private static int licenseValid = 0;
    public static final String VERSION="1.1";
    public static boolean  firstExecution=true;

    /**
     * Replaced by init() with getSN()'s result, which becomes one field of the license request.
     */
    private static String HardAddress="123456789";
    private static String m_pipe="";
    /**
     * Used as a regex by split(): the escape matches one literal vertical bar, so the bar is not
     * read as regex alternation.
     */
    private static final String metaSep = "\\u007c";
    public static String DirPath="";
    public static String OSsys="linux";
    public static String ARCH="";
    /**
     * Read by loadParams() and rewritten by saveParamChanges() on quit.
     */
    public static String fproperty=System.getProperty("user.home") + File.separator + ".jt.property";
    public static Font font=new Font("Monospaced", Font.PLAIN, 14);
    public static Color background_color=new Color(245,250,250);
    public static Color font_color=new Color(2,2,2);

    /**
     * The zenvitia.home system property wins; otherwise the process's working directory is used.
     */
    public static void init(){
        DirPath=System.getProperty("zenvitia.home");
        if(DirPath==null){
           Path currentRelativePath = Paths.get("");
           DirPath= currentRelativePath.toAbsolutePath().toString();
        }

        String OS= System.getProperty("os.name").toLowerCase();
        OSsys="linux";
        // Checks run in order and the first match wins; any os.name containing "nt" also counts as
        // Windows, and anything unmatched stays "linux".
        if ((OS.indexOf( "windows" ) > -1) || (OS.indexOf( "nt" ) > -1)) {
            OSsys="windows";
        }
        else if (OS.startsWith("mac os x")) {
                  OSsys="mac";
        }
        else if (OS.indexOf( "sparc" ) > -1) {
             OSsys="sparc";
        }

        ARCH = System.getProperty( "os.arch" );
        // Runs before loadParams(), so on a first run licenseValid is still 0 when the demo notice
        // is scheduled.
        HardAddress=getSN().trim();
        loadParams();
    }
    public static String getDirPath(){
    	return DirPath;
    }
    public static String getPipe(){
        return m_pipe;
    }
    public static void setPipe(String pipe){
        m_pipe=pipe;
    }

    /**
     * Each line gets the platform line separator appended; on an IOException the error is printed
     * and whatever was read so far (possibly "") is returned.
     */
    public static String readFile(String file){
    	String tmp="";
    	try{
    		// use of buffered stream to read the file.
    		FileReader inF = new FileReader(file);
    		BufferedReader br = new BufferedReader(inF);
    		String s;
    		while ((s = br.readLine()) != null) {
        		tmp+=s + lSep;
    		}
    		inF.close();
    	}
    	catch(IOException e){System.err.println("Unable to read :"+file);}
        return tmp;
    }

    /**
     * Restores the same defaults as the field initializers; they are only written to disk by a
     * later saveParamChanges().
     */
    public static void resetPref(){
         font=new Font("Monospaced", Font.PLAIN, 14);
         background_color=new Color(245,250,250);
         font_color=new Color(2,2,2);
    }

    /**
     * A cancelled dialog returns null, so the username and license stay as they were and the check
     * below judges the existing state.
     */
    public static void activeLicense(JFrame win){
    	String name = (String)JOptionPane.showInputDialog(win,"<html>Current ZenviTia username:<b>"+getUsername()+"</b><br> Enter new username:</html>","Username settings",JOptionPane.QUESTION_MESSAGE);
    	if (name != null) {
       		setUsername(name.trim());
       		setLicenseValid(fetchLicense());
    	}
    	// In effect the error is shown whenever the license is 0 or the username is "none" in any
    	// case; success needs a nonzero license and some other name.
    	if (getLicenseValid()==0 && getUsername().length() > 0 || getLicenseValid()==0 || getUsername()==null || getLicenseValid()==0  || getUsername().equalsIgnoreCase("none") ){
            JOptionPane.showMessageDialog(win, "<html>No License Key! <br> Please request full membeship from <br> <a href=\"http://vendor.example/zenvitia/\">http://vendor.example/zenvitia/</a></html>","License Key Failure",JOptionPane.ERROR_MESSAGE );
            return;
        }
	int dialogButton = JOptionPane.YES_NO_OPTION;
    	// Only Yes leads to quitWithQuestion(), which asks once more before saving and exiting.
    	int dialogResult = JOptionPane.showConfirmDialog(win, "<html><b>Activation completed! </b><br> Please restart ZenviTia</html>" , "Message", dialogButton);
	if (dialogResult == JOptionPane.YES_OPTION){
               quitWithQuestion(win);
	}
   }

   public static void quitWithQuestion(JFrame win){
        // Option 0 is the first button, Yes.
        int confirm = JOptionPane.showOptionDialog(win,"Are You Sure to Close the IDE?", "Exit Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
        if (confirm == 0) {
           quit();
        }
    }

   public static void quit(){
   	// Saving first means the username, license id and display settings survive the System.exit
   	// below.
   	saveParamChanges();
        System.exit(0);
   }

   /**
     * return
     * 	0->demo
     * 	1->valid user
     */
   public static int fetchLicense() {
     // Stays 0 unless the server reply is parsed or the local username check succeeds.
     int id=0;
     String hostName="none";
     try{
        InetAddress localHost = InetAddress.getLocalHost();
        hostName=localHost.toString();
     }catch(Exception e){
     }

     Date now = new Date();
     // Milliseconds become whole seconds, for example 12345 ms gives 12.
     long nowLong = (long) (0.001 * now.getTime());
     String sNow=Long.toString(nowLong);
     String  buildTime="";
     String  newversion="";
	 String news="";

     String licenseID="";


     try {
       // Slash-separated fields are encrypted, then URL-safe Base64 encoded so they fit in the
       // query parameter a.
       String mess=getUsername()+"/"+hostName+"/"+VERSION+"/"+OSsys+"/"+HardAddress+"/"+sNow;
       String encrypted = Security.encrypt( mess, "CHANGE_ME_KEY_01" );
       //Base64 encoding
	   String base64String = Base64.encodeBase64URLSafeString(StringUtils.getBytesUtf8(encrypted));
       String info="info.php?a="+base64String;
  	   URL infoUrl = new URL(SERVER_URL_UPDATE+info);

       URLConnection connection = infoUrl.openConnection();
       BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
       String inputLine;
	   String gmess=null;
	   // Only the last trimmed line of 5 or more characters is kept; shorter lines and earlier
	   // ones are dropped.
	   while ((inputLine = reader.readLine()) != null) {
			inputLine=inputLine.trim();
			if(inputLine.length() < 5) continue;
			gmess=inputLine;
       }
	   if(gmess==null){
	       setLicenseValid(0);
		   return 0;
	   }
	   byte[] bmess = Base64.decodeBase64(gmess);
	   String output=StringUtils.newStringUtf8(bmess);
	   String decrypted = Security.decrypt( output, "CHANGE_ME_KEY_02" );
	   // The decrypted reply is bar-separated: id, news, new version, build time; fewer than four
	   // fields is treated as demo.
	   String[] words=decrypted.split(metaSep);
	   if(words.length < 4) {
	        setLicenseValid(0);
		    return 0;
	   }

	   // A non-numeric id throws and lands in the catch block below.
	   id=Integer.parseInt(words[0]);
	   news= words[1];
	   newversion=words[2];
	   buildTime=words[3];
           reader.close();
	}catch(Exception e){
	   // Any failure in the request, decoding or parsing ends up here; id is still 0 unless
	   // parseInt had already succeeded.
	   setLicenseValid(id);
	   setLicenseValid(id);
	   if(getLicenseValid()==0){
              String user_em=getUsername().trim();
	      // validate with local options

              String[] parts=user_em.split("###");

              if(parts.length > 1 ){
                 // The name's bytes in the default charset are read as a positive big-endian
                 // integer; digits 7, 3 to 6 and 1 of its decimal form, in that order, make the
                 // expected code, so the decimal form needs at least 8 digits.
                 BigInteger bigInt = new BigInteger(parts[0].getBytes());
                 String encoded=bigInt.toString();
		 String encod1=encoded.substring(3,7);
		 String encod2=encoded.substring(7,8);
		 String encod3=encoded.substring(1,2);
                 String fullecog=encod2+encod1+encod3;
		 if(fullecog.equals(parts[1])){
                   id=1;
                   setLicenseValid(id);
                   // On a match the ###code suffix is dropped, so the saved jt.id holds just the
                   // name.
                   setUsername(parts[0]);
                 }
              }
	   }
	   return 	id;
	}
	// Reached only when the request and parse succeed, returning the server's id.
	return id;
	}
	public static void setUsername(String user){
     username=user;
   }
	public static String getUsername(){
	     return username;
   }
	public static void setLicenseValid(int license) {licenseValid=license;}
    public static int getLicenseValid(){ return licenseValid;}

/**
 * Takes the last non-loopback, non-link-local, site-local address found across all interfaces
 * (else the local host address) and returns its interface's MAC as uppercase hex with two digits
 * per byte; for example bytes 0x00 and 0x1A give "001A". "0123456789" is returned when the
 * interface or hardware address is missing, or on a host or socket error.
 */
public static String getSN(){
   String MAC="123456789";
   InetAddress ip=null;
   try {


	ip = InetAddress.getLocalHost();

	Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();

	while(e.hasMoreElements())
	{
		NetworkInterface netInterface = (NetworkInterface) e.nextElement();

	    Enumeration<InetAddress> ee = netInterface.getInetAddresses();
	    while (ee.hasMoreElements())
	    {
		InetAddress i = (InetAddress) ee.nextElement();
		if ( (!i.isLoopbackAddress() ) && ( !i.isLinkLocalAddress() ) && ( i.isSiteLocalAddress() ) )
			ip=i;
	    }
	}

	NetworkInterface network = NetworkInterface.getByInetAddress(ip);
	if (network == null) return "0123456789";

	byte[] mac = network.getHardwareAddress();
	if (mac == null) return "0123456789";

	StringBuilder sb = new StringBuilder();
	for (int i = 0; i < mac.length; i++) {
		// The separator argument is "" in both branches, so the bytes are joined with nothing
		// between them.
		sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "" : ""));
	}
	MAC=sb.toString();

   } catch (UnknownHostException e) {
	return "0123456789";
   } catch (SocketException e){
	return "0123456789";
   }

  return MAC.trim();
}

/**
 * With no properties file, the defaults are kept and the method returns early; otherwise every key
 * falls back to a default when missing.
 */
public static  void loadParams(  ){


     Properties props=new Properties(  );
     InputStream is = null;
     File f= new File(fproperty);
     if (!f.exists()) {
       // first time
       firstExecution=true;
       if (getLicenseValid()==0){
              int delay = 5000; // wait for 5 sec.
              Timer timer = new Timer();
              // The notice appears about 5 seconds later from the timer's own thread, so startup
              // is not blocked.
              timer.schedule( new TimerTask() {
                        public void run() {
                         JOptionPane.showMessageDialog(null, "<html>This is a <b>zenviTia</b> demo with limited features. <br> Multiple terminals, SSH tunneling etc. are disabled.  <br> To activate all features, please register at  <br> <a href=\"http://vendor.example/zenvitia/\">http://vendor.example/zenvitia/</a></html>", "Warning", JOptionPane.WARNING_MESSAGE );
                       }
              }, delay );


	  }
          return;
     }

    try { is = new FileInputStream(f);  } catch (Exception e) { is=null; }
    try{
      // Falls back to a jt.property resource beside the class; if neither opens, load() throws and
      // the defaults below apply.
      if (is==null)  is =  Global.class.getResourceAsStream( "jt.property" );
      props.load( is );
    }catch(Exception e){ firstExecution=true; }

    Integer shscroll         =  new Integer (    props.getProperty( "jt.menu.scroll", "0" )      );
    String lookfeel          =  props.getProperty( "jt.lookandfeel", "Nimbus" );
    String fontName          =  props.getProperty( "jt.font.name", "Monospaced"   );
    String sizeValue         =  props.getProperty( "jt.font.size", "14" );

    int c_size = Integer.parseInt( sizeValue );
    // A missing style defaults to bold, unlike the plain style set by resetPref().
    String styleValue            =  props.getProperty( "jt.font.style",   ""+Font.BOLD );
    int style = Integer.parseInt( styleValue );

    font = new Font(fontName, style, c_size);

    // Colours are stored as signed ARGB ints: Color(2,2,2).getRGB() is 0xFF020202, which is
    // -16645630; new Color(int) ignores the alpha byte.
    String cfontcolor   =  props.getProperty( "jt.font.color", Integer.toString(   (new Color(2, 2, 2)).getRGB()       ) );
    font_color=new Color(Integer.parseInt(cfontcolor));

    String cbkgcolor   =  props.getProperty( "jt.background.color", Integer.toString(   (new Color(245, 250, 250)).getRGB()       ) );
    background_color=new Color(Integer.parseInt(cbkgcolor));

    // jt.id holds the encrypted "username_license" text from saveParamChanges().
    String idValue   =  StringEncrypter.decrypt( props.getProperty( "jt.id", "none"  )  );

    int id = 0;
    String name="none";
    if (idValue!=null) {
       // Splitting at the last underscore keeps underscores inside the name: "jo_ann_1" gives name
       // "jo_ann" and id 1.
       int inx=idValue.lastIndexOf("_");
       if(inx>-1){
         name=idValue.substring( 0, inx );
         String ss=idValue.substring(inx+1, idValue.length());
         id=Integer.parseInt(ss);
       }
    }

    // The stored license is trusted as is; no server check happens here.
    setLicenseValid(  id   );
    if (name!=null) setUsername(name);

}


 public static    void saveParamChanges(  ){

      try {
         Properties props=new Properties(  );
         // Written as username, underscore, license number, the form loadParams() splits again.
         props.setProperty( "jt.id",StringEncrypter.encrypt(getUsername()+"_"+Integer.toString(getLicenseValid()) ) );
         props.setProperty( "jt.font.size", Integer.toString(font.getSize()) );
         props.setProperty( "jt.font.name", font.getFontName() );
         props.setProperty( "jt.font.style", Integer.toString(font.getStyle()) );
         props.setProperty( "jt.font.color", Integer.toString(font_color.getRGB()) );
         props.setProperty( "jt.background.color", Integer.toString(background_color.getRGB()) );
         File f= new File(fproperty);
         OutputStream out = new FileOutputStream( f );
         props.store(out,"zenviTia property from last close");
     }catch( Exception e ) {
               // On failure the trace is printed and the settings from this run are not saved.
               e.printStackTrace();

   }

  }
	/**
	 * Demo users get a disabled item; the caller must attach the action.
	 */
	public static JMenuItem ItemTerminal(){
		JMenuItem tnew = new JMenuItem("New terminal");
		if (licenseValid==0) tnew.setEnabled(false);
		return tnew;
	}

  public static JMenuItem ItemSSH(){
		JMenuItem tnew = new JMenuItem("SSH terminal");
		if (licenseValid==0) tnew.setEnabled(false);
		return tnew;
	}

  /**
   * Returns null once licensed, so callers must handle a missing item.
   */
  public static JMenuItem ItemActivate(){
		if (licenseValid==0){
        		JMenuItem tnew = new JMenuItem("Activate ZenviTia");
			if (licenseValid==0) tnew.setEnabled(false);
			return tnew;
		}
		else return null;
	}

}
