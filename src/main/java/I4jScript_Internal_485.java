/*
 * Sets the checkbox with the same rule that I4jScript_Internal_482 uses for the center flag, then
 * disables the component so the value is shown but cannot be changed. The box is ticked when
 * protectTarget is 1 or 2 or isMonitorOthers is 1, and cleared otherwise.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JCheckBox;

public class I4jScript_Internal_485 extends Script {
  private static final long serialVersionUID = 1L;
  
  private void eval(InstallerContext context, FormComponent component, FormEnvironment environment, JCheckBox checkBox)throws Exception {
          // protectTarget must be set, because unboxing fails on null; isMonitorOthers falls back
          // to 0 when unset.
          int protectTarget = (Integer)context.getVariable("protectTarget");
          int monitorOthers = 0;
          if (context.getVariable("isMonitorOthers") != null) {
                  monitorOthers =  (Integer)context.getVariable("isMonitorOthers");
          }
          // Clearing first makes the result depend only on the current variables. For example,
          // protectTarget 0 with isMonitorOthers unset leaves the box unticked even if it was
          // ticked before.
          checkBox.setSelected(false);
          if ((protectTarget == 1) || (protectTarget == 2) || (monitorOthers == 1)){
                  checkBox.setSelected(true);
          }
          component.setEnabled(false);
  }



  protected Object evaluate(Object[] parameters) throws Exception {
                  eval((InstallerContext) parameters[0], (FormComponent) parameters[1], (FormEnvironment) parameters[2], (JCheckBox) parameters[3]);
          return null;
  }
}
