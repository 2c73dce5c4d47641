/*
 * For a new installation, sets sys.installationDir from installationDir when that value is present
 * and non-empty. When isUpdate is true, the target directory set elsewhere is left untouched. The
 * method returns true whatever the outcome, so it never stops the action sequence.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_469 extends com.install4j.runtime.installer.helper.Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {

    Object value = context.getVariable("installationDir");
    if(context.getVariable("installationDir")!= null){
     String key = "sys.installationDir";
     boolean isUpdate = context.getBooleanVariable("isUpdate");
     if(!isUpdate && value!= null){
         if(!value.toString().isEmpty()){
             context.setVariable(key, value);
         }
     }
    }
    return true;
  }

  @Override
  protected Object evaluate(Object[] arguments) throws Exception {
return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (com.install4j.api.actions.InstallAction) arguments[1]));
  }
}
