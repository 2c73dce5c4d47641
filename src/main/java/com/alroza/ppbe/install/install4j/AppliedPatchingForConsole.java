/*
 * Shows a localized patching-success message with OK and Cancel buttons. The install continues
 * only when OK is chosen, and unattended runs count as OK without any dialog.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.util.MissingResourceException;

public class AppliedPatchingForConsole implements InstallAction {

    public void init(Context ctx) {

    }

    public boolean install(InstallerContext ctx) throws UserCanceledException {

    	String[] options = new String[2];
    	options[0] = getI18nMessage(ctx, "OK");
    	options[1] = getI18nMessage(ctx, "Cancel");
    	
    	final String messageConsole = getI18nMessage(ctx, "PatchingSuccessConsoleMsg");
	
		int choice = -1;

		if(ctx.isUnattended()) {
			choice = 0;
		} else {
			// The returned value is an index into options; any result other than 0, including a
			// closed dialog, makes install return false.
			choice = Util.showOptionDialog(messageConsole, options, 0);
		}
		
		if (choice == 0) {
			return true;
		} else {
			return false;
		}
    }
    

    private String getI18nMessage(InstallerContext ctx, String key) {
    	// A missing key yields an empty string, so a button or the message may appear blank
    	// instead of failing.
    	String message = "";

    	try {
    		message = ctx.getMessage(key);
    	} catch(MissingResourceException mre) {
    		// Do nothing, return the empty message
    	}
    	
    	return message;
    }

    public boolean isRollbackSupported() {
        return false;
    }

    public void rollback(InstallerContext ctx) {
    	
    }

}
