/*
 * Uninstaller condition that blocks for five seconds and then returns true.
 */
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.UninstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_515 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(UninstallerContext context, UninstallAction uninstallAction) throws Exception {
        // Thread.sleep takes milliseconds, so 5000 is five seconds, and an interrupt during the
        // wait throws InterruptedException out of eval.
        Thread.sleep(5000);
		return true;
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((UninstallerContext)args[0], (UninstallAction)args[1]));
    }
}
