/*
 * Returns true when the installer runs in console mode and false in the GUI; evaluate casts the
 * positional parameters and passes the boolean through PrimitiveWrapper.wrap so it can be returned
 * as an Object.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JCheckBox;

public class I4jScript_Internal_471 extends Script {
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, FormComponent component, FormEnvironment environment, JCheckBox checkBox)throws Exception {
          if (context.isConsole()) {
                  return true;
          }
  
          return false;
  }



  /**
   * The cast order fixes the caller's contract: context, component, environment, then a JCheckBox,
   * which eval receives but never reads.
   */
  protected Object evaluate(Object[] parameters) throws Exception {
                  return PrimitiveWrapper.wrap(eval((InstallerContext) parameters[0], (FormComponent) parameters[1], (FormEnvironment) parameters[2], (JCheckBox) parameters[3]));
  }
}
