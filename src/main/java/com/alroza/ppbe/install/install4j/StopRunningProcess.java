package com.alroza.ppbe.install.install4j;

import com.install4j.api.ApplicationRegistry;
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UserCanceledException;

/**
 * Checks if the PBE service is upgrade and stops all running programs from the old version
 *
 */
public class StopRunningProcess implements InstallAction {



    /**
     * Acts only when the target directory already holds an installation with this application id.
     * It then stops the Windows service and the logout daemon of that installation.
     */
    public boolean install(InstallerContext context) throws UserCanceledException {

        // Once an installation with this id is registered, the target directory is checked.
        ApplicationRegistry.ApplicationInfo installations [] = ApplicationRegistry.getApplicationInfoById(Common.APP_ID);
        boolean isUpdate = false;
        if(installations != null && installations.length > 0) {
            isUpdate = ApplicationRegistry.isUpdateDirectory(context.getInstallationDirectory());
        }

        if(!isUpdate) {
            return true;
        }

        // On Linux nothing is stopped here, even on an update.
        if (Util.isLinux()) {
            return true;
        }

        /**
         * Retrieve installation directory
         */
        String install_dir = context.getInstallationDirectory().getAbsolutePath();
        String separator = System.getProperty("file.separator");

        StringBuffer buffer = new StringBuffer();
        buffer.append("\"").append(install_dir).append(separator).append("jre").append(separator).append("bin").append(separator).append("javaw\" ");
        buffer.append("-Djava.class.path=\"").append(install_dir).append(separator).append("lib").append(separator);
        buffer.append("essential").append(separator).append("utility.jar\" ");
        buffer.append("-Djava.library.path=\"").append(install_dir).append(separator).append("bin\" ");

        String pre = buffer.toString();

        /**
         * retrieve the commands common instance.
         */
        String service = pre + "com.alroza.utility.ServiceManager";
        String logout = pre + "com.alroza.utility.logout.DesktopInteractiveServer";
        String pmasterdexe = "\"" + install_dir + separator + "bin" + separator + "pmasterd.exe\"";

        /**
         * full name of product
         */
        String sysfullname = context.getCompilerVariable("sys.fullName");

        Common common = new Common(context);

        String isrunning = common.execCmds(service, "isRunning");
        ProgressInterface pi = context.getProgressInterface();

        if (isrunning.equals("true")) {
            pi.setDetailMessage("Stop Service of " + sysfullname + " ...");
            String resultline = common.execCmds(service, "stop " + pmasterdexe);
            common.sleepForAwhile(5);
            if (resultline == null || resultline.equals("false")) {
                pi.setDetailMessage("Stop Service of " + sysfullname + " failed");
                common.sleepForAwhile(3);
                // A failed stop returns false before the logout daemon is terminated.
                return false;
            }
        }

        // stop the logout daemon
        common.execCmds(logout, "terminate");
        // The reply to terminate is not checked, so the action succeeds whether or not the daemon
        // was running.
        common.sleepForAwhile(1);

        return true;
    }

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

    public boolean isRollbackSupported() {
        return false;
    }
}
