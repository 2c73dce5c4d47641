/*
 * Checks that the product is already installed before a patch is applied. It looks up registered
 * installations by the application id in Common. If none is found it shows a localized error and
 * fails the action; otherwise it stores the version of the first installation found in the
 * installer variable preVersion.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.ApplicationRegistry;
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.util.MissingResourceException;

public class InstalledPPBEVersion implements InstallAction 
{
	/* (non-Javadoc)
	 * @see com.install4j.api.actions.InstallAction#init(com.install4j.api.context.Context)
	 */
	public void init(Context ctx) 
	{
	}
	
	/**
	 * A missing message key gives an empty string instead of an exception, so the dialog text can
	 * come out partly or entirely empty.
	 */
	private String getI18nMessage(InstallerContext ctx, String msgKey)
	{
		String i18nMessage = "";
		
		try
		{
			i18nMessage = ctx.getMessage(msgKey);
		}
		catch(MissingResourceException e) // not exist
		{
		}
		
		return i18nMessage;
	}

	/* (non-Javadoc)
	 * @see com.install4j.api.actions.InstallAction#install(com.install4j.api.context.InstallerContext)
	 */
	public boolean install(InstallerContext ctx) throws UserCanceledException
	{
		ApplicationRegistry.ApplicationInfo[] appInfo = ApplicationRegistry.getApplicationInfoById(Common.APP_ID);
		
		// no PPBE installed
		if(appInfo.length == 0)
		{
			String header = getI18nMessage(ctx, "PatchingFailedMsgHead");
			String body   = getI18nMessage(ctx, "PatchingNotExistPPBEErrMsg");
			Util.showErrorMessage(header+"\n"+body);
			return false;
		}
		
		// If several installations share the id, only the first one returned sets preVersion.
		String version = appInfo[0].getVersion();
		ctx.setVariable("preVersion", version);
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

}
