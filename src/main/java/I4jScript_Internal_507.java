/*
 * Shows the separator whenever at least one of the hibernate, messenger or firewall warning flags
 * is set, and hides it otherwise.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JSeparator;

public class I4jScript_Internal_507 extends Script {
    private static final long serialVersionUID = 1L;

    private void eval(InstallerContext context, FormComponent component, FormEnvironment formEnvironment, JSeparator jSeparator) throws Exception {
		// These are the same three flags that drive the warning text areas in
		// I4jScript_Internal_512, 513 and 508, so the separator is visible exactly when one of
		// those areas is.
		if (context.getBooleanVariable("showHibernateWarning") || context.getBooleanVariable("showMessengerWarning") || context.getBooleanVariable("showFirewallWarning")) {
			jSeparator.setVisible(true);
		}
		else {
			jSeparator.setVisible(false);
		}
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        eval((InstallerContext)args[0], (FormComponent)args[1], (FormEnvironment)args[2], (JSeparator)args[3]);
        // The script works only through its side effect on the separator, so null is returned.
        return null;
    }
}
