/*
 * Enables the agentProxySelect form component only while the checkbox is unchecked, so ticking the
 * box greys it out and clearing it restores it. In console mode the method returns without
 * touching any component.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_472 extends Script {
  private static final long serialVersionUID = 1L;
  
  private void eval(InstallerContext context, FormComponent component, FormEnvironment environment, boolean checked)throws Exception {
          // Both branches amount to setEnabled(!checked) on the same component.
          if (!context.isConsole()) {
                  if (checked) {
                          environment.getFormComponentById("agentProxySelect").setEnabled(false);
                  } else {
                          environment.getFormComponentById("agentProxySelect").setEnabled(true);
                  }
          }
          
  }



  protected Object evaluate(Object[] parameters) throws Exception {
                  // parameters[3] must be a Boolean holding the new checkbox state; unboxing it
                  // into eval's boolean parameter throws if it is null.
                  eval((InstallerContext) parameters[0], (FormComponent) parameters[1], (FormEnvironment) parameters[2], (Boolean) parameters[3]);
          return null;
  }
}
