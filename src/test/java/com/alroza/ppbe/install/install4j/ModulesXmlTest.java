/*
 * Runs the GenerateModulesXml installer action into a fresh temporary installation folder for each
 * combination of agent, client and center flags and device type, then parses etc/modules.xml with
 * ModulesFactory. It checks the module names, their order and their power device, and which
 * user.xml files were written. generate builds the folder and its etc subfolder before the run,
 * and modules reads the result back. Each generate call makes a new folder, so one case never sees
 * another's files.
 */
package com.alroza.ppbe.install.install4j;

import static com.alroza.ppbe.install.install4j.InstallerRun.ACTIONS;
import static com.alroza.ppbe.install.install4j.InstallerRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alroza.ppbe.core.xml.modules.Module;
import com.alroza.ppbe.core.xml.modules.ModulesFactory;
import com.install4j.runtime.installer.helper.StandInContext;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GenerateModulesXml for each module combination, read back as the upgrade check reads it.
 */
public class ModulesXmlTest {
	
	/**
	 * JUnit gives each test its own root under this rule, and each newFolder call in generate is a
	 * separate child of it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/** Runs GenerateModulesXml into a new installation folder and returns that folder. */
	private File generate(boolean agent, boolean client, boolean center, String deviceType) throws Exception {
		File dir = folder.newFolder();
		// The action's outputs are all checked under etc, so etc is made before the run.
		new File(dir, "etc").mkdir();
		StandInContext ctx = new StandInContext();
		if (deviceType != null) {
			// A null deviceType leaves the variable unset; otherwise the text is turned into an
			// Integer, so "-1" becomes -1.
			ctx.setVariable("deviceType", Integer.valueOf(deviceType));
		}
		// Each module flag reaches the run as a typed $Boolean variable whose text is "true" or
		// "false" from string concatenation; the last argument names the action to run.
		run(ctx, 0, "", "-q", "-dir", dir.getPath(), "-Vppbe.agent.module.name$Boolean=" + agent, "-Vppbe.client.module.name$Boolean=" + client,
				"-Vppbe.center.module.name$Boolean=" + center, ACTIONS + "GenerateModulesXml");
		return dir;
	}
	
	private List<Module> modules(File dir) {
		return ModulesFactory.getInstance().factory(new File(dir, "etc/modules.xml")).getModule();
	}
	
	@Test
	public void centerWithClientOnAPduWritesBothModulesAndTheirUsers() throws Exception {
		// Device type 1 gives "PDU" on the Client entry only; Center comes first and carries no
		// power device.
		File dir = generate(false, true, true, "1");
		List<Module> modules = modules(dir);
		assertEquals(2, modules.size());
		assertEquals("Center", modules.get(0).getName());
		assertNull(modules.get(0).getPowerDevice());
		assertEquals("Client", modules.get(1).getName());
		assertEquals("PDU", modules.get(1).getPowerDevice());
		assertTrue(new File(dir, "etc/client/user.xml").exists());
		assertTrue(new File(dir, "etc/center/user.xml").exists());
	}
	
	@Test
	public void eachCombinationAndDeviceType() throws Exception {
		// With no device type, Center is still listed before Agent.
		File dir = generate(true, false, true, null);
		assertEquals("Center", modules(dir).get(0).getName());
		assertEquals("Agent", modules(dir).get(1).getName());
		assertTrue(new File(dir, "etc/agent/user.xml").exists());
		assertTrue(new File(dir, "etc/center/user.xml").exists());
		
		// Agent with Client takes the Agent alone.
		dir = generate(true, true, false, "0");
		assertEquals(1, modules(dir).size());
		assertEquals("Agent", modules(dir).get(0).getName());
		assertNull(modules(dir).get(0).getPowerDevice());
		
		// Traced values for a lone Client: 0 gives "UPS", 2 gives "ATS", and -1 gives no power
		// device.
		dir = generate(false, true, false, "0");
		assertEquals("UPS", modules(dir).get(0).getPowerDevice());
		dir = generate(false, true, false, "2");
		assertEquals("ATS", modules(dir).get(0).getPowerDevice());
		dir = generate(false, true, false, "-1");
		assertNull(modules(dir).get(0).getPowerDevice());
		
		dir = generate(false, false, true, null);
		assertEquals("Center", modules(dir).get(0).getName());
		assertTrue(new File(dir, "etc/center/user.xml").exists());
		
		// Nothing chosen: no modules.xml, the user file straight under etc.
		dir = generate(false, false, false, null);
		// With no module chosen, the user file sits in etc itself instead of a module subfolder.
		assertFalse(new File(dir, "etc/modules.xml").exists());
		assertNull(ModulesFactory.getInstance().factory(new File(dir, "etc/modules.xml")));
		assertTrue(new File(dir, "etc/user.xml").exists());
	}
}
