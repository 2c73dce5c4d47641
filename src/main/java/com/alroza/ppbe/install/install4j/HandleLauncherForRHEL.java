/*
 * Edits the pmasterd launch script in the installation directory in place. After each line that
 * mentions starting or restarting pmasterd it adds a command that touches
 * /var/lock/subsys/pmasterd, and after each shutdown line it adds a command that removes that
 * file. The whole script is read into a string and both readers are closed before the writer opens
 * the file. The writer truncates the file when it opens, so this order is needed.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class HandleLauncherForRHEL implements InstallAction
{

	public void init(Context ctx)
	{
	}

	public boolean install(InstallerContext ctx) throws UserCanceledException
	{
		File directory = ctx.getInstallationDirectory();
		String baseDir = directory.getAbsolutePath();
		String fileSeparator = File.separator;
		String launchScriptName = baseDir+fileSeparator+"pmasterd";
		FileReader fReader = genFileReader(launchScriptName);
		BufferedReader bReader = new BufferedReader(fReader);
		String newScriptContent = readLineFromLauncherScript(fReader, bReader);
		writeLineToLauncherScript(launchScriptName, newScriptContent);
		
		return true;
	}

	/**
	 * Reads the launch script and adds the lock file commands
	 * after the start, restart and shutdown lines (RHEL).
	 */
	private String readLineFromLauncherScript(FileReader fReader, BufferedReader bReader)
	{
		String readLine = "";
		String newScriptContent = "";
		
		try
		{
			while((readLine = bReader.readLine()) != null)
			{
				// The checks are case-sensitive, so "Restarting pmasterd" does not match "Starting
				// pmasterd" and needs its own test. A line holding both texts gets the rm line
				// first, then the touch line.
				if (readLine.contains("Shutting down pmasterd"))
				{
					// With the trailing newline added below, a line such as echo "Shutting down
					// pmasterd" becomes that line, then the rm command, then an empty line.
					readLine += "\n" + "rm -f /var/lock/subsys/pmasterd" + "\n";
				}

				if (readLine.contains("Starting pmasterd") || readLine.contains("Restarting pmasterd"))
				{
					readLine += "\n" + "touch /var/lock/subsys/pmasterd" + "\n";
				}

				// readLine strips line terminators, so every line in the new script ends with \n
				// whatever the original line endings were.
				newScriptContent += readLine + "\n";
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			closefReader(fReader);
			closebReader(bReader);
		}
		
		return newScriptContent;
	}
	
	/**
	 * Writes the new launch script content to the file.
	 */
	private void writeLineToLauncherScript(String scriptName, String content)
	{
		// Opening the FileWriter empties the script at once, so the content has to be fully read
		// before this point.
		FileWriter fWriter = genFileWriter(scriptName);
		
		try
		{
			fWriter.write(content);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			flushfWriter(fWriter);
			closefWriter(fWriter);
		}
	}
	
	private void closefReader(FileReader fReader)
	{
		try
		{
			fReader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private void closebReader(BufferedReader bReader)
	{
		try
		{
			bReader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void closefWriter(FileWriter fWriter)
	{
		try
		{
			fWriter.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void flushfWriter(FileWriter fWriter)
	{
		try
		{
			fWriter.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null after printing the trace if the script does not exist.
	 */
	private FileReader genFileReader(String scriptName)
	{
		FileReader fReader = null;
		
		try
		{
			fReader = new FileReader(scriptName);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return fReader;
	}
	
	private FileWriter genFileWriter(String scriptName)
	{
		FileWriter fWriter = null;
		
		try
		{
			fWriter = new FileWriter(scriptName);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return fWriter;
	}
	
	public boolean isRollbackSupported()
	{
		return false;
	}

	public void rollback(InstallerContext ctx)
	{
	}

}
