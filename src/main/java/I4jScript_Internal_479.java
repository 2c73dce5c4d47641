/*
 * Returns true whenever protectTarget is anything other than 1 or 2 and false for those two
 * values; it is the same test as I4jScript_Internal_477 with the results swapped.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_479 extends Script {
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, InstallerScreen screen)throws Exception {
          // protectTarget must be set to an Integer; a null fails on unboxing.
          int protectTarget = (Integer)context.getVariable("protectTarget");
          if ((protectTarget != 1) && (protectTarget != 2)){
                  return true;
          }
          return false;
          
  }



  protected Object evaluate(Object[] parameters) throws Exception {
                  return PrimitiveWrapper.wrap(eval((InstallerContext) parameters[0], (InstallerScreen) parameters[1]));
  }
}
