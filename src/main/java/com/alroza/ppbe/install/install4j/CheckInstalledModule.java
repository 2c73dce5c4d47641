/*
 * Reads the module list from the registered installation's etc/modules.xml and records which of
 * Agent, Client (or Slave) and Center are present, in three isXInstalledForPatching variables.
 * CanPatching later compares these with the selection. It always returns true.
 */
package com.alroza.ppbe.install.install4j;

import com.alroza.ppbe.core.xml.modules.Module;
import com.alroza.ppbe.core.xml.modules.Modules;
import com.alroza.ppbe.core.xml.modules.ModulesFactory;
import com.install4j.api.ApplicationRegistry;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;

public class CheckInstalledModule implements InstallAction {

	@Override
	public void init(Context ctx) {
		
	}

	@Override
	public boolean install(InstallerContext ctx) throws UserCanceledException {
		boolean hasAgentModule 		= false;
		boolean hasSlaveModule 		= false;
		boolean hasCenterModule 	= false;
		    	
		// The first registry entry is used directly, so at least one registered installation of
		// Common.APP_ID must exist when this runs.
		ApplicationRegistry.ApplicationInfo[] appInfos = ApplicationRegistry.getApplicationInfoById(Common.APP_ID);
		
		String fileSeparator = System.getProperty("file.separator");
		String oldInstallDir = appInfos[0].getInstallationDirectory().getAbsolutePath();
			
		String moduleFilePath = oldInstallDir + fileSeparator + "etc" + fileSeparator +"modules.xml";

		ModulesFactory factory = ModulesFactory.getInstance();
		Modules modules = factory.factory(new File(moduleFilePath));
    	
		// When the factory returns null, all three flags are written as false.
		if(modules != null) {
			for(Module theModule : modules.getModule()) {
				if(theModule.getName().equals("Agent")) {
					hasAgentModule = true;
				} else if(theModule.getName().equals("Client") || theModule.getName().equals("Slave")) {
					hasSlaveModule = true;
				} else if(theModule.getName().equals("Center")) {
					hasCenterModule = true;
				}
			}
		}
		
		ctx.setVariable("isAgentInstalledForPatching", hasAgentModule);
		ctx.setVariable("isClientInstalledForPatching", hasSlaveModule);
		ctx.setVariable("isCenterInstalledForPatching", hasCenterModule);
		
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
