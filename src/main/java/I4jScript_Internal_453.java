/*
 * Applies a preset module choice taken from the installModule variable. It sets both the
 * sys.component flags and the matching ppbe module-name flags, so the two sets stay in step. The
 * value is matched case-insensitively against client, agent, center and the pairs center&agent and
 * center&client, each pair accepted in either order. Every matching branch writes all six flags,
 * so no flag left over from an earlier choice survives. When installModule is null or matches none
 * of these forms, nothing changes. The method returns true in every case.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_453 extends com.install4j.runtime.installer.helper.Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
String componentClientId = "sys.component.Client";
String componentAgentId = "sys.component.Agent";
String componentCenterId = "sys.component.Center"; 
String centerModuleSelected = "ppbe.center.module.name";
String clientModuleSelected = "ppbe.client.module.name";
String agentModuleSelected = "ppbe.agent.module.name";

Object obj = context.getVariable("installModule");
// A null installModule means no preset, so the current component selection is kept.
if(obj!= null){
    if( obj.toString().equalsIgnoreCase("client")){
        context.setVariable(componentClientId, true);
        context.setVariable(componentAgentId, false);
        context.setVariable(componentCenterId, false);
        context.setVariable(clientModuleSelected, true);
context.setVariable(agentModuleSelected, false);
context.setVariable(centerModuleSelected, false);
        }
    else if(obj.toString().equalsIgnoreCase("agent")){
        context.setVariable(componentClientId, false);
        context.setVariable(componentAgentId, true);
        context.setVariable(componentCenterId, false);
        context.setVariable(clientModuleSelected, false);
        context.setVariable(agentModuleSelected, true);
        context.setVariable(centerModuleSelected, false);
        }
    else if(obj.toString().equalsIgnoreCase("center")){
        context.setVariable(componentClientId, false);
        context.setVariable(componentAgentId, false);
        context.setVariable(componentCenterId, true);
        context.setVariable(clientModuleSelected, false);
        context.setVariable(agentModuleSelected, false);
        context.setVariable(centerModuleSelected, true);
        }
    else if(obj.toString().equalsIgnoreCase("center&agent") || obj.toString().equalsIgnoreCase("agent&center")){
        context.setVariable(componentClientId, false);
        context.setVariable(componentAgentId, true);
        context.setVariable(componentCenterId, true);

        context.setVariable(clientModuleSelected, false);
        context.setVariable(agentModuleSelected, true);
        context.setVariable(centerModuleSelected, true);
        }
    else if(obj.toString().equalsIgnoreCase("center&client") || obj.toString().equalsIgnoreCase("client&center")){
        context.setVariable(componentClientId, true);
        context.setVariable(componentAgentId, false);
        context.setVariable(componentCenterId, true);

        context.setVariable(clientModuleSelected, true);
        context.setVariable(agentModuleSelected, false);
        context.setVariable(centerModuleSelected, true);
        }

    }

return true;
  }

  @Override
  protected Object evaluate(Object[] arguments) throws Exception {
return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (com.install4j.api.actions.InstallAction) arguments[1]));
  }
}
