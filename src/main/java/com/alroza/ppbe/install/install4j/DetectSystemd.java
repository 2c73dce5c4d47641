/*
 * Sets the installer variable existSystemd to "yes" or "no" according to whether /etc/systemd
 * exists, so that later installer steps can branch on it. It does the same during both install and
 * uninstall, and each path always reports success. There is one overload of systemdExist for each
 * kind of context, because the installer and uninstaller contexts are separate types.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;

public class DetectSystemd implements InstallAction, UninstallAction
{

	public void init(Context ctx)
	{
	}

	public boolean install(InstallerContext ctx) throws UserCanceledException
	{
		boolean isSystemdApplied = detectSystemdOrNot();
		systemdExist(ctx, isSystemdApplied);
		return true;
	}
	
	/**
	 * Detect whether the unix system has systemd.
	 * @return whether the system has systemd
	 */
	private boolean detectSystemdOrNot()
	{
		// Only the existence of the path is checked; it is not checked to be a directory or to
		// belong to a running service manager.
		boolean isSystemdApplied = new File("/etc/systemd").exists();
		return isSystemdApplied;
	}

	private void systemdExist(InstallerContext ctx, boolean isSystemdApplied)
	{
		if (isSystemdApplied)
		{
			ctx.setVariable("existSystemd", "yes");
		}
		else
		{
			ctx.setVariable("existSystemd", "no");
		}
	}
	
	/**
	 * Same as the installer overload, but it writes into the uninstaller's variables.
	 */
	private void systemdExist(UninstallerContext ctx, boolean isSystemdApplied)
	{
		if (isSystemdApplied)
		{
			ctx.setVariable("existSystemd", "yes");
		}
		else
		{
			ctx.setVariable("existSystemd", "no");
		}
	}

	public boolean isRollbackSupported()
	{
		return false;
	}

	public void rollback(InstallerContext ctx)
	{
	}

	public boolean uninstall(UninstallerContext ctx) throws UserCanceledException
	{
		boolean isSystemdApplied = detectSystemdOrNot();
		systemdExist(ctx, isSystemdApplied);
		return true;
	}
	
}
