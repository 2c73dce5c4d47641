/*
 * Writes a launchd property list to /Library/LaunchDaemons/com.pmasterd.plist so that the daemon
 * script in the installation directory starts at boot. The plist runs baseDir/pmasterd with the
 * argument start-launchd, using the installation directory as its working directory. The action
 * reports success whether or not bufferToFile managed to write the file.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;

public class GenerateMacPlist implements InstallAction
{

	public boolean install(InstallerContext ctx) throws UserCanceledException
	{
		File directory = ctx.getInstallationDirectory();
		String baseDir = directory.getAbsolutePath();
		String fileSeparator = System.getProperty("file.separator");
		String plistPath = fileSeparator+"Library"+fileSeparator+"LaunchDaemons";
		// The built path is absolute, /Library/LaunchDaemons/com.pmasterd.plist, and does not
		// depend on the installation directory.
		String fileName = plistPath+fileSeparator+"com.pmasterd.plist";
		Common common = new Common(ctx);
		common.bufferToFile(getPlistContent(baseDir), fileName);
		return true;
	}

	public boolean isRollbackSupported()
	{
		return false;
	}

	public void rollback(InstallerContext ctx)
	{
	}

	public void init(Context ctx)
	{
	}
	
	/**
	 * The elements are joined with tabs but no line breaks, so the whole plist ends up on one
	 * line.
	 */
	private String getPlistContent(String baseDir)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buffer.append("<!DOCTYPE plist PUBLIC \"-//Apple Computer//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">");
		buffer.append("<plist version=\"1.0\">");
		buffer.append("\t<dict>");
		buffer.append("\t\t<key>Label</key>");
		buffer.append("\t\t<string>com.pmasterd.plist</string>");
		buffer.append("\t\t<key>ProgramArguments</key>");
		buffer.append("\t\t<array>");
		buffer.append("\t\t\t<string>"+baseDir+"/pmasterd</string>");
		buffer.append("\t\t\t<string>start-launchd</string>");
		buffer.append("\t\t</array>");
		buffer.append("\t\t<key>OnDemand</key>");
		// KeepAlive with SuccessfulExit set to false makes launchd restart the daemon only after
		// it exits with a non-zero status; RunAtLoad starts it as soon as the job loads.
		buffer.append("\t\t<true/>");
		buffer.append("\t\t<key>KeepAlive</key>");
		buffer.append("\t\t<dict>");
		buffer.append("\t\t\t<key>SuccessfulExit</key>");
		buffer.append("\t\t\t<false/>");
		buffer.append("\t\t</dict>");
		buffer.append("\t\t<key>WorkingDirectory</key>");
		buffer.append("\t\t<string>"+baseDir+"</string>");
		buffer.append("\t\t<key>RunAtLoad</key>");
		buffer.append("\t\t<true/>");
		buffer.append("\t</dict>");
		buffer.append("</plist>");
		
		return buffer.toString();
	}

}
