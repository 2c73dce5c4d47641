/*
 * Copies the three ppbe module flags onto the installation components and returns false in every
 * case. Components are matched by name: the one named like the compiler variable
 * ppbe.agent.module.name takes the agent flag, "Client" takes the client flag and "Center" takes
 * the center flag. Every other component is deselected.
 */
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_488 extends Script {
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, InstallerScreen screen)throws Exception {
		  // All three flags must be set to Booleans, or unboxing throws before any component
		  // changes.
		  boolean isAgentSelected = (Boolean)context.getVariable("ppbe.agent.module.name");
		  boolean isSlaveSelected = (Boolean)context.getVariable("ppbe.client.module.name");
		  boolean isCenterSelected = (Boolean)context.getVariable("ppbe.center.module.name");
		  
          for (InstallationComponentSetup installationComponent : context.getInstallationComponents()) {
        	  boolean isSelected = false;
        	  // The agent component's name comes from a compiler variable, while the other two
        	  // names are fixed strings.
        	  if (installationComponent.getName().equals(context.getCompilerVariable("ppbe.agent.module.name"))) {
        		  isSelected = isAgentSelected;
        	  }
        	  if (installationComponent.getName().equals("Client")) {
        		  isSelected = isSlaveSelected;
        	  }
        	  
        	  if (installationComponent.getName().equals("Center")) {
        		  isSelected = isCenterSelected;
        	  }
        	  
                 installationComponent.setSelected(isSelected);
           }
          return false;
  }



  protected Object evaluate(Object[] parameters) throws Exception {
                  return PrimitiveWrapper.wrap(eval((InstallerContext) parameters[0], (InstallerScreen) parameters[1]));
  }
}
