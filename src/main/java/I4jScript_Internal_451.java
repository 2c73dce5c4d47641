/*
 * Copies the Client, Agent and Center component flags one to one into the ppbe center, client and
 * agent module-name variables. Later scripts read the module choice under those names. The method
 * returns true in every case, so it never blocks the step that runs it.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_451 extends com.install4j.runtime.installer.helper.Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
String componentClientId = "sys.component.Client";
String componentAgentId = "sys.component.Agent";
String componentCenterId = "sys.component.Center";

boolean centerSelected = context.getBooleanVariable(componentCenterId);
boolean clientSelected = context.getBooleanVariable(componentClientId);
boolean agentSelected = context.getBooleanVariable(componentAgentId);

context.setVariable("ppbe.center.module.name", centerSelected);
context.setVariable("ppbe.client.module.name", clientSelected);
context.setVariable("ppbe.agent.module.name", agentSelected);

return true;
  }

  @Override
  protected Object evaluate(Object[] arguments) throws Exception {
return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (com.install4j.api.actions.InstallAction) arguments[1]));
  }
}
