/*
 * On an update run, where freshInstall is false, greys out the wizard's Cancel button and then
 * returns false whatever else happens.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.WizardContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_491 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {

        WizardContext wizardContext = context.getWizardContext();

        if (!context.getBooleanVariable("freshInstall")) {
            // The guard skips the call when the installer context supplies no wizard context.
            if (wizardContext != null) {
                wizardContext.setCancelButtonEnabled(false);
            }
        }
        // The result is always false, so a condition built on this script never passes and only
        // the button change has an effect.
        return false;
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }
}
