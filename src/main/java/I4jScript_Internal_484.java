/*
 * Takes the three ppbe module flags, stores the chosen install module and mirrors each flag into
 * agentSelected, slaveSelected and centerSelected, then validates the combination. Choosing agent
 * and client together shows InvalidModuleCompose and fails. Choosing nothing shows a prompt that
 * differs between Windows and other systems and also fails. Every other combination, including
 * center with one other module, returns true.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_484 extends Script {
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, InstallerScreen screen, FormEnvironment formEnvironment)throws Exception {
		  
		  // Each flag must already hold a Boolean; an unset one throws on unboxing before anything
		  // is written.
		  boolean isAgentSelected = (Boolean)context.getVariable("ppbe.agent.module.name");
		  boolean isSlaveSelected = (Boolean)context.getVariable("ppbe.client.module.name");
		  boolean isCenterSelected = (Boolean)context.getVariable("ppbe.center.module.name");
		  
		  String installModuleName = "ppbe.install.module";
		  // Later checks overwrite earlier ones: with agent and client both true the stored value
		  // is "client", and "center" is stored only when neither of the others is set. With
		  // nothing selected, no value is written here.
		  if(isAgentSelected) {
			  context.setVariable(installModuleName, "agent");
		  }
		  
		  if(isSlaveSelected) {
			  context.setVariable(installModuleName, "client");
		  }
		  
		  if(isCenterSelected && !isAgentSelected && !isSlaveSelected) {
			  context.setVariable(installModuleName, "center");
		  }
		  
		  // These flags are written even when validation below returns false.
		  context.setVariable("agentSelected", isAgentSelected);
		  context.setVariable("slaveSelected", isSlaveSelected);
		  context.setVariable("centerSelected", isCenterSelected);
		  
		  int selectedCount = 0;
		  if (isAgentSelected) {
			  selectedCount = selectedCount + 1;
		  }
		  if (isSlaveSelected) {
			  selectedCount = selectedCount + 1;
		  }
		  if (isCenterSelected) {
			  selectedCount = selectedCount + 1;
		  }
		  
		  // For example, center plus client counts 2 and passes, while agent plus client counts 2
		  // and is rejected.
		  if(selectedCount >= 2) {
			  if (isAgentSelected && isSlaveSelected) {
				  Util.showMessage(context.getMessage("InvalidModuleCompose"));
				  return false;
			  }
		  } else {
			  if(selectedCount == 0) {
				  String message = null;
				  if (Util.isWindows()) {
					  // The English sentence stays in place if any localized lookup below throws,
					  // because the catch is empty.
					  message = "You must select " + context.getCompilerVariable("ppbe.agent.module.name") + ", Client or Center to install in this computer.";
					  try {
						  message = context.getMessage("MustSelectOneModulePrefix") + context.getCompilerVariable("ppbe.agent.module.name") + context.getMessage("MustSelectOneModuleInfix1") + "Client" + context.getMessage("MustSelectOneModuleInfix2") + "Center" + context.getMessage("MustSelectOneModuleSuffix");
					  } catch (Exception e) {}
				  } else {
					  message = "You must select Client to install in this computer.";
					  try {
						  message = context.getMessage("MustSelectClientPrefix") + "Client" + context.getMessage("MustSelectClientSuffix");
					  } catch (Exception e) {}
				  }

				  Util.showMessage(message);
				  return false;
			  }
		  }
		  
		  return true;
          
  }



  protected Object evaluate(Object[] parameters) throws Exception {
                  return PrimitiveWrapper.wrap(eval((InstallerContext) parameters[0], (InstallerScreen) parameters[1], (FormEnvironment) parameters[2]));
  }
}
