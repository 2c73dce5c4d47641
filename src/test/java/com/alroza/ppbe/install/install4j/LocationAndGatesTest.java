/*
 * Checks, one script at a time, how the installer picks its installation directory and program
 * group, accepts a profile file for import, and records the component version. Each run starts
 * from a fresh context and passes variables as -V options. Results are read from the context or
 * from the line each run prints for every script's outcome.
 */
package com.alroza.ppbe.install.install4j;

import static com.alroza.ppbe.install.install4j.InstallerRun.output;
import static com.alroza.ppbe.install.install4j.InstallerRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.install4j.runtime.installer.helper.StandInContext;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Location and program group, profile import, and the other gates.
 */
public class LocationAndGatesTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void installationDirOverridesTheLocationOnANewInstallOnly() throws Exception {
		String chosen = new File(folder.getRoot(), "PowerMaster").getPath();
		// The -dir value /opt/old is what a new install must give up in favour of installationDir.
		StandInContext ctx = run(0, "", "-dir", "/opt/old", "-VinstallationDir=" + chosen, "-VprogramGroupName=Power",
				"-VshowLocation$Boolean=true", "I4jScript_Internal_464", "I4jScript_Internal_490", "I4jScript_Internal_460",
				"I4jScript_Internal_489");
		assertEquals(chosen, ctx.getVariable("sys.installationDir"));
		assertTrue(output.contains("I4jScript_Internal_490 -> true"));
		assertEquals("Power", ctx.getVariable("sys.programGroupName"));
		assertTrue(output.contains("I4jScript_Internal_489 -> true"));
		
		// With isUpdate set, script 469 keeps the directory given by -dir and ignores
		// installationDir.
		ctx = run(0, "", "-dir", "/opt/old", "-VinstallationDir=" + chosen, "-VisUpdate$Boolean=true", "I4jScript_Internal_469");
		assertEquals("/opt/old", ctx.getVariable("sys.installationDir"));
		
		// No ancestor of a relative path exists.
		run(0, "", "-dir", "no-such-folder/PowerMaster", "I4jScript_Internal_490");
		assertTrue(output.contains("I4jScript_Internal_490 -> false"));
	}
	
	@Test
	public void profileImportTakesAnExistingZipOnly() throws Exception {
		File profile = folder.newFile("profile.zip");
		// The empty file exists and ends in .zip, so 454 and 456 both pass, and 497 prints the
		// path it accepted.
		run(0, "", "-VprofilePath=" + profile, "I4jScript_Internal_497", "I4jScript_Internal_454", "I4jScript_Internal_456");
		assertTrue(output.contains("I4jScript_Internal_497 -> true\nprofilePath:" + profile + "\nI4jScript_Internal_454 -> true\nI4jScript_Internal_456 -> true"));
		
		run(0, "", "-VprofilePath=" + new File(folder.getRoot(), "missing.zip"), "I4jScript_Internal_454");
		assertTrue(output.contains("I4jScript_Internal_454 -> false"));
		// An existing file with another suffix fails 456.
		run(0, "", "-VprofilePath=" + folder.newFile("profile.tar"), "I4jScript_Internal_456");
		assertTrue(output.contains("I4jScript_Internal_456 -> false"));
		// An empty profilePath fails 497.
		run(0, "", "-VprofilePath=", "I4jScript_Internal_497");
		assertTrue(output.contains("I4jScript_Internal_497 -> false"));
	}
	
	@Test
	public void componentVersionIsRecordedForTheResponseFile() throws Exception {
		// The first run's installer directory holds logo.gif and sets loginChecked; the second run
		// has neither and adds -u.
		folder.newFile("logo.gif");
		StandInContext ctx = run(0, "", "-Vsys.installerDir=" + folder.getRoot(), "-VloginChecked$Boolean=true",
				"I4jScript_Internal_498", "I4jScript_Internal_502", "I4jScript_Internal_503");
		// componentVersion is set and listed among the variables written to the response file.
		assertEquals("1.0.8", ctx.getVariable("componentVersion"));
		assertTrue(output.contains("response file variables: [componentVersion]"));
		assertTrue(output.contains("I4jScript_Internal_498 -> true\nI4jScript_Internal_502 -> true\nI4jScript_Internal_503 -> true"));
		
		run(0, "", "-u", "-Vsys.installerDir=" + folder.newFolder(), "I4jScript_Internal_498", "I4jScript_Internal_502", "I4jScript_Internal_515");
		// In that run, 498 and 502 fail while 515 passes.
		assertTrue(output.contains("I4jScript_Internal_498 -> false\nI4jScript_Internal_502 -> false\nI4jScript_Internal_515 -> true"));
	}
}
