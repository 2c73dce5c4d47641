/*
 * True only on Linux when both ppbe.firewall.esx.autoEnable and ppbe.os.esx are set; the result
 * serves as a text area's condition.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JTextArea;

public class I4jScript_Internal_510 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, FormComponent component, FormEnvironment formEnvironment, JTextArea jTextArea) throws Exception {
		// && short-circuits left to right: on other systems neither variable is read, and when
		// autoEnable is false ppbe.os.esx is never consulted.
		if (Util.isLinux() && context.getBooleanVariable("ppbe.firewall.esx.autoEnable") && context.getBooleanVariable("ppbe.os.esx")) {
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
        // The arguments must come as context, component, environment and text area, and the
        // boolean is boxed for the runtime.
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (FormComponent)args[1], (FormEnvironment)args[2], (JTextArea)args[3]));
    }
}
