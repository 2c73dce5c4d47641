/*
 * Creates the Windows launch files and start menu entries for each module the user selected. For
 * each selected module it writes a .bat file on Windows 9x or a .cmd file elsewhere into bin, and
 * each file opens the module's local web page. It records each file path in a map, then overwrites
 * the .cmd files with a browser-specific variant on Windows 2003 and writes openFirewall.cmd.
 * Finally it creates one start menu entry for each recorded module. On Linux it returns success
 * without doing anything.
 */
package com.alroza.ppbe.install.install4j;

import com.alroza.ppbe.core.Property;
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.windows.WinFileSystem;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DispatchLauncher implements InstallAction{

	/* (non-Javadoc)
	 * @see com.install4j.api.actions.InstallAction#install(com.install4j.api.context.InstallerContext)
	 */
	public boolean install(InstallerContext ctx) throws UserCanceledException 
	{
		// skip on linux platform
		if (Util.isLinux())
		{
			return true;
		}
		
		File directory = ctx.getInstallationDirectory();
		String baseDir = directory.getAbsolutePath();
		String fileSeparator = System.getProperty("file.separator");
		String binDir = baseDir+fileSeparator+"bin"+fileSeparator;
		String launchFile;
		
		// Unboxing a null throws NullPointerException, so all three module variables must be set
		// before this action runs.
		boolean agentModule  = (Boolean)ctx.getVariable(Common.AGENT_PROXY_SELECTED);
		boolean clientModule = (Boolean)ctx.getVariable(Common.SLAVE_PROXY_SELECTED);
		boolean centerModule = (Boolean)ctx.getVariable(Common.CENTER_PROXY_SELECTED);
		Common common = new Common(ctx);
		// Maps a module display name to its launch file. Only modules placed here get a start menu
		// entry.
		HashMap<String, String> pathHash = new HashMap<String, String>();
		
		// generate shortcut/batch files for each module
		if (Util.isWindows9X())
		{
			if (agentModule)
			{
				launchFile = binDir+"agent.bat";
				pathHash.put(Common.AGENT_MODULE, launchFile);
				common.bufferToFile(getLaunchCmd("agent"), launchFile);
			}				
			if (clientModule)
			{
				launchFile = binDir+"client.bat";
				pathHash.put(Common.SLAVE_MODULE, launchFile);
				common.bufferToFile(getLaunchCmd("client"), launchFile);
			}
			if(centerModule)
			{	
				launchFile = binDir+"center.bat";
				pathHash.put(Common.CENTER_MODULE, launchFile);
				common.bufferToFile(getLaunchCmd("center"), launchFile);
			}
		}
		else
		{
			if (agentModule)
			{
				launchFile = binDir+"agent.cmd";
				pathHash.put(Common.AGENT_MODULE, launchFile);
				common.bufferToFile(getLaunchCmd("agent"), launchFile);
			}				
			if (clientModule)
			{
				launchFile = binDir+"client.cmd";
				pathHash.put(Common.SLAVE_MODULE, launchFile);
				common.bufferToFile(getLaunchCmd("client"), launchFile);
			}
			if(centerModule)
			{	
				launchFile = binDir+"center.cmd";
				pathHash.put(Common.CENTER_MODULE, launchFile);
				common.bufferToFile(getLaunchCmd("center"), launchFile);
			}
		}
		
		// on Windows 2003 the .cmd files open Internet Explorer explicitly
		if(Util.isWindows2003())
		{
			if(agentModule)
			{ 
				common.bufferToFile(getServer2003Cmd("agent"), binDir+"agent.cmd");
			}
			if(clientModule)
			{
				common.bufferToFile(getServer2003Cmd("client"), binDir+"client.cmd");
			}
			if(centerModule)
			{
				common.bufferToFile(getServer2003Cmd("center"), binDir+"center.cmd");
			}
		}
		
		// Written on every non-Linux run, whichever modules were selected. The command inside uses
		// paths relative to bin, so it must run with bin as its working directory.
		common.bufferToFile(getOpenFwCmd(ctx.getCompilerVariable("sys.fullName"), binDir+"pmasterd.exe"), binDir+"openFirewall.cmd");
		
		String iconFile = baseDir+fileSeparator+"pmaster.ico";
		try 
		{
			Object progGroup = ctx.getVariable("sys.programGroupName");
			
			for (Map.Entry<String, String> entry : pathHash.entrySet()) 
			{
				// A missing or empty program group name falls back to the product's full name as
				// the start menu folder.
				if (progGroup != null && !progGroup.toString().equals(""))
				{
					// The entry name is the product name plus the module key, for example "Power
					// Master Agent".
					WinFileSystem.createStartMenuEntry(progGroup.toString(), Common.PPBE_NAME+" "+entry.getKey(), new File(entry.getValue()), true, new File(iconFile));
				}
				else
				{
					WinFileSystem.createStartMenuEntry(ctx.getCompilerVariable("sys.fullName"), Common.PPBE_NAME+" "+entry.getKey(), new File(entry.getValue()), true, new File(iconFile));
				} 
			}
			
		} catch (IOException e) 
		{
			e.printStackTrace();
			// The first failed entry stops any remaining entries from being created and fails the
			// action.
			return false;
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.install4j.api.actions.InstallAction#isRollbackSupported()
	 */
	public boolean isRollbackSupported() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.install4j.api.actions.InstallAction#rollback(com.install4j.api.context.InstallerContext)
	 */
	public void rollback(InstallerContext ctx) 
	{
	}

	/* (non-Javadoc)
	 * @see com.install4j.api.actions.InstallAction#init(com.install4j.api.context.Context)
	 */
	public void init(Context ctx) 
	{
	}
	
	private String getServer2003Cmd(String moduleName)
	{
		return "start iexplore http://localhost:"+Property.HTTP_PORT+"/"+moduleName+"/";
	}
	
	private String getLaunchCmd(String module)
	{
		return "start http://localhost:"+Property.HTTP_PORT+"/"+module+"/";
	}
	
	private String getOpenFwCmd(String appName, String appPath)
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("..\\jre\\bin\\javaw.exe -Djava.class.path=..\\lib\\essential\\utility.jar -Djava.library.path=..\\bin com.alroza.utility.WindowsFirewall addApplication ");
		// Both arguments are quoted so that paths and names containing spaces stay single
		// arguments.
		buffer.append("\"").append(appPath).append("\"").append(" ");
		buffer.append("\"").append(appName).append("\"");
		buffer.append("\r\n");
		
    	return buffer.toString();
	}
}
