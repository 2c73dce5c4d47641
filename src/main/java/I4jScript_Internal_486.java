/*
 * Ticks the checkbox by the client rule of I4jScript_Internal_482: protectTarget below 1 together
 * with deviceType above 0 or isSerialPort 0. Otherwise it clears the box, and in every case it
 * disables the component.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JCheckBox;

public class I4jScript_Internal_486 extends Script {
  private static final long serialVersionUID = 1L;
  
  private void eval(InstallerContext context, FormComponent component, FormEnvironment environment, JCheckBox checkBox)throws Exception {
          // protectTarget must be set, because unboxing fails on null.
          int protectTarget = (Integer)context.getVariable("protectTarget");
          // -1 is kept for an unset deviceType or isSerialPort, which fails both tests, so with
          // protectTarget 0 and both unset the box stays clear.
          int deviceType = -1;
          if (context.getVariable("deviceType") != null) {
                  deviceType = (Integer)context.getVariable("deviceType");
          }
          int serialPort = -1;
          if (context.getVariable("isSerialPort") != null) {
                  serialPort = (Integer)context.getVariable("isSerialPort");
          }
          // The box is cleared before the test so that an earlier tick never survives.
          checkBox.setSelected(false);
          if ((protectTarget < 1) && ((deviceType > 0) || (serialPort == 0)) ){
                  checkBox.setSelected(true);
          }
          component.setEnabled(false);
          
  }



  protected Object evaluate(Object[] parameters) throws Exception {
                  eval((InstallerContext) parameters[0], (FormComponent) parameters[1], (FormEnvironment) parameters[2], (JCheckBox) parameters[3]);
          return null;
  }
}
