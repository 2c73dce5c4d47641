/*
 * Sets all three ppbe module-name flags to false. This gives a known starting state for code that
 * only ever sets them to true, such as the console selection menu. The method returns nothing, and
 * evaluate yields null.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;

public class I4jScript_Internal_466 extends com.install4j.runtime.installer.helper.Script
{
  private static final long serialVersionUID = 1L;

  private void eval(InstallerContext context, FormComponent component, FormEnvironment formEnv) throws Exception {
context.setVariable("ppbe.agent.module.name",false);
context.setVariable("ppbe.client.module.name",false);
context.setVariable("ppbe.center.module.name",false);

  }

  @Override
  protected Object evaluate(Object[] arguments) throws Exception {
eval((InstallerContext) arguments[0], (FormComponent) arguments[1], (FormEnvironment) arguments[2]);
return null;
  }
}
