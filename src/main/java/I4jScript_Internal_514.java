/*
 * Visibility condition for a text area that returns false on Linux and true on every other system.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JTextArea;

public class I4jScript_Internal_514 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, FormComponent component, FormEnvironment formEnvironment, JTextArea jTextArea) throws Exception {
		// The answer depends only on the running operating system, so for example it is true on
		// Windows or macOS whatever the installer variables hold.
		if (Util.isLinux()) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        // The arguments must arrive as context, form component, form environment and text area,
        // matching the casts, and the boolean is boxed.
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (FormComponent)args[1], (FormEnvironment)args[2], (JTextArea)args[3]));
    }
}
