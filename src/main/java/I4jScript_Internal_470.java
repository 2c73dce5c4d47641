import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_470 extends Script {
  private static final long serialVersionUID = 1L;
  
  private void eval(InstallerContext context, FormComponent component, FormEnvironment environment, boolean checked)throws Exception {
          // Sets the flag to the checkbox state on every change, so any later read of
          // isRecommended finds it non-null.
          context.setVariable("isRecommended", checked);
          
  }



  /**
   * Parameters are positional; a null at index 3 throws when unboxed into checked.
   */
  protected Object evaluate(Object[] parameters) throws Exception {
                  eval((InstallerContext) parameters[0], (FormComponent) parameters[1], (FormEnvironment) parameters[2], (Boolean) parameters[3]);
          return null;
  }
}
