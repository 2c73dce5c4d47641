/*
 * Decides whether a patch installer may be applied over the current installation and stores the
 * answer in canPatching. It reads preVersion, which CheckIfInstalledAction records, and the three
 * isXInstalledForPatching flags written by CheckInstalledModule, so both must have run first.
 * Patching is allowed only when every selected module matches the installed ones and both versions
 * share the same leading number. The action itself always returns true; later steps act on the
 * variables it sets.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

public class CanPatching implements InstallAction {



    public void init(Context ctx) {

    }

    public boolean install(InstallerContext ctx) throws UserCanceledException {
    	
    	// A null preVersion, or a version whose first dot-separated part is not an integer, makes
    	// getMainBranch throw.
    	String preVersion = (String) ctx.getVariable("preVersion");
    	String sysVersion = ctx.getCompilerVariable("sys.version");
    	
    	int preVersionMainBranch = getMainBranch(preVersion);
    	int sysVersionMainBranch = getMainBranch(sysVersion);
    	
    	// modules
    	boolean selectedAgent 		= ctx.getBooleanVariable("agentSelected");
    	boolean selectedSlave 		= ctx.getBooleanVariable("slaveSelected");
    	boolean selectedCenter 		= ctx.getBooleanVariable("centerSelected");
    	
    	boolean installedAgent 		= ctx.getBooleanVariable("isAgentInstalledForPatching");
    	boolean installedSlave 		= ctx.getBooleanVariable("isClientInstalledForPatching");
    	boolean installedCenter 	= ctx.getBooleanVariable("isCenterInstalledForPatching");
    	
    	// Each module must agree both ways: one selected but not installed fails just as one
    	// installed but not selected does.
    	boolean modulesMatching = checkPatchingInstallerMatchingInstalledModule(
    			selectedAgent, selectedSlave, selectedCenter,
    			installedAgent, installedSlave, installedCenter
    			);
    	
    	ctx.setVariable("modulesMatching", modulesMatching);
    	
    	boolean mainRevMatching = checkMainRevMatching(preVersionMainBranch, sysVersionMainBranch);
    	ctx.setVariable("mainRevMatching", mainRevMatching);
    	
    	if(modulesMatching == true && mainRevMatching == true) {
    		ctx.setVariable("canPatching", true);
    	} else {
    		ctx.setVariable("canPatching", false);
    	}
        return true;
    }
    
    public boolean checkPatchingInstallerMatchingInstalledModule(
    		boolean selectedAgent, boolean selectedSlave, boolean selectedCenter,
    		boolean installedAgent, boolean installedSlave, boolean installedCenter
    		) {
    	
    	// Installer's # should match installed module's #
    	if( (selectedAgent == installedAgent) &&
    		(selectedSlave == installedSlave) &&
    		(selectedCenter == installedCenter) ) {
    		
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public int getMainBranch(String version) {
    	// Takes the text before the first dot, e.g. "1.2.3" gives 1; with no dot the whole string
    	// is parsed.
    	String[] splitedVersion = version.split("\\.");
    	
    	return Integer.parseInt(splitedVersion[0]);
    }
    
    public boolean checkMainRevMatching(int preVersionMainBranch, int sysVersionMainBranch) {
    	// Installer's main branch # should match installed module's main branch #
    	if(sysVersionMainBranch == preVersionMainBranch) {
    		return true;
    	} else {
    		return false;
    	}
    }

    @Override
    public boolean isRollbackSupported() {
        return false;
    }

    @Override
    public void rollback(InstallerContext ctx) {
    	
    }

}
