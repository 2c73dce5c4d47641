/*
 * Records in isMacDriverExist whether the fixed path /Library/Extensions/usbserial.kext exists, so
 * later steps can branch on it. File.exists also reports true for a directory, and false on
 * systems that lack the path. The method always returns true.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_458 extends com.install4j.runtime.installer.helper.Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
String macosDriverPath ="/Library/Extensions/usbserial.kext";

File driver = new File(macosDriverPath);
boolean isMacDriverExist = driver.exists();
context.setVariable("isMacDriverExist", isMacDriverExist);
return true;
  }

  @Override
  protected Object evaluate(Object[] arguments) throws Exception {
return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (com.install4j.api.actions.InstallAction) arguments[1]));
  }
}
