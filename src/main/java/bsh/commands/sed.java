package bsh.commands;

import bsh.CallStack;
import bsh.Interpreter;

import zenvitia.Commands;
import zenvitia.Global;

//This will parse sed-like commands
//Search for "s/this/that"
public
class sed
{
   //Run sed with default argument
   public static void invoke(Interpreter env, CallStack callstack) {
	  String dir = ".";
	  invoke(env,callstack,dir);
   }

   public static String usage()
   {
	  return("usage: sed(option)\n    sed()");
   }

   //Edit a stream -- sed
   public static void invoke(bsh.Interpreter env,
	  bsh.CallStack callstack, String dir) {
	  String rfile = "";
	  int id = dir.indexOf(">>");

	  if (id > -1) {
		// >> output+file
		rfile = dir.substring(id+2,dir.length());
		String s = Commands.sed(dir.substring(0,id).trim());
		String exp = Commands.writeFile(s,rfile.trim(),true);
		//If there was an error with export, exp will have
		//an content, else, output will be empty, so
		//nothing will be printed
		if (exp.length()>1) {
		   env.println(exp);
		}
		return;
	  }

	  id = dir.indexOf(">");
	  if (id>-1) {
		// > output+file
		rfile = dir.substring(id+1,dir.length());
		String s = Commands.sed(dir.substring(0,id).trim());
		String exp = Commands.writeFile(s,rfile.trim(),false);
		//If there was an error with export, exp will have
		//an content, else, output will be empty, so
		//nothing will be printed
		if (exp.length()>1) {
		   env.println(exp);
		}
		return;
	  }

	  id = dir.indexOf("|");
	  if (id > -1) {
		// Write to pipe and return
		Global.setPipe(Commands.sed(dir.substring(0,id).trim()));
		return;
	  }

	  //Write out as usual
	  String s =  Commands.sed(dir.trim());
	  env.println(s);
   }
}
