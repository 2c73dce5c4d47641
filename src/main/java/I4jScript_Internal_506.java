/*
 * Form-component condition that is true only in the graphical installer and false for unattended
 * or console runs.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JCheckBox;

public class I4jScript_Internal_506 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, FormComponent component, FormEnvironment formEnvironment, JCheckBox jCheckBox) throws Exception {
		// Either mode alone makes the result false; for example, a console run that is not
		// unattended returns false.
		if (!(context.isUnattended() || context.isConsole())) {
			return true;
		} else {
			return false;
		}
    }

    /**
     * This method must not be overwritten.
     */
    @Override
    protected Object evaluate(Object[] args) throws Exception {
        // The four args must arrive as context, form component, form environment and check box,
        // matching the casts.
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (FormComponent)args[1], (FormEnvironment)args[2], (JCheckBox)args[3]));
    }
}
