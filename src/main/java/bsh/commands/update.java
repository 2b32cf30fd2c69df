package bsh.commands;

import bsh.CallStack;
import bsh.Interpreter;

import java.io.File;

import javax.swing.JOptionPane;

import zenvitia.Global;
import zenvitia.Web;

public
class update
{
   //Update ZenviTia
   public static void invoke(Interpreter env, CallStack callstack) {
	  //The jar that update downloads and replaces, as the typed "update" passes
	  String dir = "jterm.jar";
	  invoke(env,callstack,dir);
   }

   public static String usage()
   {
	  return("usage: update()\n       update()");
   }

   //Renaming files
   public static void rename(String oldFileName, String newFileName)
   {
	  new File(newFileName).delete();
	  File oldFile = new File(oldFileName);
	  oldFile.renameTo(new File(newFileName));
   }


   public static void invoke(bsh.Interpreter env,
	  bsh.CallStack callstack, String dir) {

	  //Info
	  env.println("Updating ZenviTia. Wait..");

	  //Get file from remote location
	  //Direct file dir
	  String file = "https://downloads.example/members/download/" + dir;
	  //Call to Web.get
	  Web.WgetStatus status =
		 Web.get(file, Global.getDirPath() + Global.fSep + "lib" +
		 Global.fSep + dir);

	  if (status==Web.WgetStatus.Success) {
		//Original file
		String oldfile = Global.getDirPath() +
			Global.fSep + "lib" + Global.fSep + dir;
		String newfile = Global.getDirPath() + Global.fSep + dir;
		//File to be replaced
		File f = new File(oldfile);
		//Checking if the file exists and is not a directory
		if (f.exists() && !f.isDirectory()) {
		   //Source file to be overwriten
		   rename(oldfile, newfile);
		   env.println("ZenviTia was updated. Please restart.");
		   int n = JOptionPane.showConfirmDialog(
			null, "Update was successful. Please restart ZenviTia using \"zenvitia.sh\" or \"zenvitia.bat\" (Windows)", "Question",
			JOptionPane.YES_NO_OPTION);
		   if (n == JOptionPane.YES_OPTION) {
			  Global.quit();
		   }
		}
		//Error while updating, check the file access from remote
		//location.
		else {
		   env.println("Error while updating. No source file is found");
		}
	  }
	  else {
		 //Error
		 env.println("Error while updating. No internet connection?");
	  }
   }
}
