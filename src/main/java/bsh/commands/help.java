package bsh.commands;

import bsh.CallStack;
import bsh.Interpreter;

// This will print the usage of each command
public
class help
{
   public static String usage()
   {
	  return("usage: help()");
   }

   //Print the usages -- help
   public static void invoke(Interpreter env, CallStack callstack) {
	  env.println(ls.usage());
	  env.println(find.usage());
	  env.println(grep.usage());
	  env.println(sed.usage());
	  env.println(wc.usage());
	  env.println(rm.usage());
	  env.println(ed.usage());
	  env.println(wget.usage());
	  env.println(update.usage());
	  env.println(runjar.usage());
	  env.println(usage());
   }
}
