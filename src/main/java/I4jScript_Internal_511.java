/*
 * True only on Linux when ppbe.firewall.esx.autoEnable and ppbe.os.redhat are both set; it differs
 * from I4jScript_Internal_510 only in the OS flag it tests.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JTextArea;

public class I4jScript_Internal_511 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, FormComponent component, FormEnvironment formEnvironment, JTextArea jTextArea) throws Exception {
		// Evaluation stops at the first false term, so on other systems neither installer variable
		// is read.
		if (Util.isLinux() && context.getBooleanVariable("ppbe.firewall.esx.autoEnable") && context.getBooleanVariable("ppbe.os.redhat")) {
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
        // The casts expect context, form component, form environment and text area in that order;
        // the boolean is boxed by PrimitiveWrapper.
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (FormComponent)args[1], (FormEnvironment)args[2], (JTextArea)args[3]));
    }
}
