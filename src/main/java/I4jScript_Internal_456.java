/*
 * Accepts profilePath only when its text ends with .zip and returns false otherwise; a null
 * profilePath passes. The test looks at the name alone and is case-sensitive, so profile.ZIP is
 * rejected, and the file itself is never opened or checked.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_456 extends com.install4j.runtime.installer.helper.Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
    
if (context.getVariable("profilePath") != null)
{
     String dir= context.getVariable("profilePath").toString();
     // only zip archives are accepted as profiles
     if (!dir.endsWith(".zip"))
     {
          return false;
     }
}

return true;
  }

  @Override
  protected Object evaluate(Object[] arguments) throws Exception {
return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (com.install4j.api.actions.InstallAction) arguments[1]));
  }
}
