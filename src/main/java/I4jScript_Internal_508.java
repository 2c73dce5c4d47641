/*
 * Sets the text area's visibility to match the showFirewallWarning flag.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JTextArea;

public class I4jScript_Internal_508 extends Script {
    private static final long serialVersionUID = 1L;

    private void eval(InstallerContext context, FormComponent component, FormEnvironment formEnvironment, JTextArea jTextArea) throws Exception {
		// Both branches set visibility explicitly, so a form shown again after the flag changes is
		// corrected in either direction.
		if (context.getBooleanVariable("showFirewallWarning")) {
			jTextArea.setVisible(true);
		}
		else {
            jTextArea.setVisible(false);
        }
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        // The casts must match the argument order context, component, environment, text area, and
        // null is returned because there is no result.
        eval((InstallerContext)args[0], (FormComponent)args[1], (FormEnvironment)args[2], (JTextArea)args[3]);
        return null;
    }
}
