/*
 * Turns the basedOnRHEL text variable into a boolean that is true only for "yes" in any letter
 * case.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_499 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
    	Object basedOnRHEL = context.getVariable("basedOnRHEL");

		// "YES" and "Yes" give true, while "true" or "1" give false; a null variable throws at
		// toString.
		boolean isRHEL = "yes".equalsIgnoreCase(basedOnRHEL.toString());

		return isRHEL;
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        // The arguments must come as context then action.
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }
}
