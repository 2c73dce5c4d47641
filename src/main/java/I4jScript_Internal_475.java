/*
 * Disables the checkbox in the GUI when the ppbe.client.module.name variable is already true, and
 * leaves it alone when the variable is unset or false, or when the installer runs in console mode.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JCheckBox;

public class I4jScript_Internal_475 extends Script {
  private static final long serialVersionUID = 1L;
  
  private void eval(InstallerContext context, FormComponent component, FormEnvironment environment, JCheckBox checkBox)throws Exception {
          String moduleVariableName = "ppbe.client.module.name";
          // Returning early on an unset variable also keeps the Boolean unboxing below from
          // failing on null.
          if (context.getVariable(moduleVariableName) == null){
                  return;
          }
          if (((Boolean)context.getVariable(moduleVariableName)) == true){
                  if (!context.isConsole()) {
                          // This script only ever disables the box; it never enables it again.
                          checkBox.setEnabled(false);
                  }
          }
          
  }



  protected Object evaluate(Object[] parameters) throws Exception {
                  eval((InstallerContext) parameters[0], (FormComponent) parameters[1], (FormEnvironment) parameters[2], (JCheckBox) parameters[3]);
          return null;
  }
}
