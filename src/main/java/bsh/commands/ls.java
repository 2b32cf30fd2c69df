package bsh.commands;

import bsh.CallStack;
import bsh.Interpreter;

import java.io.File;
import java.io.IOException;

import zenvitia.Commands;
import zenvitia.Global;

// This will list files, directories
public
class ls
{
   //List files
   public static void invoke(Interpreter env, CallStack callstack) {
	  String dir = ".";
	  invoke(env,callstack,dir);
   }

   public static String usage()
   {
	  return("usage: ls( String options%dir )\n       ls()");
   }

   //List a directory -- ls
   //  options%dir
   public static void invoke(bsh.Interpreter env,
	  bsh.CallStack callstack, String dir) {
	  String rfile = "";
	  int redirect = 0;
	  String rest = dir;
	  int id = dir.indexOf(">>");

	  if (id > -1) {
		//>>
		rfile = dir.substring(id+2,dir.length()).trim();
		//Get options+dir
		rest = dir.substring(0,id).trim();
		//outfile
		redirect = 1;
	  }

	  id = dir.indexOf(">");
	  if (id > -1 && redirect!=1) {
		//>
		rfile = dir.substring(id+1,dir.length()).trim();
		//Get options+dir
		rest = dir.substring(0,id).trim();
		//outfile
		redirect = 2;
	  }

	  id = dir.indexOf("|");
	  if (id > -1) {
		//|
		rfile = dir.substring(id+1,dir.length()).trim();
		//Get options+dir
		rest = dir.substring(0,id).trim();
		//outfile
		redirect = 3;
	  }

	  String outfile = rfile;
	  try {
		File file = env.pathToFile(".");
		//Complete path to output
		outfile = file.getAbsolutePath() + Global.fSep + rfile;
	  }
	  catch (IOException e) {
		env.println("error reading path: " + e);
		return;
	  }

	  //Test if there is an option
	  String sopt = ""; //Options
	  String[] sword = rest.split("\\s+");
	  dir = "";
	  //Keep every option
	  for (int j=0; j<sword.length; j++) {
		 if (sword[j].startsWith("-")) {
			sopt = sopt + sword[j];
		 }
		 else dir = dir + " " + sword[j];
	  }

	  //Just remove options, as whole words
	  dir = dir.trim();
	  if (dir.length()==0) {
		 dir = ".";
	  }

	  //Trying to read the complete path to Dir
	  File file;
	  try {
		file = env.pathToFile(dir);
	  }
	  catch (IOException e) {
		env.println("error reading path: " + e);
		return;
	  }

	  // We couldn't read the dir
	  if (!file.exists() || !file.canRead()) {
		env.println("Can't read " + file);
		return;
	  }

	  //The result is not a dir
	  if (!file.isDirectory()) {
		env.println("'" + rest + "' is not a directory");
		return;
	  }

	  String sdir = file.getAbsolutePath();
	  //Check if > or >>
	  //Call for ls()
	  if (redirect==3) {
		//Set pipe...
		Global.setPipe(Commands.ls(sopt,sdir));
		return;
	  }

	  if (redirect==2) {
		//If ">"
		String s = Commands.ls(sopt,sdir);
		String exp = Commands.writeFile(s,outfile,false);
		//If there was an error with export, exp will have
		//an content, else, output will be empty, so
		//nothing will be printed
		if (exp.length()>1) {
		   env.println(exp);
		}
		return;
	  }

	  if (redirect==1) {
		//If ">>"
		String s = Commands.ls(sopt,sdir);
		String exp = Commands.writeFile(s,outfile,true);
		//If there was an error with export, exp will have
		//an content, else, output will be empty, so
		//nothing will be printed
		if (exp.length()>1) {
		   env.println(exp);
		}
		return;
	  }

	  //Call for ls()
	  String s = Commands.ls(sopt,sdir);
	  env.println(s);
   }
}
