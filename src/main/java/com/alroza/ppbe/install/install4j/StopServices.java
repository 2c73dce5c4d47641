/*
 * Uninstall action that, on non-Linux systems, stops and unregisters the pmasterd service and then
 * terminates the desktop logout server. Each step sends an argument string to the service manager
 * utility through common.execCmds and compares the reply with "true" or "false". Stopping comes
 * before unregistering. If either step fails, the action shows a message, pauses and returns
 * false, and the later steps are not run.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

/**
 * PowerPanel Installation.
 *
 */


public class StopServices implements UninstallAction {

    public boolean uninstall(UninstallerContext context) throws UserCanceledException {

        // On Linux nothing is done here and uninstall reports success.
        if (Util.isLinux()) {
            return true;
        }

        /**
         * Retrieve installation directory
         */
        String install_dir = context.getInstallationDirectory().getAbsolutePath();
        String separator = System.getProperty("file.separator");

        /**
         * retrieve the commands common instance.
         */

        Common common = new Common(context);
        String prefix = common.getExecutionCmds();
        String service = prefix+"com.alroza.utility.ServiceManager";

        String logout = prefix + "com.alroza.utility.logout.DesktopInteractiveServer";

        String pmasterdexe = "\"" + install_dir + separator + "bin" + separator + "pmasterd.exe\"";

        /**
         * full name of product
         */
        String sysfullname = context.getCompilerVariable("sys.fullName");

        /**
         * Stop Service of App
         */
        String isrunning = common.execCmds(service, "isRunning");

        ProgressInterface pi = context.getProgressInterface();

        // Only an exact "true" reply triggers a stop; any other reply skips straight to the
        // unregister check.
        if (isrunning.equals("true")) {
            pi.setDetailMessage("Stop Service of " + sysfullname + " ...");
            String resultline = common.execCmds(service, "stop "+ pmasterdexe);
            // Pauses after the stop request before checking its reply and moving on to unregister.
            common.sleepForAwhile(5);
            if (resultline == null || resultline.equals("false")) {
                pi.setDetailMessage("Stop Service of " + sysfullname + " failed");
                common.sleepForAwhile(3);
                return false;
            }
        }

        /**
         * Uninstalls Service of App
         */

        String isinstalled = common.execCmds(service, "isInstalled");

        // Unregistering is reached only after the stop succeeded or was not needed.
        if (isinstalled.equals("true")) {
            pi.setDetailMessage("Unregister Service of " + sysfullname);
            String resultline = common.execCmds(service, "uninstall");
            common.sleepForAwhile(4);
            if (resultline == null || resultline.equals("false")) {
                pi.setDetailMessage("Unregister Service of " + sysfullname + " failed");
                common.sleepForAwhile(3);
                return false;
            }
        }

        // stop the logout daemon process
        common.execCmds(logout, "terminate");
        // The logout server is terminated whatever its reply, and the action then succeeds.
        common.sleepForAwhile(1);

        return true;
    }

    /**
     * Initializes this action.
     *
     * @param context the Context instance that exposes the properties that are used for variable resolving
     */
    public void init(Context context) {
    }
}
