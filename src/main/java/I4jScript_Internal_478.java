/*
 * Returns true only when protectTarget is neither 1 nor 2 and deviceType equals 0. For example,
 * protectTarget 0 with deviceType 0 gives true, while protectTarget 2 or deviceType 3 gives false.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_478 extends Script {
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, InstallerScreen screen)throws Exception {
          // -1 is kept for an unset deviceType, so a missing variable can never satisfy deviceType
          // == 0.
          int deviceType = -1;
          if (context.getVariable("deviceType") != null) {
                  deviceType = (Integer)context.getVariable("deviceType");
          }
          int protectTarget = (Integer)context.getVariable("protectTarget");
          if ((protectTarget != 1) && (protectTarget != 2) && (deviceType == 0)){
                  return true;
          }
          return false;
          
  }



  protected Object evaluate(Object[] parameters) throws Exception {
                  return PrimitiveWrapper.wrap(eval((InstallerContext) parameters[0], (InstallerScreen) parameters[1]));
  }
}
