/*
 * Copies programGroupName into sys.programGroupName when it is set, so a value given under the
 * plain name overrides the program group. When programGroupName is null, the existing value is
 * left as it is. The method always returns true.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_460 extends com.install4j.runtime.installer.helper.Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, com.install4j.api.screens.InstallerScreen screen) throws Exception {

     Object value = context.getVariable("programGroupName");
     String key = "sys.programGroupName";
     if(value !=null){
     context.setVariable(key, value);
     }
     return true;
  }

  @Override
  protected Object evaluate(Object[] arguments) throws Exception {
return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (com.install4j.api.screens.InstallerScreen) arguments[1]));
  }
}
