package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UserCanceledException;

/**
 * PowerPanel Installation.
 *
 */

public class StartServices implements InstallAction {

    /**
     * Seconds to wait after the start request, before its result is checked.
     */
    static final int WAIT_SEVICE_TIME = 30; // seconds

    /**
     * Starts the PowerMaster Service.
     * Task 1. Switch to installation directory 2. Register pmasterd to Windows
     * Services 3. Startup pmasterd service
     *
     * @param context
     *            - the installer context
     * @return true upon success, false upon failure
     */

    public boolean install(InstallerContext context) throws UserCanceledException {
        // On Linux this action does nothing and reports success.
        if (Util.isLinux()) {
            return true;
        }


        /**
         * Retrieve installation directory
         */
        String install_dir = context.getInstallationDirectory().getAbsolutePath();
        String separator = System.getProperty("file.separator");


        /**
         * To show ProgressDialog
         */
        String resultline = null;
        ProgressInterface pi = context.getProgressInterface();


        /**
         * retrieve the commands common instance.
         */

        Common common = new Common(context);
        String prefix = common.getExecutionCmds();

        String service = prefix+"com.alroza.utility.ServiceManager";
        String hibernate = prefix+"com.alroza.utility.Hibernate";
        String messengerserver = prefix+"com.alroza.utility.MessengerServiceManager";


        // Quoted so that an install directory with spaces stays one argument to ServiceManager.
        String pmasterdexe = "\"" + install_dir + separator + "bin" + separator + "pmasterd.exe\"";
        /**
         * Check if system hibernating supported, if it not enabled, enabling
         * them
         */
        context.setVariable("showHibernateWarning", Boolean.FALSE);
        // Each warning flag is reset first, so it reflects this run only. It becomes true only
        // when enabling was tried and replied null or "false".
        if (context.getBooleanVariable("enableHibernate")) {
            String supported = common.execCmds(hibernate, "supported");
            if (supported != null && supported.equals("true")) {
                String hibernationEnabled = common.execCmds(hibernate, "isEnabled");
                // Only an explicit "false" triggers enabling. A null reply leaves hibernation as
                // it is.
                if (hibernationEnabled != null && hibernationEnabled.equals("false")) {
                    /* Enable Hibernation */
                    pi.setDetailMessage("Enable hibernate...");
                    resultline = common.execCmds(hibernate, "enable");
                    if (resultline == null || resultline.equals("false")) {
                        context.setVariable("showHibernateWarning", Boolean.TRUE);
                    }

                }
            } else {
                pi.setDetailMessage("Your computer doesn't support hibernate!");
                // One-second pause so the message stays visible.
                common.sleepForAwhile(1);
            }

        }


        /**
         * Set startup option of Messenger Service; skipped on Windows Vista
         */
        context.setVariable("showMessengerWarning", Boolean.FALSE);
        // Messenger handling is skipped on Windows Vista even when enableMessenger is set.
        if (!Util.isWindowsVista() && context.getBooleanVariable("enableMessenger")) {
            String messengerServiceDisabled = common.execCmds(messengerserver, "isDisabled");
            if (messengerServiceDisabled != null && messengerServiceDisabled.equals("true")) {
                /* Enable Messenger Service */
                pi.setDetailMessage("Enable messenger service...");
                resultline = common.execCmds(messengerserver, "enable");
                if (resultline == null || resultline.equals("false")) {
                    context.setVariable("showMessengerWarning", Boolean.TRUE);
                }
            }
            // The running state is checked even if enabling failed, so a start is still attempted.
            String isrunning = common.execCmds(messengerserver, "isRunning");
            if (isrunning != null && isrunning.equals("false")) {
                /* start messengerserver service */
                pi.setDetailMessage("Starts messenger service...");
                resultline = common.execCmds(messengerserver, "start");
                if (resultline == null || resultline.equals("false")) {
                    context.setVariable("showMessengerWarning", Boolean.TRUE);
                }
            }
        }


        common.sleepForAwhile(3);


        /**
         * full name of product
         */
        String sysfullname = context.getCompilerVariable("sys.fullName");



        /**
         * Stop Service of App
         */
        String isrunning = common.execCmds(service, "isRunning");

        // An existing service is stopped, unregistered and registered again, so it ends up
        // pointing at the pmasterd.exe of this install directory.
        if (isrunning != null && isrunning.equals("true")) {
            pi.setDetailMessage("Stop Service of " + sysfullname);
            resultline = common.execCmds(service, "stop "+pmasterdexe);
            // Waits 5 seconds whether or not the stop succeeded.
            common.sleepForAwhile(5);
            if (resultline == null || resultline.equals("false")) {
                pi.setDetailMessage("Stop Service of " + sysfullname + " failed");
                common.sleepForAwhile(3);
                // A failed stop returns false and leaves the old service registered.
                return false;
            }
        }

        /**
         * Uninstalls Service of App
         */
        String isinstalled = common.execCmds(service, "isInstalled");

        if (isinstalled != null && isinstalled.equals("true")) {
            pi.setDetailMessage("Unregister Service of " + sysfullname);
            resultline = common.execCmds(service, "uninstall");
            if (resultline == null || resultline.equals("false")) {
                pi.setDetailMessage("Unregister Service of " + sysfullname + " failed");
                common.sleepForAwhile(3);
                return false;
            }
        }


        /**
         * Register Service of App
         */
        resultline = common.execCmds(service, "install "+pmasterdexe);
        // If install does not reply "true", start is skipped and the action returns false.
        if (resultline != null && resultline.equals("true")) {
            pi.setDetailMessage("Startup Service of " + sysfullname);
            resultline = common.execCmds(service, "start "+pmasterdexe);
            // The full 30-second wait runs before the start result is checked, even when start
            // failed.
            common.sleepForAwhile(WAIT_SEVICE_TIME);
            if (resultline == null || resultline.equals("false")) {
                pi.setDetailMessage("Startup Service of " + sysfullname + " failed");
                common.sleepForAwhile(3);
                return false;
            }
        } else {
            pi.setDetailMessage("Register Service of " + sysfullname + " failed");
            common.sleepForAwhile(3);
            return false;
        }

        return true;
    }

    /**
     * Determine whether this action supports rolling back after it has been
     * executed.
     *
     * @return <code>false</code> as rollbacks are not supported
     */
    public boolean isRollbackSupported() {
        return false;
    }

    /**
     * A rollback operation. This is not used because isRollbackSupported()
     * returns false. This method is therefore not called at all.
     *
     * @param context - the installer context
     */
    public void rollback(InstallerContext context) {
        // no-op
    }

    /**
     * Initializes this action.
     *
     * @param context the Context instance that exposes the properties that are used for variable resolving
     */
    public void init(Context context) {
    }

}
