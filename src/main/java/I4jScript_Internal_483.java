/*
 * Returns true in the GUI and false in console mode, the inverse of I4jScript_Internal_480.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_483 extends Script {
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, InstallerScreen screen)throws Exception {
          if (context.isConsole()) {
                  return false;
          }
          return true;
          
  }



  protected Object evaluate(Object[] parameters) throws Exception {
                  // Only the context is read, but evaluate still casts parameters[1], so the
                  // caller must pass an InstallerScreen second.
                  return PrimitiveWrapper.wrap(eval((InstallerContext) parameters[0], (InstallerScreen) parameters[1]));
  }
}
