package bsh.commands;

import bsh.CallStack;
import bsh.Interpreter;

import java.io.File;
import java.io.IOException;

import zenvitia.Commands;

//A simple RunJar for executing external JAR files
public class runjar {

	public static void invoke(Interpreter env, CallStack callstack) {
		String dir = ".";
		invoke(env,callstack,dir);
	}

	public static String usage() {
		return ("usage: runjar( String options%dir )\n       runjar()");
	}

	//Init the Runjar application
	public static void invoke(bsh.Interpreter env,
		bsh.CallStack callstack, String dir) {
	    //Init
		String[] parts = dir.split("%");
		
		//If the length is 2
		if (parts.length == 2) {
    		dir = parts[1].trim();
		}
		
		//If the length is > 2
		if (parts.length > 2) {
    		dir = parts[2];
		}
		
		//Try to read the Dir
		File file;
		try {
    		file = env.pathToFile(dir);
		}
		catch (IOException e) {
    		//We could not access the dir.
    		env.println("error reading path: " + e);
    		return;
		}
		
		// We couldn't read the dir
		if (!file.exists() || !file.canRead()) {
    		env.println("Can't read " + file);
    		return;
		}

		//Check if file is a directory. We CANNOT run a directory.
		if (file.isDirectory() && !dir.equals(".")) {
    		env.println("\'" + dir + "\' is not a directory");
    		return;
		}
		
		//Init
		try {
			String s = Commands.runJar(file.getAbsolutePath());
			env.println(s);
		}
		catch (Exception e) {
			env.println("error reading path: " + e);
		}
		}
}
