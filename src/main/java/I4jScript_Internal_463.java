/*
 * Validates the module selection on a form screen and publishes it under other variable names. It
 * reads the three ppbe module-name flags and returns true at once when isRecommended is set.
 * Otherwise it writes ppbe.install.module and the agentSelected, slaveSelected and centerSelected
 * copies. It then rejects Agent with Client, or no module at all, with a message.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_463 extends com.install4j.runtime.installer.helper.Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, com.install4j.api.screens.InstallerScreen screen, FormEnvironment formEnv) throws Exception {
boolean agentSelected = (Boolean)context.getVariable("ppbe.agent.module.name");
boolean clientSelected = (Boolean)context.getVariable("ppbe.client.module.name");
boolean centerSelected = (Boolean)context.getVariable("ppbe.center.module.name");

String installModule = "ppbe.install.module";
boolean isRecommended = context.getBooleanVariable("isRecommended");
// The recommended path returns before anything is written, so ppbe.install.module and the three
// copies keep their previous values.
if(isRecommended){
    return true;
}


// Later writes overwrite earlier ones: Agent plus Client ends as client, Agent plus Center as
// agent, and center is written only when it is the sole choice.
if(agentSelected){
    context.setVariable(installModule, "agent");
}
if(clientSelected){
    context.setVariable(installModule, "client");
}
if(centerSelected){
    if(!agentSelected && !clientSelected){
        context.setVariable(installModule, "center");
    }
}

context.setVariable("agentSelected",agentSelected);
context.setVariable("slaveSelected",clientSelected);
context.setVariable("centerSelected",centerSelected);

int number = 0;
if(agentSelected){
number++;
}
if(clientSelected){
number++;
}
if(centerSelected){
number++;
}

if(number >= 2){
    if(agentSelected && clientSelected){
        Util.showMessage(context.getMessage("InvalidModuleCompose"));
        return false;
    }
}
else if(number == 0){
        // English fallback text, kept when any of the localized lookups below throws.
        String supportModule = "You must select "+context.getCompilerVariable("ppbe.agent.module.name")+", Client or Center to install in this computer.";
        try{
            supportModule = context.getMessage("MustSelectOneModulePrefix")+context.getCompilerVariable("ppbe.agent.module.name")+context.getMessage("MustSelectOneModuleInfix1")+"Client"+context.getMessage("MustSelectOneModuleInfix2")+"Center"+context.getMessage("MustSelectOneModuleSuffix");
        }catch(Exception e){}
        Util.showMessage(supportModule);
        return false;
}

return true;
  }

  @Override
  protected Object evaluate(Object[] arguments) throws Exception {
return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (com.install4j.api.screens.InstallerScreen) arguments[1], (FormEnvironment) arguments[2]));
  }
}
