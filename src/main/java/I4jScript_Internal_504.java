/*
 * Sets the isReboot flag: on macOS without an existing Mac driver it asks the user to restart, and
 * it sets the flag when the user picks OK.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_504 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
		// The flag is reset first so that false is left in every other case, including systems
		// other than macOS and the Later choice.
		context.setVariable("isReboot", false);
		if (Util.isMacOS() && !context.getBooleanVariable("isMacDriverExist")) {
			int choice = Util.showOptionDialog("You need to restart computer.", new String[]{"Later", "OK"}, 0);
			// The dialog returns an index into the options array, so 1 is OK and 0 is Later.
			if (choice == 1) {
				context.setVariable("isReboot", true);
			}
		}
        return true;
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }
}
