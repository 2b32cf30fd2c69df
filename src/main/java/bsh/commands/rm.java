package bsh.commands;

import bsh.CallStack;
import bsh.Interpreter;

import java.io.File;
import java.io.IOException;

import zenvitia.Commands;

// This will remove files, directories
public
class rm
{
	public static void invoke(Interpreter env, CallStack callstack) {
	   String dir = ".";
	   invoke(env,callstack,dir);
	}

	public static String usage()
	{
		return("usage: rm( String options%dir )\n       rm()");
	}

	//Delete a file -- rm
	//  options%dir
	public static void invoke(bsh.Interpreter env,
	    bsh.CallStack callstack, String dir) {
	    
    	//Test if there is an option
    	String sopt = ""; //Options
    	String[] sword = dir.split("\\s+");
    	dir = "";
    	//Keep every option
    	for (int j = 0; j < sword.length; j++)
    		if (sword[j].startsWith("-")) {
        		sopt = sopt + sword[j];
		}
		else dir = dir + " " + sword[j];
		
		//Just remove options, as whole words
		dir = dir.trim();
		if (dir.length() == 0) {
    		env.println("error reading path: " + dir);
    		return;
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
		
		String sdir = file.getAbsolutePath();
		//Call for rm()
		String s = Commands.rm(sopt,sdir);
		env.println(s);
		}
}
