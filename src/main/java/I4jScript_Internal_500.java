/*
 * Maps the existSystemd variable to true when its text is "yes", ignoring case.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_500 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context) throws Exception {
    	Object existSystemdValue = context.getVariable("existSystemd");

		// Any other text gives false, and a null value throws at toString.
		boolean existSystemd = "yes".equalsIgnoreCase(existSystemdValue.toString());

		return existSystemd;
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        // Only args[0] is read, because this eval takes the context alone, unlike the other
        // scripts that also take an action.
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0]));
    }
}
