/*
 * Stores yes or no in basedOnRHEL depending on whether /etc/redhat-release exists. It runs the
 * same check for both install and uninstall, and neither path fails the installer.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;

public class BasedOnRHEL implements InstallAction, UninstallAction {
	@Override
	public void init(Context ctx) {

	}

	@Override
	public boolean uninstall(UninstallerContext ctx) throws UserCanceledException {
		// Only existence is tested and the contents are never read; on systems without this path,
		// such as Windows, the answer is no.
		File file = new File("/etc/redhat-release");
		
		if(file.exists() == true) {
			ctx.setVariable("basedOnRHEL", "yes");
		} else {
			ctx.setVariable("basedOnRHEL", "no");
		}
		
		return true;
	}

	@Override
	public boolean install(InstallerContext ctx) throws UserCanceledException {
		File file = new File("/etc/redhat-release");
		
		if(file.exists() == true) {
			ctx.setVariable("basedOnRHEL", "yes");
		} else {
			ctx.setVariable("basedOnRHEL", "no");
		}
		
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
