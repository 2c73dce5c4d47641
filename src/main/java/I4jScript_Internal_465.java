/*
 * Console form handler that offers Center, Client and Agent in a multiple-selection menu. For each
 * picked entry it sets the matching ppbe module-name flag to true. It never clears a flag, so a
 * module that was already true stays true even when it is not picked. The method always returns
 * true.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_465 extends com.install4j.runtime.installer.helper.Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, FormComponent component, FormEnvironment formEnv, com.install4j.api.screens.Console console) throws Exception {
    boolean isUpdate = context.getBooleanVariable("isUpdate");
     String[] menuKeys;
	 String[] menuValues;
     String moduleInfo = context.getMessage("SelectComponentsDesc");
	    int[] defaultsValues = new int[]{};
        menuKeys = new String[]{ "Center", "Client", "Agent" };
	    menuValues = new String[] { "1", "2", "3" };

	    // The returned indices are positions in menuKeys, so 0 is Center, 1 Client and 2 Agent.
	    // The empty defaults array preselects nothing, and an empty result sets no flag.
	    int[] selected = console.askMultipleSelection(moduleInfo, menuKeys, menuValues, defaultsValues, false);
        
        for(Integer index : selected){
            if(index == 0){
                context.setVariable("ppbe.center.module.name", true);
            }
            else if(index == 1){
                context.setVariable("ppbe.client.module.name", true);
            }
            else if(index == 2){
                context.setVariable("ppbe.agent.module.name", true);
            }
        }
return true;

  }

  @Override
  protected Object evaluate(Object[] arguments) throws Exception {
return PrimitiveWrapper.wrap(eval((InstallerContext) arguments[0], (FormComponent) arguments[1], (FormEnvironment) arguments[2], (com.install4j.api.screens.Console) arguments[3]));
  }
}
