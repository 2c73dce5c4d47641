/*
 * Converts the usingSystemd variable to a boolean that is true only when its text equals "yes",
 * regardless of case.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_501 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
    	Object usingSystemdValue = context.getVariable("usingSystemd");

		// Any other text, such as "no" or "y", gives false, and toString on a null value throws
		// NullPointerException.
		boolean usingSystemd = "yes".equalsIgnoreCase(usingSystemdValue.toString());

		return usingSystemd;
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        // The arguments must arrive as context then action, and the result is boxed by
        // PrimitiveWrapper.
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }
}
