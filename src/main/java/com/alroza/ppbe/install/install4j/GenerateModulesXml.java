/*
 * Writes etc/modules.xml to list the selected modules, and writes a user.xml under the folder of
 * each module that needs one. The installer's module flags choose one of five cases, checked in
 * order: center with agent, center with client, agent, client, then center. When a client is
 * included, the deviceType variable is mapped to a powerDevice element. The user.xml file records
 * the account name running the installer and, on Windows, its domain.
 */
package com.alroza.ppbe.install.install4j;

import com.alroza.utility.Logger;
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;

public class GenerateModulesXml implements InstallAction
{
	private final String DEVICE_UPS = "UPS";
	private final String DEVICE_PDU = "PDU";
	private final String DEVICE_ATS = "ATS";
	private final String DEVICE_NONE = "NONE";
	/**
	 * A value of -1 never equals a DeviceType ordinal, so it leads to no powerDevice element. The
	 * field is only overwritten when deviceType is set, so a value stays on the instance across
	 * calls.
	 */
	private int deviceSelected = -1;
	
	public boolean install(InstallerContext ctx) throws UserCanceledException
	{
		File directory = ctx.getInstallationDirectory();
		String baseDir = directory.getAbsolutePath();
		String fileSeparator = System.getProperty("file.separator");
		String foldPath  = baseDir+fileSeparator+"etc"+fileSeparator;
		String filePath  = foldPath+"modules.xml";
		
		// These are the same names as the PROXY_SELECTED constants in Common. A null value would
		// throw on unboxing.
		boolean agentModule  = (Boolean)ctx.getVariable("ppbe.agent.module.name");
		boolean clientModule = (Boolean)ctx.getVariable("ppbe.client.module.name");
		boolean centerModule = (Boolean)ctx.getVariable("ppbe.center.module.name");
		
		if (ctx.getVariable(Common.RECOMMEND_SELECT_DEVICE) != null)
		{
			deviceSelected = (Integer) ctx.getVariable(Common.RECOMMEND_SELECT_DEVICE);
		}
		
		Common common = new Common(ctx);
		
		String folder = "";
		String useModule = "";
		
		// write 'modules.xml' here
		if (centerModule && agentModule)
		{
			common.bufferToFile(getCenterAgentModulesXml(), filePath);
			// The folder takes the lower-cased module name ("agent", "client" or "center"), while
			// the className in modules.xml uses "agent", "slave" or "center".
			folder = Common.AGENT_MODULE.toLowerCase();
			useModule = Common.CENTER_MODULE.toLowerCase();
		}
		else if (centerModule && clientModule)
		{
			common.bufferToFile(getCenterSlaveModulesXml(), filePath);
			folder = Common.SLAVE_MODULE.toLowerCase();
			useModule = Common.CENTER_MODULE.toLowerCase();
		}
		else if (agentModule)	
		{
			common.bufferToFile(createModuleXml(Common.AGENT_MODULE, "agent", DEVICE_NONE), filePath);
			folder = Common.AGENT_MODULE.toLowerCase();
		}
		else if (clientModule)
		{
			String deviceType = DEVICE_NONE;

			if(deviceSelected == DeviceType.UPS.ordinal())
			{
				deviceType = DEVICE_UPS;
			}
			else if(deviceSelected == DeviceType.PDU.ordinal())
			{
				deviceType = DEVICE_PDU;
			}
			else if(deviceSelected == DeviceType.ATS.ordinal())
			{
				deviceType = DEVICE_ATS;
			}

			common.bufferToFile(createModuleXml(Common.SLAVE_MODULE, "slave", deviceType), filePath);
			folder = Common.SLAVE_MODULE.toLowerCase();
		}
		else if (centerModule)
		{
			common.bufferToFile(createModuleXml(Common.CENTER_MODULE, "center", DEVICE_NONE), filePath);
			folder = Common.CENTER_MODULE.toLowerCase();
		}
		
		// If no module is selected, folder stays empty and user.xml is written directly under etc.
		generateUserXml(common, folder, baseDir, fileSeparator);
		
		// useModule is set only in the two combined cases, so center gets its own user.xml beside
		// the other module's.
		if (!useModule.isEmpty())
		{
			generateUserXml(common, useModule, baseDir, fileSeparator);
		}
		
		return true;
	}
	
	private void generateUserXml(Common common, String folderName, String baseDir, String fileSeparator)
	{
		String foldPath = baseDir + fileSeparator + "etc" + fileSeparator + folderName + fileSeparator;
		String filePath = foldPath + "user.xml";
		
		try 
		{
			File folder = new File(foldPath);
			
			if (!folder.exists())
			{
				// The result of mkdirs is ignored; a failure shows up only when bufferToFile
				// cannot write and returns null.
				folder.mkdirs();
			}
		}
		catch (Exception e) 
		{
			Logger.println(e);
		}
		
		common.bufferToFile(getUserXml(), filePath);
	}

	public boolean isRollbackSupported()
	{
		return false;
	}

	public void rollback(InstallerContext ctx)
	{
	}

	public void init(Context ctx)
	{
	}
	
	private String createModuleXml(String moduleName, String folderName, String deviceKind)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.getModuleHeader());
		// Wraps a single active module between the header and footer, for the cases where only one
		// module is selected.
		buffer.append(this.getModuleBody(moduleName, true, folderName, deviceKind));
		buffer.append(this.getModuleFooter());
		return buffer.toString();
	}
	
	private String getModuleBody(String moduleName, boolean active, String folderName, String deviceKind)
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("\t<module>");
		buffer.append("\t\t<name>").append(moduleName).append("</name>");
		buffer.append("\t\t<active>").append(active).append("</active>");
		// For example, folderName "slave" gives com.alroza.ppbe.slave.core.Bootstrap.
		buffer.append("\t\t<className>com.alroza.ppbe.").append(folderName).append(".core.Bootstrap</className>");
		// The check ignores case, so any value written as "none" also leaves out the powerDevice
		// element.
		if (!deviceKind.equalsIgnoreCase(DEVICE_NONE))
		{
			buffer.append("\t\t<powerDevice>").append(deviceKind).append("</powerDevice>");
		}
		buffer.append("\t</module>");
		
		return buffer.toString();
	}
	
	private String getModuleHeader()
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><modules>";
	}
	
	private String getModuleFooter()
	{
		return "</modules>";
	}
	
	private String getCenterAgentModulesXml()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(getModuleHeader());
		buffer.append(getModuleBody(Common.CENTER_MODULE, true, "center", DEVICE_NONE));
		buffer.append(getModuleBody(Common.AGENT_MODULE, true, "agent", DEVICE_NONE));
		buffer.append(getModuleFooter());
		return buffer.toString();
	}
	
	private String getCenterSlaveModulesXml()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(getModuleHeader());
		buffer.append(getModuleBody(Common.CENTER_MODULE, true, "center", DEVICE_NONE));

		// Uses the same mapping from ordinal to device name as the client-only case in install.
		String deviceType = DEVICE_NONE;
	
		if(deviceSelected == DeviceType.UPS.ordinal())
		{
			deviceType = DEVICE_UPS;
		}
		else if(deviceSelected == DeviceType.PDU.ordinal())
		{
			deviceType = DEVICE_PDU;
		}
		else if(deviceSelected == DeviceType.ATS.ordinal())
		{
			deviceType = DEVICE_ATS;
		}
	
		buffer.append(getModuleBody(Common.SLAVE_MODULE, true, "slave", deviceType));
		buffer.append(getModuleFooter());
		return buffer.toString();
	}
	
	private String getUserXml()
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("<user>");

		buffer.append("<name>");
		// The name is that of the account running the installer process.
		buffer.append(System.getProperty("user.name"));
		buffer.append("</name>");

		buffer.append("<domain>");

		if (Util.isWindows())
		{
			// If USERDOMAIN is not set, StringBuffer.append(null) writes the text "null". On other
			// platforms the domain element stays empty.
			buffer.append(System.getenv("USERDOMAIN"));
		}

		buffer.append("</domain>");

		buffer.append("</user>");

		return buffer.toString();
	}
}
