/*
 * Holds the installer variable names and module names that the other install actions share, plus
 * helpers bound to one installer context. The helpers build a javaw command prefix for the bundled
 * runtime, run an external command and collect its output, compare dotted version strings, pause
 * the current thread, and write a string out to a file. DispatchLauncher, GenerateMacPlist and
 * GenerateModulesXml each create an instance from their own context and call bufferToFile to write
 * the files they generate.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.context.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

/**
 * Shared installer constants plus small file, process and version helpers. An instance is bound
 * to one installer context, which it uses for path lookups.
 */
public class Common 
{
	public static final String APP_ID = "9395-6181-5057-4698";
	
	public static final String DEL_DIR_WEB = "delWebDir";
	
	public static final String AGENT_SELECTED   = "agentSelected";
	public static final String SLAVE_SELECTED   = "slaveSelected";
	public static final String CENTER_SELECTED  = "centerSelected";
	
	/**
	 * DispatchLauncher reads these three names as installer variables holding Booleans, one per
	 * selectable module.
	 */
	public static final String AGENT_PROXY_SELECTED     = "ppbe.agent.module.name";
	public static final String SLAVE_PROXY_SELECTED     = "ppbe.client.module.name";
	public static final String CENTER_PROXY_SELECTED    = "ppbe.center.module.name";
	
	/**
	 * These names appear in start menu entry names, and GenerateModulesXml also lower-cases them
	 * into etc folder names such as "agent" or "client".
	 */
	public static final String AGENT_MODULE  = "Agent";
	public static final String SLAVE_MODULE  = "Client";
	public static final String CENTER_MODULE = "Center";
	
	public static final String PPBE_NAME = "Power Master";
	
	public static final String RECOMMEND_SELECT_DEVICE = "deviceType";
	
	private Context context;
	
	public Common(Context context)
	{
		this.context = context;
	}

	String getExecutionCmds() 
	{
		String instDir = context.getInstallationDirectory().getAbsolutePath();
		String fileSeparator = System.getProperty("file.separator");
		StringBuffer cmds = new StringBuffer();
		
		cmds.append("\"").append(instDir).append(fileSeparator).append("jre").append(fileSeparator).append("bin").append(fileSeparator).append("javaw\" ");
		cmds.append("-Djava.class.path=\"").append(instDir).append(fileSeparator).append("lib").append(fileSeparator).append("essential").append(fileSeparator).append("utility.jar\" ");
		cmds.append("-Djava.library.path=\"").append(instDir).append(fileSeparator).append("bin\" ");
		return cmds.toString();
	}
	
	String execCmds(String exeFile, String args)
	{
		// Runtime.exec(String) splits this joined line on whitespace, so a path containing spaces
		// is split into separate arguments.
		String cmds = exeFile+" "+args;
        String returnValue = "";
		
		try 
		{
			Process proc = Runtime.getRuntime().exec(cmds);
			// Output is read only after the process has ended, one byte per char, for as long as
			// available() reports bytes waiting.
			proc.waitFor(); 
			InputStream input = proc.getInputStream();  
			
			while(input.available()>0)
			{ 
				returnValue += (char)input.read();
		    } 
			
			input.close();
			proc.getOutputStream().close();
			proc.getErrorStream().close();
		 }
		 catch (IOException e)
		 { 
		     // On failure the stack trace is printed and whatever was collected so far is
		     // returned, which may be the empty string.
		     e.printStackTrace(); 
		 } 
		 catch (InterruptedException e) 
		 { 
		     e.printStackTrace(); 
		 } 
		 
		 return returnValue;
	}
	
	/**
	 * Compares dotted versions part by part: the leading digits of a part as a number, so "1.10"
	 * is above "1.9", then the whole part as text, so "2.1" is below "2.1beta3". A missing part
	 * counts as empty.
	 */
	static int compareVersions(String version1, String version2)
	{
		String[] parts1 = version1.split("\\.");
		String[] parts2 = version2.split("\\.");
		
		// For example, "1" against "1.0" reaches a second round with "" against "0". The empty
		// side has no digits, so the numeric step is skipped, and the text compare puts "1" below
		// "1.0".
		for(int i = 0; i < Math.max(parts1.length, parts2.length); i++)
		{
			String part1 = i < parts1.length ? parts1[i] : "";
			String part2 = i < parts2.length ? parts2[i] : "";
			// Keeps only the leading run of digits, so "beta3" gives "" and "10rc" gives "10".
			// BigInteger then compares digit runs of any length.
			String number1 = part1.replaceFirst("^(\\d*).*$", "$1");
			String number2 = part2.replaceFirst("^(\\d*).*$", "$1");
			int result = 0;
			
			if(number1.length() > 0 && number2.length() > 0)
			{
				result = new BigInteger(number1).compareTo(new BigInteger(number2));
			}
			if(result == 0)
			{
				result = part1.compareTo(part2);
			}
			if(result != 0)
			{
				return result;
			}
		}
		
		return 0;
	}
	
	void sleepForAwhile(int seconds)
	{
		try 
		{
			// An interruption ends the pause early; the trace is printed and the method returns
			// normally.
			Thread.sleep(seconds*1000);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * dir is the full path of the file, not a folder. Any existing file there is overwritten. The
	 * method returns null after printing the trace if writing fails.
	 */
	File bufferToFile(String externBuffer, String dir)
	{
		try
		{
			File file = new File(dir);
    	
			FileWriter writer = new FileWriter(file);
	    	writer.write(externBuffer);
	    	writer.flush();
	    	writer.close();
	    	
			return file;  
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
}
