/*
 * Drives installer actions and numbered scripts under a forced os.name and checks the
 * platform-specific outcomes. These cover editing the Linux service script, systemd and RHEL
 * detection, Windows service start and stop with their firewall and hibernate messages,
 * warning-area form components, per-module launcher files with Start Menu entries, and the macOS
 * reboot question. Each test sets os.name first because Util's platform checks read that property
 * on every call. The @After hook hands back the value captured when the instance was built.
 * Results come from the returned StandInContext's variables, from files in the temporary folder,
 * and from InstallerRun.output.
 */
package com.alroza.ppbe.install.install4j;

import static com.alroza.ppbe.install.install4j.InstallerRun.ACTIONS;
import static com.alroza.ppbe.install.install4j.InstallerRun.output;
import static com.alroza.ppbe.install.install4j.InstallerRun.run;
import static com.alroza.ppbe.install.install4j.InstallerRun.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.install4j.runtime.installer.helper.StandInContext;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Linux service, the Windows services, firewall and launchers, and macOS.
 */
public class PlatformTest {
	
	/**
	 * An init-style script with one echo line per start, restart and stop case. The Linux test
	 * checks the lock lines land right after those echoes, and the unknown-distribution test
	 * compares the whole text.
	 */
	private static final String SCRIPT = "#!/bin/sh\ncase \"$1\" in\nstart)\n  echo \"Starting pmasterd\"\n  ;;\n"
			+ "restart)\n  echo \"Restarting pmasterd\"\n  ;;\nstop)\n  echo \"Shutting down pmasterd\"\n  ;;\nesac\n";
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * Read when the test instance is created, before any test overwrites the property.
	 */
	private final String osName = System.getProperty("os.name");
	
	@After
	public void reset() {
		// Passes the original os.name so the next test does not start on a platform forced here.
		InstallerRun.reset(osName);
	}
	
	private String read(File file) throws Exception {
		// Decodes with the platform default charset; SCRIPT is plain ASCII, so exact comparisons
		// hold.
		return new String(Files.readAllBytes(file.toPath()));
	}
	
	@Test
	public void linuxLaunchScriptGetsItsLockLines() throws Exception {
		System.setProperty("os.name", "Linux");
		File script = new File(folder.getRoot(), "pmasterd");
		write(script, SCRIPT);
		// Order matters: the three detection actions set existSystemd, usingSystemd and
		// basedOnRHEL before the numbered scripts and HandleLauncherForRHEL read them.
		StandInContext ctx = run(0, "", "-dir", folder.getRoot().getPath(), ACTIONS + "DetectSystemd", ACTIONS + "UsingSystemd",
				ACTIONS + "BasedOnRHEL", "I4jScript_Internal_499", "I4jScript_Internal_500", "I4jScript_Internal_501",
				ACTIONS + "HandleLauncherForRHEL");
		
		// Start and restart each get a touch of the lock file, and stop gets an rm -f of the same
		// path, right after the echo.
		assertTrue(read(script).contains("echo \"Starting pmasterd\"\ntouch /var/lock/subsys/pmasterd\n"));
		assertTrue(read(script).contains("echo \"Restarting pmasterd\"\ntouch /var/lock/subsys/pmasterd\n"));
		assertTrue(read(script).contains("echo \"Shutting down pmasterd\"\nrm -f /var/lock/subsys/pmasterd\n"));
		// The expected value follows the host's own /etc files, so the assertion holds on any
		// machine.
		assertEquals(new File("/etc/systemd").exists() ? "yes" : "no", ctx.getVariable("existSystemd"));
		assertEquals(new File("/etc/redhat-release").exists() ? "yes" : "no", ctx.getVariable("basedOnRHEL"));
		// Each script's printed result must match its variable as a boolean. For example,
		// basedOnRHEL "no" expects "I4jScript_Internal_499 -> false".
		assertTrue(output.contains("I4jScript_Internal_499 -> " + "yes".equals(ctx.getVariable("basedOnRHEL"))));
		assertTrue(output.contains("I4jScript_Internal_500 -> " + "yes".equals(ctx.getVariable("existSystemd"))));
		assertTrue(output.contains("I4jScript_Internal_501 -> " + "yes".equals(ctx.getVariable("usingSystemd"))));
	}
	
	@Test
	public void serviceScriptOfAnUnknownDistributionStaysUnchanged() throws Exception {
		// Needs /proc/version on the host, since Files.readAllBytes throws when it is absent;
		// assumeTrue then skips kernels naming a known distribution.
		String version = read(new File("/proc/version")).toLowerCase();
		assumeTrue(!version.contains("esx") && !version.contains("ubuntu") && !version.contains("fedora") && !version.contains("red hat"));
		System.setProperty("os.name", "Linux");
		File script = new File(folder.getRoot(), "pmasterd");
		write(script, SCRIPT);
		run(0, "", "-dir", folder.getRoot().getPath(), ACTIONS + "UpdateServiceScript");
		assertEquals(SCRIPT, read(script));
	}
	
	@Test
	public void windowsServicesAndFirewallAskTheUtilityHelpers() throws Exception {
		System.setProperty("os.name", "Windows 10");
		String dir = folder.getRoot().getPath();
		StandInContext ctx = run(1, "", "-dir", dir, "-VenableHibernate$Boolean=true", ACTIONS + "StopRunningProcess",
				ACTIONS + "OpenFirewall", ACTIONS + "StartServices");
		// No helper answers here, so nothing is registered, which fails the start, and no warning is raised.
		assertTrue(output.contains("progress: Your computer doesn't support hibernate!"));
		assertTrue(output.contains("progress: Register Service of PowerMaster failed"));
		// All three warning flags end as Boolean.FALSE, not unset.
		assertEquals(Boolean.FALSE, ctx.getVariable("showFirewallWarning"));
		assertEquals(Boolean.FALSE, ctx.getVariable("showHibernateWarning"));
		assertEquals(Boolean.FALSE, ctx.getVariable("showMessengerWarning"));
		
		ctx = run(0, "", "-u", "-dir", dir, ACTIONS + "StopServices", ACTIONS + "CloseFirewall");
		assertTrue(output.contains("progress: Remove files..."));
		assertEquals(Boolean.FALSE, ctx.getVariable("showFirewallWarning"));
		
		// On Linux the same Windows actions print no progress line. This shows output holds only
		// the latest run, since the earlier Windows run did print progress, and
		// showFirewallWarning stays null.
		System.setProperty("os.name", "Linux");
		ctx = run(0, "", "-u", "-dir", dir, ACTIONS + "StopServices", ACTIONS + "CloseFirewall");
		assertFalse(output.contains("progress:"));
		assertNull(ctx.getVariable("showFirewallWarning"));
		run(0, "", "-dir", dir, ACTIONS + "StartServices");
		assertFalse(output.contains("progress:"));
	}
	
	@Test
	public void warningAreasFollowTheirFlags() throws Exception {
		System.setProperty("os.name", "Windows 10");
		// With showFirewallWarning true on Windows, the separator and the first text area show,
		// the other two text areas are hidden, and scripts 509 and 514 answer true.
		run(0, "", "-VshowFirewallWarning$Boolean=true", "I4jScript_Internal_507", "I4jScript_Internal_508",
				"I4jScript_Internal_512", "I4jScript_Internal_513", "I4jScript_Internal_509", "I4jScript_Internal_514");
		assertTrue(output.contains("I4jScript_Internal_507 -> null\nform component component enabled=true\nJSeparator enabled=true visible=true"));
		assertTrue(output.contains("I4jScript_Internal_508 -> null\nform component component enabled=true\nJTextArea enabled=true visible=true"));
		assertTrue(output.contains("I4jScript_Internal_512 -> null\nform component component enabled=true\nJTextArea enabled=true visible=false"));
		assertTrue(output.contains("I4jScript_Internal_513 -> null\nform component component enabled=true\nJTextArea enabled=true visible=false"));
		assertTrue(output.contains("I4jScript_Internal_509 -> true"));
		assertTrue(output.contains("I4jScript_Internal_514 -> true"));
		
		System.setProperty("os.name", "Linux");
		// On Linux with both ESX flags set, the separator is hidden, 509 answers false, 510 true
		// and 511 false.
		run(0, "", "-Vppbe.firewall.esx.autoEnable$Boolean=true", "-Vppbe.os.esx$Boolean=true", "I4jScript_Internal_507",
				"I4jScript_Internal_509", "I4jScript_Internal_510", "I4jScript_Internal_511");
		assertTrue(output.contains("JSeparator enabled=true visible=false"));
		assertTrue(output.contains("I4jScript_Internal_509 -> false"));
		assertTrue(output.contains("I4jScript_Internal_510 -> true"));
		assertTrue(output.contains("I4jScript_Internal_511 -> false"));
	}
	
	/**
	 * Agent and center are chosen and client is not; programGroupName becomes the Start Menu
	 * folder checked in the Windows test.
	 */
	private File launchers(String osName) throws Exception {
		System.setProperty("os.name", osName);
		File dir = folder.newFolder();
		new File(dir, "bin").mkdir();
		run(0, "", "-dir", dir.getPath(), "-Vppbe.agent.module.name$Boolean=true", "-Vppbe.client.module.name$Boolean=false",
				"-Vppbe.center.module.name$Boolean=true", "-VprogramGroupName=UPS Tools", "I4jScript_Internal_460", ACTIONS + "DispatchLauncher");
		return new File(dir, "bin");
	}
	
	@Test
	public void windowsLaunchersForEachChosenModule() throws Exception {
		File bin = launchers("Windows 10");
		// The launcher holds exactly the start command, with no trailing newline, and the module
		// name ends the URL.
		assertEquals("start http://localhost:3052/agent/", read(new File(bin, "agent.cmd")));
		assertEquals("start http://localhost:3052/center/", read(new File(bin, "center.cmd")));
		assertFalse(new File(bin, "client.cmd").exists());
		// The firewall script adds the full path of bin/pmasterd.exe under the name PowerMaster,
		// ending the line with CRLF.
		assertTrue(read(new File(bin, "openFirewall.cmd")).contains("addApplication \"" + bin + File.separator + "pmasterd.exe\" \"PowerMaster\"\r\n"));
		assertTrue(output.contains("Start Menu entry: UPS Tools" + File.separator + "Power Master Agent -> " + new File(bin, "agent.cmd")));
		assertTrue(output.contains("Start Menu entry: UPS Tools" + File.separator + "Power Master Center -> " + new File(bin, "center.cmd")));
	}
	
	@Test
	public void launcherKindsFollowTheWindowsVersion() throws Exception {
		// "Windows 98" passes Util.isWindows9X and gets .bat launchers, "Windows 2003" gets an
		// iexplore command, and Linux gets none; each launchers call uses a new folder.
		assertTrue(new File(launchers("Windows 98"), "agent.bat").exists());
		assertEquals("start iexplore http://localhost:3052/center/", read(new File(launchers("Windows 2003"), "center.cmd")));
		assertEquals(0, launchers("Linux").list().length);
	}
	
	@Test
	public void macRebootIsAskedOnlyWithoutTheDriver() throws Exception {
		System.setProperty("os.name", "Mac OS X");
		StandInContext ctx = run(0, "1\n", "I4jScript_Internal_459", "I4jScript_Internal_458", "I4jScript_Internal_504", "I4jScript_Internal_505");
		assertTrue(output.contains("I4jScript_Internal_459 -> true"));
		// Compared with the host's real driver file, so it holds on any machine.
		assertEquals(new File("/Library/Extensions/usbserial.kext").exists(), ctx.getVariable("isMacDriverExist"));
		assertTrue(output.contains("You need to restart computer."));
		assertEquals(Boolean.TRUE, ctx.getVariable("isReboot"));
		assertTrue(output.contains("I4jScript_Internal_505 -> true"));
		
		// Forcing isMacDriverExist true removes the restart message and leaves isReboot FALSE.
		ctx = run(0, "1\n", "-VisMacDriverExist$Boolean=true", "I4jScript_Internal_504", "I4jScript_Internal_505");
		assertFalse(output.contains("You need to restart computer."));
		assertEquals(Boolean.FALSE, ctx.getVariable("isReboot"));
		
		System.setProperty("os.name", "Linux");
		// Off macOS, script 459 answers false.
		run(0, "", "I4jScript_Internal_459");
		assertTrue(output.contains("I4jScript_Internal_459 -> false"));
	}
}
