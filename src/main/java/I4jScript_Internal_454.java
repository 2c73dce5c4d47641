/*
 * Checks that the path held in profilePath exists on disk and returns false to reject it when it
 * does not. Before the check it shows the path in a message box. A null profilePath skips both the
 * message and the check and returns true.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_454 extends com.install4j.runtime.installer.helper.Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {

if (context.getVariable("profilePath") != null)
{
    String dir = context.getVariable("profilePath").toString();
    Util.showMessage("profilePath:"+context.getVariable("profilePath"));
    File file =new File(dir);
    if (!file.exists())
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
