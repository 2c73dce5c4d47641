/*
 * Yields true only when isRecommended has been set and is true while isUpdate is false; an unset
 * isRecommended gives false.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_476 extends Script {
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context)throws Exception {
          
          // The null check tells an unset isRecommended apart from a false one, so an unset value
          // returns false without reading isUpdate.
          if (context.getVariable("isRecommended") != null) {
                  return (context.getBooleanVariable("isRecommended") && !context.getBooleanVariable("isUpdate"));
          } else {
                  return false;
          }
  }



  protected Object evaluate(Object[] parameters) throws Exception {
                  return PrimitiveWrapper.wrap(eval((InstallerContext) parameters[0]));
  }
}
