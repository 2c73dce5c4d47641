package com.alroza.ppbe.install.install4j;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UserCanceledException;

/**
 * The OpenFirewall will set pmasterd.exe as an exception for
 * the Windows firewall.
 */
public class OpenFirewall implements InstallAction
{
    /**
     * Registers pmasterd.exe as an allowed program of the Windows firewall.
     *
     * @param context - the installer context
     * @return true
     */
	
    public boolean install(InstallerContext context) throws UserCanceledException
	{
        /**
         * Retrieve installation directory
         */
        String install_dir = context.getInstallationDirectory().getAbsolutePath();
        String separator = System.getProperty("file.separator");
        String bin_dir = install_dir + separator + "bin" + separator;
        Common common = new Common(context);
        String prefix = common.getExecutionCmds();
        String firewall = prefix+"com.alroza.utility.WindowsFirewall";
        String fullname = "\"" + context.getCompilerVariable("sys.fullName") + "\"";
        ProgressInterface pi  = context.getProgressInterface();


        /**
         * Add pmasterd.exe to windows firewalls a allow program
         */
        String resultline = null;
        // The warning flag is reset on every run, so it is TRUE afterwards only when the firewall
        // helper answered "true" to addApplication.
        context.setVariable("showFirewallWarning", Boolean.FALSE);

        /**
         * Add application to firewall
         */
        String isSupport = common.execCmds(firewall, "isSupport" );
        // Only the exact reply "true" counts. A null reply or any other text skips registration
        // without failing the install.
        if ( isSupport != null && isSupport.equals("true") )
        {
            // The executable path and the product name are each quoted, so paths and names with
            // spaces reach the helper as single arguments.
            resultline = common.execCmds(firewall, "addApplication \"" + bin_dir + "pmasterd.exe\" " + fullname);
            if ( resultline != null && resultline.equals("true") )
            {
                pi.setDetailMessage( "Register " + context.getCompilerVariable("sys.fullName") + " to Windows Firewall" );
                context.setVariable("showFirewallWarning", Boolean.TRUE);
            }
        }


        // Always true: the firewall step never aborts the installation, whatever the helper
        // replied.
        return true;
    }
    


	/**
     * Determine whether this action supports rolling back after it has been executed.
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
