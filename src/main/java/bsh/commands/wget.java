package bsh.commands;

import bsh.CallStack;
import bsh.Interpreter;

import zenvitia.Web;

//A simple wget for shell
public
class wget
{

	//Get web-content with default argument
	public static void invoke(Interpreter env, CallStack callstack) {
	   String dir = ".";
	   invoke(env,callstack,dir);
	  }

	public static String usage()
	{
	  return("usage: wget String URL )\n       wget(URL)");
	}


	//Get web-content
	public static void invoke(bsh.Interpreter env,
	  bsh.CallStack callstack, String dir) {
		String[] parts = dir.split(" ");
		String source = dir;
		String dest = "";

		//If the length is > 1
		if (parts.length>1) {
		  //Remote
		  source = parts[0].trim();
		  //Local file
		  dest = parts[1].trim();
		}

		//Get file from remote location
		//Call to Web.get
		
		//Status
		Web.WgetStatus status;
		
		//Get data
		if (dest.length() == 0) {
  		status = Web.get(dir);
		} else {
  		status = Web.get(source, dest);
        }
		
		if (status == Web.WgetStatus.Success) {
		env.println("Ready!");
		} else {
		//Error during download.
		env.println(
		  "Error reading the URL. Please check the URL location!");
	}
		}
}
