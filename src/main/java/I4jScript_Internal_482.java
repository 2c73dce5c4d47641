/*
 * Works out a recommended module set from protectTarget, isMonitorOthers, deviceType and
 * isSerialPort, and writes it back to the three ppbe module flags. It then asks the console user
 * to confirm the set with a yes/no question whose default answer is yes. The same three rules
 * drive the checkboxes in I4jScript_Internal_485, 486 and 487. The user's answer is the script's
 * result.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.Console;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_482 extends Script {
  private static final long serialVersionUID = 1L;
  
  private boolean eval(InstallerContext context, FormComponent component, FormEnvironment environment, Console console)throws Exception {
          boolean isAgentSelected = (Boolean)context.getVariable("ppbe.agent.module.name");
          boolean isSlaveSelected = (Boolean)context.getVariable("ppbe.client.module.name");
          boolean isCenterSelected = (Boolean)context.getVariable("ppbe.center.module.name");
          
          // protectTarget is required and fails on unboxing if unset, while the other three inputs
          // are optional.
          int protectTarget = (Integer)context.getVariable("protectTarget");

          // Unset optional values fall back to 0 for isMonitorOthers and to -1 for deviceType and
          // isSerialPort, so a missing value never satisfies any of the tests below.
          int monitorOthers = 0;
          if (context.getVariable("isMonitorOthers") != null) {
                  monitorOthers =  (Integer)context.getVariable("isMonitorOthers");
          }
          
          int deviceType = -1;
          if (context.getVariable("deviceType") != null) {
                  deviceType = (Integer)context.getVariable("deviceType");
          }
          int serialPort = -1;
          if (context.getVariable("isSerialPort") != null) {
                  serialPort = (Integer)context.getVariable("isSerialPort");
          }

          // The rules only turn flags on, and a flag that was already true stays true. For
          // example, protectTarget 0, deviceType 0 and isSerialPort 1 add agent to whatever was
          // set before.
          if ((protectTarget == 1) || (protectTarget == 2) || (monitorOthers == 1)){
              isCenterSelected = true;
          }
          
          if ((protectTarget < 1) && ((deviceType > 0) || (serialPort == 0)) ){
                  isSlaveSelected = true;
          }

          if ((protectTarget < 1) && (deviceType == 0) && (serialPort == 1)) {
              isAgentSelected = true;
          }
          
          context.setVariable("ppbe.agent.module.name", isAgentSelected);
          context.setVariable("ppbe.client.module.name", isSlaveSelected);
          context.setVariable("ppbe.center.module.name", isCenterSelected);
          
		  // The localized subtitle is followed directly by the bracketed list, with no separator
		  // between them.
		  String result = context.getMessage("SelectRecommentResultSubTitle");
		  StringBuffer question = new StringBuffer();
		  question.append(result);
		  StringBuffer moduleList = new StringBuffer();
		  
		  moduleList.append("[");
		  
		  if (isCenterSelected) {
			  moduleList.append("Center");
		  }
		  if (isSlaveSelected) {
			  // A length above 1 means something already follows the opening bracket, so a comma
			  // is needed; center plus client gives "[Center, Client]".
			  if (moduleList.length() > 1) {
				  moduleList.append(", Client");
			  } else {
				  moduleList.append("Client");
			  }
		  }
		  if (isAgentSelected) {
			  if (moduleList.length() > 1) {
				  moduleList.append(", Agent");
			  } else {
				  moduleList.append("Agent");
			  }
		  }
		  moduleList.append("]");
		  
		  question.append(moduleList);
		  result = question.toString();
		  
          return console.askYesNo(result, true);
   
  }



  protected Object evaluate(Object[] parameters) throws Exception {
                  return PrimitiveWrapper.wrap(eval((InstallerContext) parameters[0], (FormComponent) parameters[1], (FormEnvironment) parameters[2], (Console) parameters[3]));
  }
}
