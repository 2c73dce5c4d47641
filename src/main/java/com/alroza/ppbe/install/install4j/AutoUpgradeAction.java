/*
 * Sets installer variables that decide whether the jre, lib, web and bin directories are deleted.
 * All four flags start false and hasInstalled is recorded. Only when the registry lists this
 * application and its first entry's directory counts as an update directory are all four turned
 * true. It always returns true, so it never stops the installer.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.ApplicationRegistry;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

public class AutoUpgradeAction implements InstallAction {
	private final String DEL_DIR_JRE 	= "delJreDir";
	private final String DEL_DIR_LIB 	= "delLibDir";
	private final String DEL_DIR_BIN 	= "delBinDir";

	@Override
	public void init(Context ctx) {

	}

	@Override
	public boolean install(InstallerContext ctx) throws UserCanceledException {
		// The flags are written on both paths, so later steps always find them defined.
		ctx.setVariable(DEL_DIR_JRE, false);
		ctx.setVariable(DEL_DIR_LIB, false);
		ctx.setVariable("delWebDir", false);
		ctx.setVariable(DEL_DIR_BIN, false);
		
		boolean hasInstalled = false;
		ApplicationRegistry.ApplicationInfo[] appInfos = ApplicationRegistry.getApplicationInfoById(Common.APP_ID);
		
		if (appInfos != null && appInfos.length > 0) {
			hasInstalled = ApplicationRegistry.isUpdateDirectory(appInfos[0].getInstallationDirectory());
		}
		
		ctx.setVariable("hasInstalled", hasInstalled);
		
		if(hasInstalled == false) {
			/* Fresh Install */
			return true;
		}
		
		ctx.setVariable(DEL_DIR_JRE, true);
		ctx.setVariable(DEL_DIR_LIB, true);
		ctx.setVariable("delWebDir", true);
		ctx.setVariable(DEL_DIR_BIN, true);
		
		return true;
	}

	@Override
	public boolean isRollbackSupported() {
        return false;
	}

	@Override
	public void rollback(InstallerContext ctx) {

	}
}
