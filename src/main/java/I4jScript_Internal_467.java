/*
 * The inverse of the console check: returns false in console mode and true otherwise, so whatever
 * it guards is left out when the installer runs on the console.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_467 extends com.install4j.runtime.installer.helper.Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, com.install4j.api.screens.InstallerScreen screen) throws Exception {
if (context.isConsole())
{
    return false;
}

return true;
  }

  @Override
  protected Object evaluate(Object[] arguments) throws Exception {
return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (com.install4j.api.screens.InstallerScreen) arguments[1]));
  }
}
