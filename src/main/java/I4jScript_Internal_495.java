/*
 * Returns the delBinDir installer variable as the condition result.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_495 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        // A null value makes the unboxing throw NullPointerException, and a non-Boolean value
        // fails at the cast.
        return (Boolean)context.getVariable("delBinDir");
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        // The context and the action are read from args[0] and args[1]; the boolean is boxed
        // before return.
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }
}
