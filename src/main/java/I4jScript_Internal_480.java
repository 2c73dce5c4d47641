/*
 * Returns true when the installer runs in console mode and false in the GUI, the inverse of
 * I4jScript_Internal_483.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_480 extends Script {
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, InstallerScreen screen)throws Exception {
          if (context.isConsole()) {
                  return true;
          }
          return false;
          
  }



  protected Object evaluate(Object[] parameters) throws Exception {
                  // The InstallerScreen argument is cast but eval never reads it.
                  return PrimitiveWrapper.wrap(eval((InstallerContext) parameters[0], (InstallerScreen) parameters[1]));
  }
}
