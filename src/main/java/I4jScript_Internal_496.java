/*
 * Reports the delJreDir variable, pausing five seconds first when it is true.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_496 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        Boolean needWaitForUninst = (Boolean)context.getVariable("delJreDir");

        // Unboxing here throws NullPointerException if delJreDir holds null; a non-Boolean value
        // already fails at the cast above.
        if (needWaitForUninst) {
            // The 5000 ms pause happens only on the true path, and false returns at once.
            Thread.sleep(5000);
        }

        return needWaitForUninst;
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }
}
