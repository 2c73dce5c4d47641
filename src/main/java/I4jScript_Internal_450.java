/*
 * Collapses three component flags, read from sys.component.31, sys.component.32 and
 * sys.component.11531, into exactly one of the Client, Agent or Center component variables. The
 * first true flag in that order wins: its target is set to true and the other two are cleared. If
 * none is true, nothing is written. evaluate unpacks the context and action from the argument
 * array and boxes the result.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_450 extends com.install4j.runtime.installer.helper.Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
boolean agentCompatibility = context.getBooleanVariable("sys.component.11531");
boolean agentSelected = context.getBooleanVariable("sys.component.32");
boolean clientSelected = context.getBooleanVariable("sys.component.31");
String slaveComponentId = "sys.component.Client";
String agentComponentId = "sys.component.Agent";
String centerComponentId = "sys.component.Center"; 
// Checked in this order, so when 31 and 32 are both true the outcome is Client only, with Agent
// and Center false.
if(clientSelected){
context.setVariable(slaveComponentId, true);
context.setVariable(agentComponentId, false);
context.setVariable(centerComponentId, false);
}
else if (agentSelected){

context.setVariable(agentComponentId, true);
context.setVariable(slaveComponentId, false);
context.setVariable(centerComponentId, false);

}else if(agentCompatibility){
context.setVariable(centerComponentId, true);
context.setVariable(slaveComponentId, false);
context.setVariable(agentComponentId, false);
}
return true;
  }

  @Override
  protected Object evaluate(Object[] arguments) throws Exception {
return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (com.install4j.api.actions.InstallAction) arguments[1]));
  }
}
