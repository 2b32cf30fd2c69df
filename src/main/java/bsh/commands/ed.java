package bsh.commands;

import bsh.CallStack;
import bsh.Interpreter;

import edit.Edit;

import java.io.File;
import java.io.IOException;

//A simple text editor
public class ed {

	public static void invoke(Interpreter env, CallStack callstack) {
		String dir = ".";
		invoke(env,callstack,dir);
	}

	public static String usage() {
		return ("usage: ed( String options%dir )\n       ed()");
	}

	//Init a simple editor
	public static void invoke(bsh.Interpreter env,
		bsh.CallStack callstack, String dir) {
		String[] parts = dir.split("%");

		//If the length is 2
		if (parts.length==2) {
			dir = parts[1].trim();
		}

		//If the length is > 2
		if (parts.length>2) {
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

		//File to be created
		if (!file.exists() || !file.canRead()) {
			env.println("Creating a new file " + file);
			file = new File(file.getAbsolutePath());
			try {
				file.createNewFile();
			}
			catch (IOException ioe) {
				env.println("Error while creating empty file: "
					+ ioe);
				return;
			}
		}

		//Check if file is a directory. We CANNOT edit a directory.
		if (file.isDirectory() && !dir.equals(".")) {
			env.println("\'" + dir + "\' is not a directory");
			return;
		}

		//Init
		if (dir.equals(".")) {
			new Edit();
		}
		else {
			new Edit(file.getAbsolutePath());
		}

	}
}
