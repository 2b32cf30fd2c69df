/*
 * Turns one line typed at the terminal into a single script statement string. The rules are
 * checked in order and the first match wins: a .bsh file is sourced, a lone local .jar is run, and
 * then come built-in shell-like words (ls, cd, cp, grep, echo, and others). After those, a leading
 * "!" becomes exec. Any other text passes through unchanged as script code with a semicolon
 * appended.
 */
package zenvitia;

public class Replacement{

    /**
     * The input is trimmed first, so every later check sees no leading or trailing blanks.
     */
    public static String make(String s ) {
         
         s=s.trim();
         
         if(s.endsWith(".bsh")){  // source the script
             // For example "run.bsh" gives source("run.bsh");.
             s="source(\""+escape(s)+"\");";
             return s;
         }
         
         
         // The words are escaped before splitting, so each one can go straight inside a
         // double-quoted literal.
         String[] sword=escape(s).split("\\s+"); // words go into string literals
         int ncount=sword.length;
         
         // "tool.jar" gives runjar("tool.jar");, while URLs and download commands fall through to
         // later rules.
         if ( (s.endsWith(".jar")) && !(s.startsWith("http") || s.startsWith("ftp:") || s.startsWith("wget")) && ncount==1  ){  // run jar
             s="runjar(\""+escape(s)+"\");";
             return s;
        }
        
        
        boolean comshort=true; // better to check if function name is in a short form?
         
         if (s.indexOf("(") > -1 && s.indexOf(")")> -1    ) comshort=false;
         
         
         // zero argument
         
         if (ncount == 1 ){
              if (s.equals("pwd")) {s="pwd();"; return s;}
              if (s.equals("help")) {s="help();"; return s;}
         }
         
         
         if(sword[0].equals("ed") && ncount==1){
             return "ed();";      
         }
         if(sword[0].equals("update") && ncount==1){
             return "update(\"jterm.jar\");";
         }
         
         if(sword[0].equals("find") && ncount>1 ){
             String sopt="";
             // The arguments are rejoined with a trailing space: "grep -n foo" gives grep("-n foo
             // ");.
             for ( int j=1; j < ncount; j++  ) sopt=sopt+sword[j]+" ";
             return "find(\""+sopt+"\");";
         }
         
         if(sword[0].equals("grep") && ncount>1){
             String sopt="";
             for ( int j=1; j < ncount; j++  ) sopt=sopt+sword[j]+" ";
             return "grep(\""+sopt+"\");";
         }
         if(sword[0].equals("sed") && ncount>1){
             String sopt="";
             for ( int j=1; j < ncount; j++  ) sopt=sopt+sword[j]+" ";
             return "sed(\""+sopt+"\");";
         }
         
         if(sword[0].equals("wc") && ncount>1){
             String sopt="";
             for ( int j=1; j < ncount; j++  ) sopt=sopt+sword[j]+" ";
             return "wc(\""+sopt+"\");";
         }
         
         
         // ls and rm also accept no arguments: "ls" gives ls("");.
         if(sword[0].equals("ls") ){
             String sopt="";
             for ( int j=1; j < ncount; j++  ) sopt=sopt+sword[j]+" ";
             return "ls(\""+sopt+"\");";
         }
         
         if(sword[0].equals("rm") ){
             String sopt="";
             for ( int j=1; j < ncount; j++  ) sopt=sopt+sword[j]+" ";
             return "rm(\""+sopt+"\");";
         }
         
         
         // one command + one argument
         if (ncount > 1 ){
	     if(sword[0].equals("ed") && ncount==2 ){
                 s="ed(\""+sword[1]+"\");";
                 return s;      
             }
             if(sword[0].equals("wget") && ncount==2 ){
                 s="wget(\""+sword[1]+"\");";
                 return s;      
             }
	     if(sword[0].equals("cp")){
		     // A wrong argument count yields an error(...) statement instead of throwing: "cp a"
		     // reports that cp needs two arguments.
		     if (ncount!=3 )  {s="error(\" wrong command. cp takes 2 arguments!\");";  return s;}
		     s="cp(\""+sword[1]+"\""+","+"\""+sword[2]+"\");";
             return s;
	     }
	     if(sword[0].equals("mv")){
		     if (ncount!=3  )  {s="error(\" wrong command. mv takes 2 arguments!\");"; return s;}
             s="mv(\""+sword[1]+"\""+","+"\""+sword[2]+"\");";
             return s;
	     }
	     
	      if(sword[0].equals("cd")){
		     if (ncount!=2  )  {s="error(\" wrong command. cd takes 1 path (String)!\");"; return s;}
             s="cd(\""+sword[1]+"\");";
             return s;
	     }
	     
	     if(sword[0].equals("cat")){
		     if (ncount!=2  )  {s="error(\" wrong command. cat takes 1 argument (String)!\");"; return s;}
             s="cat(\""+sword[1]+"\");";
             return s;
	     }
	    
     	     if(sword[0].equals("rm")){
		     if (ncount!=2  )  {s="error(\" wrong command. rm takes 1 argument (String)!\");";  return s;}
             s="rm(\""+sword[1]+"\");";
             return s;
	     }
	    
    }
    
     if (ncount > 1 ){
          if(sword[0].equals("print")){
		     if(ncount <2)  {s="error(\" wrong command. print takes at least 1 argument (String)!\");";  return s;}
		     // substring(6) drops "print" and the single blank after it, keeping any further
		     // blanks: "print  hi" gives print(" hi");.
		     String ss=escape(s.substring(6, s.length()));
		     s="print(\""+ss+"\");";
              return s;
	  }
     
          if(sword[0].equals("echo")){
		     if(ncount <2)  {s="error(\" wrong command. echo takes at least 1 argument (String)!\");";  return s;}
		     // echo is mapped to print; substring(5) drops "echo" and one blank.
		     String ss=escape(s.substring(5, s.length()));
		     s="print(\""+ss+"\");";
              return s;
	  }
    
    }
    // exec command
    if (s.startsWith("!")) {
       // "!ls -l" gives exec("ls -l");.
       s= s.substring(1, s.length());
       s="exec(\""+escape(s)+"\");";
    }
    
    // Unmatched text is treated as script code: "x=1" becomes "x=1;".
    if(!s.endsWith(";")) s=s+";";
    
    return s;
    } // end of make

    // Typed text inside a string literal keeps its backslashes and double quotes
    static String escape(String s) {
        // Backslashes are doubled first so the backslashes added for quotes are not doubled again:
        // a"b becomes a\"b.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
} // end of class
