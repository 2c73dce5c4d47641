/*
 * Decides whether patching can go on, using three installer variables that earlier steps set. If
 * canPatching is true the action succeeds. Otherwise it builds a localized message naming a main
 * version mismatch, a module mismatch, or both, and shows it in a dialog with a single OK button
 * unless the run is unattended. The action then returns false on every path except canPatching.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.util.MissingResourceException;

public class LeavePatching implements InstallAction 
{
	/* (non-Javadoc)
	 * @see com.install4j.api.actions.InstallAction#init(com.install4j.api.context.Context)
	 */
	public void init(Context ctx) 
	{
	}
	
	/**
	 * Any message key that is not found comes back as an empty string.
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
		boolean canPatching = ctx.getBooleanVariable("canPatching");
		boolean modulesMatching  = ctx.getBooleanVariable("modulesMatching");
		boolean mainRevMatching   = ctx.getBooleanVariable("mainRevMatching");
		String errMessage = "";
		
		if (canPatching) 
		{
			return true;
		}
		else
		{	
			// Both mismatches combine the two body messages under one heading; each single
			// mismatch uses only its own body.
			if (!mainRevMatching && !modulesMatching)
			{
				errMessage = getI18nMessage(ctx, "PatchingFailedMsgHead")+"\n"+
					         getI18nMessage(ctx, "PatchingFailedMsgBodyMainVersionDifferent")+"\n"+
							 getI18nMessage(ctx, "PatchingFailedMsgBodyModuleDifferent");
			}
			else if (!mainRevMatching)
			{
				errMessage = getI18nMessage(ctx, "PatchingFailedMsgHead")+"\n"+
				             getI18nMessage(ctx, "PatchingFailedMsgBodyMainVersionDifferent");
			}
			else if (!modulesMatching)
			{
				errMessage = getI18nMessage(ctx, "PatchingFailedMsgHead")+"\n"+
				             getI18nMessage(ctx, "PatchingFailedMsgBodyModuleDifferent");
			}
			else
			{
				// This case is reached only when patching is refused although both checks match,
				// and the text is not localized.
				errMessage = "failed";
			}
			
			String[] options = 
			{
			     getI18nMessage(ctx, "OK")
			};
			
			// Unattended runs show no dialog, and the action fails as well.
			if (ctx.isUnattended()) 
			{
				return false;
			}
			
			// The dialog only informs the user; the result is false whether or not OK is chosen.
			if (Util.showOptionDialog(errMessage, options, 0) == 0) 
			{
				return false;
			}
			
			return false;
		}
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
