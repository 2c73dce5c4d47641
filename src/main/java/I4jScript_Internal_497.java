/*
 * True when the profilePath variable is set to something whose text is not empty.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_497 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        Object profilePath = context.getVariable("profilePath");
		// Null and an empty string both count as unset, while whitespace such as " " still counts
		// as set because the text is not trimmed.
		if (profilePath == null || profilePath.toString().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        // The context and the action come from args[0] and args[1], and the boolean is boxed for
        // the runtime.
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }
}
