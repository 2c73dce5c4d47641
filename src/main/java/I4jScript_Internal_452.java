/*
 * Decides whether this run counts as an update and stores the answer in isUpdate. Only the three
 * component flags are consulted, and the method always returns true, so it records state without
 * gating anything.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_452 extends com.install4j.runtime.installer.helper.Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {

String componentAgentId = "sys.component.Agent";
String componentClientId = "sys.component.Client";
String componentCenterId = "sys.component.Center"; 
boolean agentSelected = context.getBooleanVariable(componentAgentId);
boolean clientSelected = context.getBooleanVariable(componentClientId);
boolean centerSelected = context.getBooleanVariable(componentCenterId);
// One set flag is enough; for example Center true with Agent and Client false still gives isUpdate
// true.
if(agentSelected || clientSelected || centerSelected){
context.setVariable("isUpdate", true);
}else{
    // new install
    context.setVariable("isUpdate", false);
}

return true;
  }

  @Override
  protected Object evaluate(Object[] arguments) throws Exception {
return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (com.install4j.api.actions.InstallAction) arguments[1]));
  }
}
