/*
 * Stores componentVersion as "1.0.8", marks it as a response-file variable and returns true on
 * every call.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_503 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
	context.setVariable("componentVersion", "1.0.8");
	// Registering the variable after it is set means it is written to the response file, so later
	// unattended runs can reuse the value.
	context.registerResponseFileVariable("componentVersion");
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
