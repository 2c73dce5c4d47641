/*
 * During uninstall on non-Linux systems, runs a helper command that removes bin/pmasterd.exe from
 * the Windows Firewall and reports progress. On Linux it returns at once; otherwise it always
 * returns true, whether or not the removal succeeded.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

public class CloseFirewall implements UninstallAction {

	@Override
	public void init(Context ctx) {

	}

	@Override
    public boolean uninstall(UninstallerContext ctx) throws UserCanceledException {
		if(Util.isLinux()) {
			return true;
		}
		
		ProgressInterface progressI = ctx.getProgressInterface();
		
		String seperator = System.getProperty("file.separator");
		String uninstallDirString = ctx.getInstallationDirectory().getAbsolutePath() + seperator;
		String path = uninstallDirString + "bin" + seperator;

		Common 	common = new Common(ctx);
    	String executionCmds = common.getExecutionCmds();
    	String cmd = executionCmds + "com.alroza.utility.WindowsFirewall";
    	
    	String arg = null;
    	
    	// The warning flag is cleared before the command runs, whatever its result.
    	ctx.setVariable("showFirewallWarning", Boolean.FALSE);
    	
    	/* Close Firewall */
    	arg = "removeApplication \"" + path + "pmasterd.exe\"";
    	
    	// The output must be exactly the text true; anything else, including null, skips the
    	// unregister message.
    	String output = common.execCmds(cmd, arg);
    	
    	if(output != null && output.equals("true")) {
			progressI.setDetailMessage("Unregister " + ctx.getCompilerVariable("sys.fullName") + " from Windows Firewall");
    	}
    	
		progressI.setDetailMessage("Remove files...");
		
        return true;
    }

}
