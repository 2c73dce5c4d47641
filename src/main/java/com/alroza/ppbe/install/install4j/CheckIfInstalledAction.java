/*
 * Runs before installation to compare an existing registered install with the one about to be made
 * and to decide whether to go on. It reads the installed modules from the old etc/modules.xml and
 * compares them, and the versions, against the current selection. From that it picks one of the
 * message modes below and asks the user to confirm. Along the way it sets installer variables that
 * later actions read: preVersion, deviceType, delWebDir, freshInstall, needUninstall and
 * slaveToClient. Returning false stops the install: a beta new version, an alpha old version and
 * most downgrades are refused outright.
 */
package com.alroza.ppbe.install.install4j;

import com.alroza.ppbe.core.Property;
import com.alroza.ppbe.core.xml.modules.Module;
import com.alroza.ppbe.core.xml.modules.Modules;
import com.alroza.ppbe.core.xml.modules.ModulesFactory;
import com.alroza.utility.Logger;
import com.install4j.api.ApplicationRegistry;
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;
import java.util.MissingResourceException;

import javax.swing.JOptionPane;

public class CheckIfInstalledAction implements InstallAction {
	/**
	 * Message modes passed to getMessage, each choosing a set of resource keys; the _DIFF variants
	 * also show the selected module list for when the module set changed.
	 */
	private final int UPGRADE 			= 0x0;
	private final int UPGRADE_DIFF 		= 0x1;
	private final int REINSTALL			= 0x2;
	private final int REINSTALL_DIFF 	= 0x3;
	private final int ALPHA_ABORT 		= 0x4;
	private final int CANT_INSTALL 		= 0x5;
	private final int BETA_UPGRADE 		= 0x6;
	private final int BETA_UPGRADE_DIFF 	= 0x7;
	private final int BETA_ABORT 		= 0x8;

	@Override
	public void init(Context ctx) {

	}

	@Override
	public boolean install(InstallerContext ctx) throws UserCanceledException {
		if(ctx.getBooleanVariable("isRecommended")) {	// Don't show any dialog if installing the bundle
			// This early return skips the module and version checks, so needUninstall and
			// freshInstall are not set on this path.
			ctx.setVariable("showProgramGroup", Boolean.TRUE);
			ctx.setVariable("showLocation", Boolean.TRUE);
			
			return true;
		}
		
		String[] options = new String[2];
		options[0] = getI18nMessage(ctx, "Yes");
		options[1] = getI18nMessage(ctx, "No");
		
		// These defaults describe a fresh install; they are overwritten below only when an
		// existing install is found and accepted for upgrade, reinstall or beta replacement.
		ctx.setVariable("showProgramGroup", Boolean.TRUE);
		ctx.setVariable("showLocation", Boolean.TRUE);
		
		ctx.setVariable("needUninstall", false);
		ctx.setVariable("freshInstall", true);
		
		boolean hasInstalled = false;
		ApplicationRegistry.ApplicationInfo[] appInfos = ApplicationRegistry.getApplicationInfoById(Common.APP_ID);	// FIXME - don't hard coded
		
		if (appInfos != null && appInfos.length > 0) {
			hasInstalled = ApplicationRegistry.isUpdateDirectory(appInfos[0].getInstallationDirectory());
		}
		
		if(hasInstalled == false) {
			/* Fresh Install */
			return true;
		}
				
		String fileSeparator = System.getProperty("file.separator");
		// appInfos is non-null here, since hasInstalled can only be true after the length check
		// above.
		String oldInstallDir = appInfos[0].getInstallationDirectory().getAbsolutePath();
		String moduleFilePath = oldInstallDir + fileSeparator + "etc" + fileSeparator +"modules.xml";
		
		// The selected* flags hold the modules selected now, read from installer variables. The has*
		// flags below hold what the installed modules.xml lists. Unboxing throws if a variable is
		// unset.
		boolean selectedAgentModule 	= false;
		boolean selectedSlaveModule 	= false;
		boolean selectedCenterModule 	= false;
		
		/* Record which modules are selected in the installer variables */
		if( (boolean) ctx.getVariable("ppbe.agent.module.name") == true) {
			selectedAgentModule = true;
		}
		
		if( (boolean) ctx.getVariable("ppbe.client.module.name") == true ) {
			selectedSlaveModule = true;
		}
		
		if( (boolean) ctx.getVariable("ppbe.center.module.name") == true ) {
			selectedCenterModule = true;
		}
		
		boolean hasAgentModule 		= false;
		boolean hasSlaveModule 		= false;
		boolean hasCenterModule 	= false;
		
		ModulesFactory factory = ModulesFactory.getInstance();
		// A null result leaves all three has* flags false, which then counts as a module change if
		// anything is selected.
		Modules modules = factory.factory(new File(moduleFilePath));
		
		if(modules != null) {
			for(Module theModule : modules.getModule()) {
				// Names are matched exactly and case-sensitively, and a Slave entry counts the
				// same as Client.
				if(theModule.getName().equals("Agent")) {
					hasAgentModule = true;
				} else if(theModule.getName().equals("Client") || theModule.getName().equals("Slave")) {
					hasSlaveModule = true;
					
					/* Keep the power device type configured for the Client module */
					if(theModule.getPowerDevice() != null && theModule.getPowerDevice().isEmpty() == false) {
						// Matches the text case-insensitively against each DeviceType's toString
						// and stores that enum ordinal; an unrecognized value leaves deviceType
						// untouched.
						if(DeviceType.UPS.toString().equalsIgnoreCase(theModule.getPowerDevice())) {
							ctx.setVariable("deviceType", DeviceType.UPS.ordinal());
						} else if(DeviceType.PDU.toString().equalsIgnoreCase(theModule.getPowerDevice())) {
							ctx.setVariable("deviceType", DeviceType.PDU.ordinal());
						} else if(DeviceType.ATS.toString().equalsIgnoreCase(theModule.getPowerDevice())) {
							ctx.setVariable("deviceType", DeviceType.ATS.ordinal());
						}
					}
				} else if(theModule.getName().equals("Center")) {
					hasCenterModule = true;
				}
			}
		}

		/*
		 * Let's compare with old module and new selected module
		 * if anything changed
		 */
		boolean moduleChanged = false;
		if( hasAgentModule != selectedAgentModule ||
			hasSlaveModule != selectedSlaveModule ||
			hasCenterModule != selectedCenterModule) {
			
			moduleChanged = true;
		}
		
		// The new versions come from compiler variables, the old ones from the registry entry and
		// the componentVersion installer variable, which may be null.
		String newVersion = ctx.getCompilerVariable("sys.version");

		String oldVersion = appInfos[0].getVersion();	// Version of the installed application
		
		String newComponentVersion = ctx.getCompilerVariable("ppbe.component.version");
		String oldComponentVersion = (String) ctx.getVariable("componentVersion");
		
		// Record previous version
		ctx.setVariable("preVersion", oldVersion);
		
		// Compared part by part as numbers: "1.10" is above "1.9", and "10.0" above "9.0".
		int compareVersion 		= Common.compareVersions(newVersion, oldVersion);
		// This first compareComponent compares the new component version with the old product
		// version; it is replaced below when Agent or Client is installed and a component version
		// was recorded.
		int compareComponent 	= Common.compareVersions(newComponentVersion, oldVersion);
		String msg = null;
		
		if(hasAgentModule || hasSlaveModule) {	// With Agent or Client installed, compare against the recorded component version
			if(oldComponentVersion != null) {
				compareComponent = Common.compareVersions(newComponentVersion, oldComponentVersion);
			}
		}
		
		// Both checks run before any upgrade test, so a new version containing beta is refused
		// even over an older release, and no confirmation dialog appears.
		if(newVersion.toLowerCase().indexOf("beta") != -1) {
			msg = getMessage(ctx, null, null, BETA_ABORT);
			Util.showMessage(msg);
			
			return false;
			
		} else if(oldVersion.toLowerCase().indexOf("alpha") != -1) {
			msg = getMessage(ctx, null, null, ALPHA_ABORT);
			Util.showMessage(msg);
			
			return false;
		}

		
		// Counts as an upgrade when the product version rises, or when a component version was
		// recorded and the component comparison is positive even though the product version did
		// not rise.
		if(compareVersion > 0 || (oldComponentVersion != null && compareComponent > 0) ) {	// Upgrade
			// The outlet marker is written only when Agent is both installed and selected.
			if(Common.compareVersions(oldVersion, "2.0") < 0) {
				if(hasAgentModule && selectedAgentModule) {
					// The marker goes into the new installation directory, not the old one read
					// above.
					generateOutletUpgrade(ctx);
				}
			}
			
			int msgMode 	= UPGRADE;
			int msgModeDiff = UPGRADE_DIFF;
			
			// Beta wording is used when the version being replaced is a beta: the product version
			// if it rose, otherwise the component version. In the else branch oldComponentVersion
			// cannot be null, because reaching it with compareVersion <= 0 required
			// oldComponentVersion != null above.
			if( compareVersion > 0 && oldVersion.toLowerCase().indexOf("beta") != -1 ) {
				msgMode 	= BETA_UPGRADE;
				msgModeDiff = BETA_UPGRADE_DIFF;
			} else if ( compareVersion <= 0 && oldComponentVersion.toLowerCase().indexOf("beta") != -1 ) {
				msgMode 	= BETA_UPGRADE;
				msgModeDiff = BETA_UPGRADE_DIFF;
			}
					
			if(moduleChanged == false) {	// Without module changed
				msg = getMessage(ctx,
						getModuleCombined(ctx, hasAgentModule, hasSlaveModule, hasCenterModule),
						getModuleCombined(ctx, selectedAgentModule, selectedSlaveModule, selectedCenterModule),
						msgMode);
			} else {						// Module changed
				// A changed module set forces the web directory to be deleted; with an unchanged
				// set the variable keeps its earlier value.
				ctx.setVariable("delWebDir", true);
				msg = getMessage(ctx,
						getModuleCombined(ctx, hasAgentModule, hasSlaveModule, hasCenterModule),
						getModuleCombined(ctx, selectedAgentModule, selectedSlaveModule, selectedCenterModule),
						msgModeDiff);
			}
			
			ctx.setVariable("freshInstall", false);
			
			// Uses the current client selection and an installed version below "1.4".
			if(selectedSlaveModule && Common.compareVersions(oldVersion, "1.4") < 0) {
				ctx.setVariable("slaveToClient", true);
			}
		} else if(compareVersion == 0) {	// Reinstall	
			if(moduleChanged == false) {	// Without module changed
				msg = getMessage(ctx,
						getModuleCombined(ctx, hasAgentModule, hasSlaveModule, hasCenterModule),
						getModuleCombined(ctx, selectedAgentModule, selectedSlaveModule, selectedCenterModule),
						REINSTALL);
			} else {						// Module changed
				ctx.setVariable("delWebDir", true);
			
				msg = getMessage(ctx,
						getModuleCombined(ctx, hasAgentModule, hasSlaveModule, hasCenterModule),
						getModuleCombined(ctx, selectedAgentModule, selectedSlaveModule, selectedCenterModule),
						REINSTALL_DIFF);
			}

			ctx.setVariable("freshInstall", false);
		} else {							// Downgrade
			
			/* Only a beta build of the same release may be replaced */
			if( (oldVersion.toLowerCase().indexOf("beta") == -1 || !oldVersion.startsWith(newVersion)) &&
					(oldComponentVersion == null ||
					oldComponentVersion.toLowerCase().indexOf("beta") == -1 ||
					!oldComponentVersion.startsWith(newComponentVersion)) ) {
				msg = getMessage(ctx, null, null, CANT_INSTALL);
				Util.showMessage(msg);
				
				return false;
			}
			
			// Allowed downgrades reuse the beta-upgrade wording.
			if(moduleChanged == false) {	// Without module changed
				msg = getMessage(ctx,
						getModuleCombined(ctx, hasAgentModule, hasSlaveModule, hasCenterModule),
						getModuleCombined(ctx, selectedAgentModule, selectedSlaveModule, selectedCenterModule),
						BETA_UPGRADE);
			} else {						// Module changed
				ctx.setVariable("delWebDir", true);
				msg = getMessage(ctx,
						getModuleCombined(ctx, hasAgentModule, hasSlaveModule, hasCenterModule),
						getModuleCombined(ctx, selectedAgentModule, selectedSlaveModule, selectedCenterModule),
						BETA_UPGRADE_DIFF);
			}
			
			ctx.setVariable("freshInstall", false);
		}
		
		// Every path reaching here replaces an existing install, so the location and program-group
		// screens are hidden and the old install is marked for removal.
		ctx.setVariable("showProgramGroup", Boolean.FALSE);
		ctx.setVariable("showLocation", Boolean.FALSE);

		ctx.setVariable("needUninstall", true);
		
		int choice = -1;
		// An unattended run takes the first option, Yes, without showing a dialog.
		if(ctx.isUnattended()) {
			choice = 0;
		} else {
			choice = Util.showOptionDialog(msg, options, JOptionPane.QUESTION_MESSAGE);
		}

		// Index 1 is No, and -1 is treated as a refusal too.
		if (choice == 1 || choice == -1) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean isRollbackSupported() {
        return false;
    }
	
	@Override
	public void rollback(InstallerContext ctx) {

	}
	
	/**
	 * Joins module names with the localized "And", e.g. Agent and Center give "Agent" + And +
	 * "Center". With no flag set it returns an empty string.
	 */
	private String getModuleCombined(InstallerContext ctx, boolean hasAgentModule, boolean hasSlaveModule, boolean hasCenterModule) {
		StringBuffer sb = new StringBuffer();

		if(hasAgentModule) {
			sb.append("Agent" + getI18nMessage(ctx, "And"));
		}
		
		if(hasSlaveModule) {
			sb.append("Client" + getI18nMessage(ctx, "And"));
		}
		
		if(hasCenterModule) {
			sb.append("Center" + getI18nMessage(ctx, "And"));
		}
		
		String module = sb.toString();
		
		// Cuts off the trailing separator after the last name, where there is one.
		int end = module.lastIndexOf(getI18nMessage(ctx, "And"));
		if(end != -1) {
			module = module.substring(0, end);
		}
		
		return module;
	}
	
	/**
	 * installedModule and selectedModule are null only for the abort modes, which never use them.
	 * The keys, including "Upgrate" and lowercase "suffix", must match the resource keys exactly.
	 */
	private String getMessage(InstallerContext ctx, String installedModule, String selectedModule, int mode) {
		String msg = null;
		
		switch(mode) {
			case UPGRADE:
				msg = getI18nMessage(ctx, "UpgratePrefix") + installedModule + getI18nMessage(ctx, "UpgrateSuffix");
			break;
			case UPGRADE_DIFF:
				// A resource value of exactly "YES" puts the installed module list before the selected
				// one.
				if(getI18nMessage(ctx, "UpgrateDiffReverse").equals("YES")) {
					msg = getI18nMessage(ctx, "UpgrateDiffPrefix") + installedModule + 
						getI18nMessage(ctx, "UpgrateDiffInfix") + selectedModule + 
						getI18nMessage(ctx, "UpgrateDiffSuffix");
				} else {
					msg = getI18nMessage(ctx, "UpgrateDiffPrefix") + selectedModule + 
							getI18nMessage(ctx, "UpgrateDiffInfix") + installedModule +
							getI18nMessage(ctx, "UpgrateDiffSuffix");	
				}
			break;
			case REINSTALL:
				msg = getI18nMessage(ctx, "ReinstallPrefix") + installedModule + getI18nMessage(ctx, "ReinstallSuffix");
			break;
			case REINSTALL_DIFF:
				msg = getI18nMessage(ctx, "ReinstallDiffPrefix") + installedModule + 
					getI18nMessage(ctx, "ReinstallDiffInfix") + selectedModule + 
					getI18nMessage(ctx, "ReinstallDiffSuffix");
			break;
			case ALPHA_ABORT:
				msg = getI18nMessage(ctx, "AlphaAbort");
			break;
			case CANT_INSTALL:
				msg = getI18nMessage(ctx, "CantInstall");
			break;
			case BETA_UPGRADE:
				msg = getI18nMessage(ctx, "BetaUpgratePrefix") + installedModule + getI18nMessage(ctx, "BetaUpgratesuffix");
			break;
			case BETA_UPGRADE_DIFF:
				// Same ordering switch as for UPGRADE_DIFF, read from its own resource key.
				if(getI18nMessage(ctx, "BetaUpgrateDiffReverse").equals("YES")) {
					msg = getI18nMessage(ctx, "BetaUpgrateDiffPrefix") + installedModule + getI18nMessage(ctx, "BetaUpgrateDiffInfix") + selectedModule + getI18nMessage(ctx, "BetaUpgrateDiffsuffix");
				} else {
					msg = getI18nMessage(ctx, "BetaUpgrateDiffPrefix") + selectedModule + getI18nMessage(ctx, "BetaUpgrateDiffInfix") + installedModule + getI18nMessage(ctx, "BetaUpgrateDiffsuffix");
				}
			break;
			case BETA_ABORT:
				msg = getI18nMessage(ctx, "BetaAbort");
			break;
			default:
				// Any unlisted mode falls back to the ComponentDefault text.
				msg = getI18nMessage(ctx, "ComponentDefault");
		}
		
		return msg;
	}

    private String getI18nMessage(InstallerContext ctx, String key) {
    	// A missing key yields an empty string, so a message built from parts simply loses that
    	// part.
    	String message = "";

    	try {
    		message = ctx.getMessage(key);
    	} catch(MissingResourceException mre) {
    		// Do nothing, return the empty message
    	}
    	
    	return message;
    }
    
	private void generateOutletUpgrade(InstallerContext ctx) {
		
		Common cmn = new Common(ctx);
		
		String installDir = ctx.getInstallationDirectory().getAbsolutePath();
		String seperator = System.getProperty("file.separator");
		
		String upgradePath = installDir + seperator + "etc" + seperator + 
				Property.AGENT_MODULE + seperator;
		
		String upgradeFile = upgradePath + "outletUpgrade";
		
		// A failure while creating the directory is only logged, and the file write is still
		// attempted afterwards.
		try {
			File dirPath = new File(upgradePath);
			if(dirPath.exists() == false) {
				dirPath.mkdirs();
			}
		} catch(Exception ex) {
			Logger.println(ex);
		}
		
		// Writes an empty buffer, creating an empty outletUpgrade file.
		cmn.bufferToFile("", upgradeFile);
		
	}
}
