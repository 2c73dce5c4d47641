/*
 * Runs the installer's upgrade check, clean-up and patch steps over a prior installation kept in a
 * temporary folder. Each test writes the registry entry it needs through register, which replaces
 * the single registry file beside the old folder. setUp supplies a modules.xml naming a Client
 * that watches a PDU. args and patch assemble the command line: the target directory, the module
 * flags, and the action classes and script names the run executes in order. Assertions read the
 * context variables left behind and output, which holds only the latest run's text; the outcomes
 * put the installer's own version at 1.2 unless sys.version overrides it.
 */
package com.alroza.ppbe.install.install4j;

import static com.alroza.ppbe.install.install4j.InstallerRun.ACTIONS;
import static com.alroza.ppbe.install.install4j.InstallerRun.output;
import static com.alroza.ppbe.install.install4j.InstallerRun.register;
import static com.alroza.ppbe.install.install4j.InstallerRun.run;
import static com.alroza.ppbe.install.install4j.InstallerRun.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.install4j.runtime.installer.helper.StandInContext;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An existing installation: the upgrade check, the clean-up flags and the patch checks.
 */
public class ExistingInstallationTest {
	
	/**
	 * An old Client installation watching a PDU; that PDU is what turns into deviceType 1 in the
	 * upgrade test.
	 */
	private static final String CLIENT_PDU = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><modules><module><name>Client</name>"
			+ "<active>true</active><powerDevice>PDU</powerDevice></module></modules>";
	private static final String AGENT = "<modules><module><name>Agent</name><active>true</active></module></modules>";
	
	/**
	 * Client only: the new installation's module choice in most tests.
	 */
	private static final String[] CLIENT_SELECTED = {"-Vppbe.agent.module.name$Boolean=false",
			"-Vppbe.client.module.name$Boolean=true", "-Vppbe.center.module.name$Boolean=false"};
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private final String osName = System.getProperty("os.name");
	private File installed;
	/**
	 * Target of the new installation, kept apart from installed, so files the check writes, such
	 * as the outlet marker, land here.
	 */
	private String newDir;
	
	@Before
	public void setUp() throws Exception {
		installed = new File(folder.getRoot(), "old");
		newDir = new File(folder.getRoot(), "new").getPath();
		// No register call here, so a test that makes none sees no installation.
		write(new File(installed, "etc/modules.xml"), CLIENT_PDU);
	}
	
	@After
	public void reset() {
		InstallerRun.reset(osName);
	}
	
	/**
	 * Produces -dir newDir, then the selected flags, then the rest; with CLIENT_SELECTED and one
	 * action name the array has 2 + 3 + 1 = 6 entries.
	 */
	private String[] args(String[] selected, String... more) {
		String[] args = new String[selected.length + more.length + 2];
		args[0] = "-dir";
		args[1] = newDir;
		System.arraycopy(selected, 0, args, 2, selected.length);
		System.arraycopy(more, 0, args, 2 + selected.length, more.length);
		return args;
	}
	
	@Test
	public void registeredOlderClientWithPduIsUpgraded() throws Exception {
		register("1.1", installed);
		// Answer 0 accepts the upgrade prompt, and the two scripts after the action report on the
		// accepted upgrade.
		StandInContext ctx = run(0, "0\n", args(CLIENT_SELECTED, ACTIONS + "CheckIfInstalledAction",
				"I4jScript_Internal_491", "I4jScript_Internal_492"));
		assertTrue(output.contains("An older version of PowerMaster (Client) is installed. Do you want to upgrade it?"));
		// PDU's ordinal in DeviceType is 1, matching the powerDevice element written in setUp.
		assertEquals(1, ctx.getVariable("deviceType"));
		assertEquals("1.1", ctx.getVariable("preVersion"));
		assertEquals(Boolean.TRUE, ctx.getVariable("needUninstall"));
		assertEquals(Boolean.FALSE, ctx.getVariable("freshInstall"));
		// The cancel button is disabled before script 491 runs, and 491 yields false.
		assertTrue(output.contains("wizard: cancel button enabled=false\nI4jScript_Internal_491 -> false"));
		assertTrue(output.contains("I4jScript_Internal_492 -> true"));
	}
	
	@Test
	public void upgradeCheckBranches() throws Exception {
		String check = ACTIONS + "CheckIfInstalledAction";
		
		// Nothing registered: a fresh install.
		StandInContext ctx = run(0, "", args(CLIENT_SELECTED, check));
		assertEquals(Boolean.TRUE, ctx.getVariable("freshInstall"));
		assertEquals(Boolean.FALSE, ctx.getVariable("needUninstall"));
		
		register("1.2", installed);
		// 1.2 matches the installer's own version and the same Client module, so the reinstall
		// question appears and delWebDir stays unset.
		ctx = run(0, "0\n", args(CLIENT_SELECTED, check));
		assertTrue(output.contains("This version of PowerMaster (Client) is already installed. Do you want to reinstall it?"));
		assertNull(ctx.getVariable("delWebDir"));
		
		// Another module set on the same version also asks to delete the web folder.
		ctx = run(0, "0\n", args(new String[] {"-Vppbe.agent.module.name$Boolean=false", "-Vppbe.client.module.name$Boolean=false",
				"-Vppbe.center.module.name$Boolean=true"}, check));
		assertTrue(output.contains("This version of PowerMaster is already installed with Client. Do you want to reinstall it with Center?"));
		assertEquals(Boolean.TRUE, ctx.getVariable("delWebDir"));
		
		// The user's No stops the installer.
		run(1, "1\n", args(CLIENT_SELECTED, check));
		
		// Versions compare part by part as numbers: 1.10 is newer than 1.9.
		register("1.9", installed);
		// sys.version overrides the installer's own version for this run and is cleared right
		// after, so the checks below use 1.2 again.
		System.setProperty("sys.version", "1.10");
		run(0, "0\n", args(CLIENT_SELECTED, check));
		assertTrue(output.contains("An older version of PowerMaster (Client) is installed. Do you want to upgrade it?"));
		System.clearProperty("sys.version");
		
		// Without a modules.xml no installed module is named.
		new File(installed, "etc/modules.xml").delete();
		register("1.1", installed);
		run(0, "0\n", args(CLIENT_SELECTED, check));
		// The installed module name comes out empty, which leaves the blank before the question
		// mark.
		assertTrue(output.contains("Do you want to upgrade to Client and replace the installed ?"));
		write(new File(installed, "etc/modules.xml"), CLIENT_PDU);
		
		register("1.3", installed);
		run(1, "", args(CLIENT_SELECTED, check));
		// A newer installation is refused with exit status 1, with no question to answer.
		assertTrue(output.contains("A newer version of PowerMaster is installed. This version cannot be installed over it."));
		
		register("1.2beta3", installed);
		ctx = run(0, "0\n", args(CLIENT_SELECTED, check));
		// A beta is asked about like an upgrade; answered with 0 it proceeds, and the run still
		// counts as no fresh install.
		assertTrue(output.contains("A beta version of PowerMaster (Client) is installed."));
		assertEquals(Boolean.FALSE, ctx.getVariable("freshInstall"));
		
		register("1.1alpha", installed);
		// An alpha installation is refused with exit status 1.
		run(1, "", args(CLIENT_SELECTED, check));
		assertTrue(output.contains("An alpha version of PowerMaster is installed."));
		
		register("1.1", installed);
		System.setProperty("sys.version", "1.3beta");
		run(1, "", args(CLIENT_SELECTED, check));
		// A beta installer is refused over a release installation; sys.version stays set here
		// until reset runs after the test.
		assertTrue(output.contains("This is a beta installer."));
		
		// The bundle skips every check.
		ctx = run(0, "", args(CLIENT_SELECTED, "-VisRecommended$Boolean=true", check));
		// needUninstall is never set, whereas the fresh install above set it to false.
		assertNull(ctx.getVariable("needUninstall"));
	}
	
	@Test
	public void upgradingAnAgentBelowTwoMarksTheOutletUpgrade() throws Exception {
		write(new File(installed, "etc/modules.xml"), AGENT);
		// -q runs unattended, so no answer is needed.
		String[] agentUpgrade = args(new String[] {"-Vppbe.agent.module.name$Boolean=true", "-Vppbe.client.module.name$Boolean=false",
				"-Vppbe.center.module.name$Boolean=false"}, "-q", ACTIONS + "CheckIfInstalledAction");
		register("10.0", installed);
		System.setProperty("sys.version", "10.1");
		run(0, "", agentUpgrade);
		// From 10.0 to 10.1, no outletUpgrade marker is written under the new directory.
		assertFalse(new File(newDir, "etc/agent/outletUpgrade").exists());
		
		System.clearProperty("sys.version");
		register("1.1", installed);
		run(0, "", agentUpgrade);
		// Upgrading from 1.1 writes the marker file under etc/agent of the new directory.
		assertTrue(new File(newDir, "etc/agent/outletUpgrade").exists());
	}
	
	@Test
	public void cleanUpFlagsFollowTheRegisteredInstallation() throws Exception {
		// With no registry entry yet, hasInstalled is false and every listed script yields false.
		StandInContext ctx = run(0, "", ACTIONS + "AutoUpgradeAction", "I4jScript_Internal_493", "I4jScript_Internal_494",
				"I4jScript_Internal_495", "I4jScript_Internal_496");
		assertEquals(Boolean.FALSE, ctx.getVariable("hasInstalled"));
		assertTrue(output.contains("I4jScript_Internal_493 -> false\nI4jScript_Internal_494 -> false\n"
				+ "I4jScript_Internal_495 -> false\nI4jScript_Internal_496 -> false"));
		
		register("1.1", installed);
		ctx = run(0, "", ACTIONS + "AutoUpgradeAction", "I4jScript_Internal_493", "I4jScript_Internal_494", "I4jScript_Internal_495");
		assertEquals(Boolean.TRUE, ctx.getVariable("hasInstalled"));
		// With 1.1 registered, hasInstalled and delJreDir are both set, and scripts 493 to 495
		// yield true.
		assertEquals(Boolean.TRUE, ctx.getVariable("delJreDir"));
		assertTrue(output.contains("I4jScript_Internal_493 -> true\nI4jScript_Internal_494 -> true\nI4jScript_Internal_495 -> true"));
	}
	
	private String[] patch(String... selected) {
		// Selected flags come first, then this fixed chain, so patch("-q", flag) gives -q, the
		// flag, and these five names in this order.
		String[] chain = {"I4jScript_Internal_468", ACTIONS + "InstalledPPBEVersion", ACTIONS + "CheckInstalledModule",
				ACTIONS + "CanPatching", ACTIONS + "LeavePatching"};
		String[] args = new String[selected.length + chain.length];
		System.arraycopy(selected, 0, args, 0, selected.length);
		System.arraycopy(chain, 0, args, selected.length, chain.length);
		return args;
	}
	
	@Test
	public void clientPatchOfTheSameMainVersionCanBeApplied() throws Exception {
		register("1.1", installed);
		// Registered 1.1 and the installer's 1.2 share a main version, and the installed Client
		// matches the selection, so answer 0 applies the patch.
		StandInContext ctx = run(0, "0\n", patch("-Vppbe.client.module.name$Boolean=true", ACTIONS + "AppliedPatchingForConsole"));
		assertEquals(Boolean.TRUE, ctx.getVariable("isClientInstalledForPatching"));
		assertEquals(Boolean.TRUE, ctx.getVariable("canPatching"));
		assertTrue(output.contains("The patch has been applied."));
	}
	
	@Test
	public void patchIsRefusedForOtherModulesOrMainVersionOrNoInstallation() throws Exception {
		// With no registry entry, the run stops with status 1.
		run(1, "", patch("-Vppbe.client.module.name$Boolean=true"));
		assertTrue(output.contains("The patch cannot be applied.\nPowerMaster is not installed on this computer."));
		
		register("1.1", installed);
		StandInContext ctx = run(1, "0\n", patch("-Vppbe.center.module.name$Boolean=true"));
		// Center was selected but Client is installed, so modulesMatching is false.
		assertEquals(Boolean.FALSE, ctx.getVariable("modulesMatching"));
		assertTrue(output.contains("The patch cannot be applied.\nThe installed modules differ from the modules selected for the patch."));
		
		register("2.0", installed);
		// The modules match, but 2.0 differs in main version from the installer's 1.2, so only the
		// version reason is printed.
		ctx = run(1, "0\n", patch("-Vppbe.client.module.name$Boolean=true"));
		assertEquals(Boolean.TRUE, ctx.getVariable("modulesMatching"));
		assertTrue(output.contains("The patch cannot be applied.\nThe installed main version differs from the patch's."));
		
		run(1, "", patch("-Vppbe.agent.module.name$Boolean=true"));
		// Agent with 2.0 fails both checks, and the version reason is printed before the modules
		// reason.
		assertTrue(output.contains("The installed main version differs from the patch's.\nThe installed modules differ"));
		
		// Unattended, the refusal shows nothing and stops the run as well.
		ctx = run(1, "", patch("-q", "-Vppbe.agent.module.name$Boolean=true"));
		// canPatching ends false, and exit status 1 shows the run stopped.
		assertEquals(Boolean.FALSE, ctx.getVariable("canPatching"));
	}
}
