/*
 * Reports the isReboot flag that I4jScript_Internal_504 sets after its restart dialog.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_505 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        // Once that script has run, this is true only if the user chose OK; otherwise it sees the
        // reset false value.
        if (context.getBooleanVariable("isReboot")) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        // The context and the action come from args[0] and args[1].
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }
}
