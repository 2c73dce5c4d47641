/*
 * Returns false when protectTarget is 1 or 2, and true for any other value, such as 0 or 3.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_477 extends Script {
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, InstallerScreen screen)throws Exception {
          // protectTarget must hold an Integer: the cast and unboxing throw if it is unset,
          // whereas deviceType in I4jScript_Internal_478 falls back to -1.
          int protectTarget = (Integer)context.getVariable("protectTarget");
          if ((protectTarget == 1) || (protectTarget == 2)){
                  return false;
          }
          return true;
          
  }



  protected Object evaluate(Object[] parameters) throws Exception {
                  return PrimitiveWrapper.wrap(eval((InstallerContext) parameters[0], (InstallerScreen) parameters[1]));
  }
}
