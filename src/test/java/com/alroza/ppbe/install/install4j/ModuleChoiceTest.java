/*
 * Exercises the module choice scripts through InstallerRun in three ways. On the form, tests set
 * variables on a kept context and rerun scripts with it; on the console, answers arrive on
 * standard input; and from the command line, the choice comes through the installModule variable.
 * It also covers the recommended setup, where protectTarget, deviceType, isSerialPort and
 * isMonitorOthers decide which of Agent, Client and Center are proposed and selected. Results are
 * read from context variables and from the per-script lines in output, and reset restores os.name
 * after tests that change it.
 */
package com.alroza.ppbe.install.install4j;

import static com.alroza.ppbe.install.install4j.InstallerRun.output;
import static com.alroza.ppbe.install.install4j.InstallerRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.install4j.runtime.installer.helper.StandInContext;

import org.junit.After;
import org.junit.Test;

/**
 * Module choice on the form, on the console and from the command line, and the recommended
 * setup.
 */
public class ModuleChoiceTest {
	
	/**
	 * Captured when the test instance is made, before any test changes os.name.
	 */
	private final String osName = System.getProperty("os.name");
	
	@After
	public void reset() {
		InstallerRun.reset(osName);
	}
	
	@Test
	public void formChoiceOfClientAndCenterPassesAndSelectsTheirComponents() throws Exception {
		// Script 466 starts the module flags as false.
		StandInContext ctx = run(0, "", "I4jScript_Internal_466");
		assertEquals(Boolean.FALSE, ctx.getVariable("ppbe.client.module.name"));
		
		// The same context is passed to the next runs, so these flags carry into them as the
		// form's choices.
		ctx.setVariable("ppbe.client.module.name", true);
		ctx.setVariable("ppbe.center.module.name", true);
		run(ctx, 0, "", "I4jScript_Internal_475", "I4jScript_Internal_473");
		// For 475 the form component is enabled but its check box is disabled, while 473 enables
		// both.
		assertTrue(output.contains("I4jScript_Internal_475 -> null\nform component component enabled=true\nJCheckBox enabled=false"));
		assertTrue(output.contains("I4jScript_Internal_473 -> null\nform component component enabled=true\nJCheckBox enabled=true"));
		
		// With Client and Center chosen and -checked passed, 474 disables clientProxySelect and
		// 468 accepts the choice.
		run(ctx, 0, "", "-checked", "I4jScript_Internal_474", "I4jScript_Internal_468", "I4jScript_Internal_488");
		assertTrue(output.contains("form component clientProxySelect enabled=false"));
		assertTrue(output.contains("I4jScript_Internal_468 -> true"));
		// With Client and Center chosen, ppbe.install.module names the client and slaveSelected is
		// set.
		assertEquals("client", ctx.getVariable("ppbe.install.module"));
		assertTrue(ctx.getBooleanVariable("slaveSelected"));
		// Only the chosen modules' components end up selected.
		assertTrue(output.contains("component Agent selected=false\ncomponent Client selected=true\ncomponent Center selected=true"));
	}
	
	@Test
	public void moduleValidationRefusesAgentWithClientAndNoneAndAcceptsCenterWithEither() throws Exception {
		run(0, "", "-Vppbe.agent.module.name$Boolean=true", "-Vppbe.client.module.name$Boolean=true", "I4jScript_Internal_468");
		// Agent and Client together are refused with a message and 468 yields false, though the
		// run itself still exits 0.
		assertTrue(output.contains("You can't install agent and client in the same computer.\nI4jScript_Internal_468 -> false"));
		
		run(0, "", "I4jScript_Internal_468");
		// With no flags given, no module is chosen, and 468 refuses that.
		assertTrue(output.contains("You must select Agent, Client or Center to install in this computer.\nI4jScript_Internal_468 -> false"));
		
		StandInContext ctx = run(0, "", "-Vppbe.agent.module.name$Boolean=true", "-Vppbe.client.module.name$Boolean=false",
				"-Vppbe.center.module.name$Boolean=true", "I4jScript_Internal_463");
		assertTrue(output.contains("I4jScript_Internal_463 -> true"));
		// Agent with Center passes 463, and install.module names the agent rather than the center.
		assertEquals("agent", ctx.getVariable("ppbe.install.module"));
		
		ctx = run(0, "", "-Vppbe.agent.module.name$Boolean=false", "-Vppbe.client.module.name$Boolean=false",
				"-Vppbe.center.module.name$Boolean=true", "I4jScript_Internal_484");
		assertTrue(output.contains("I4jScript_Internal_484 -> true"));
		// Center alone passes 484 and is named as the install module.
		assertEquals("center", ctx.getVariable("ppbe.install.module"));
		
		// With nothing chosen, 481 names all three modules on Windows and only the Client elsewhere.
		String[] none = {"-Vppbe.agent.module.name$Boolean=false", "-Vppbe.client.module.name$Boolean=false",
				"-Vppbe.center.module.name$Boolean=false", "I4jScript_Internal_481"};
		// os.name is changed in place, and the reset after the test restores the captured value.
		System.setProperty("os.name", "Linux");
		run(0, "", none);
		assertTrue(output.contains("You must select Client to install in this computer.\nI4jScript_Internal_481 -> false"));
		System.setProperty("os.name", "Windows 10");
		run(0, "", none);
		assertTrue(output.contains("You must select Agent, Client or Center to install in this computer."));
		
		// A recommended setup skips the validation.
		run(0, "", "-VisRecommended$Boolean=true", "-Vppbe.agent.module.name$Boolean=true",
				"-Vppbe.client.module.name$Boolean=true", "-Vppbe.center.module.name$Boolean=false", "I4jScript_Internal_463");
		// Agent with Client, refused by 468 above, passes 463 when isRecommended is set.
		assertTrue(output.contains("I4jScript_Internal_463 -> true"));
	}
	
	@Test
	public void consoleAnswerTwoThreeSelectsClientAndAgent() throws Exception {
		// Console input 2 3 picks two entries, which the flags below show are Client and Agent.
		StandInContext ctx = run(0, "2 3\n", "-c", "I4jScript_Internal_466", "I4jScript_Internal_465",
				"I4jScript_Internal_462", "I4jScript_Internal_467", "I4jScript_Internal_471",
				"I4jScript_Internal_480", "I4jScript_Internal_483", "I4jScript_Internal_506");
		assertEquals(Boolean.TRUE, ctx.getVariable("ppbe.client.module.name"));
		assertEquals(Boolean.TRUE, ctx.getVariable("ppbe.agent.module.name"));
		assertEquals(Boolean.FALSE, ctx.getVariable("ppbe.center.module.name"));
		// That answer makes 462, 471 and 480 true and 467, 483 and 506 false.
		assertTrue(output.contains("I4jScript_Internal_462 -> true\n"));
		assertTrue(output.contains("I4jScript_Internal_467 -> false\n"));
		assertTrue(output.contains("I4jScript_Internal_471 -> true\n"));
		assertTrue(output.contains("I4jScript_Internal_480 -> true\n"));
		assertTrue(output.contains("I4jScript_Internal_483 -> false\n"));
		assertTrue(output.contains("I4jScript_Internal_506 -> false\n"));
	}
	
	@Test
	public void commandLineModuleCenterAndAgentSetsComponentsAndModules() throws Exception {
		// installModule lists modules joined by &, here center and agent, and -q runs unattended.
		StandInContext ctx = run(0, "", "-q", "-VinstallModule=center&agent", "I4jScript_Internal_455",
				"I4jScript_Internal_457", "I4jScript_Internal_453", "I4jScript_Internal_451", "I4jScript_Internal_452");
		assertTrue(output.contains("I4jScript_Internal_455 -> true\n"));
		assertTrue(output.contains("I4jScript_Internal_457 -> true\n"));
		// Both the components and the module flags follow the list, and Client stays off in both.
		assertTrue(ctx.getBooleanVariable("sys.component.Agent"));
		assertTrue(ctx.getBooleanVariable("sys.component.Center"));
		assertFalse(ctx.getBooleanVariable("sys.component.Client"));
		assertEquals(Boolean.TRUE, ctx.getVariable("ppbe.agent.module.name"));
		assertEquals(Boolean.TRUE, ctx.getVariable("ppbe.center.module.name"));
		assertEquals(Boolean.FALSE, ctx.getVariable("ppbe.client.module.name"));
		// isUpdate ends true after this chain, whereas 452 alone without installModule leaves it
		// false.
		assertEquals(Boolean.TRUE, ctx.getVariable("isUpdate"));
		
		ctx = run(0, "", "-q", "I4jScript_Internal_452");
		assertEquals(Boolean.FALSE, ctx.getVariable("isUpdate"));
		
		// The client's flag turns on the Client component alone.
		ctx = run(0, "", "-Vsys.component.31$Boolean=true", "I4jScript_Internal_450");
		assertTrue(ctx.getBooleanVariable("sys.component.Client"));
		assertFalse(ctx.getBooleanVariable("sys.component.Agent"));
	}
	
	@Test
	public void recommendsAgentAloneForItsOwnSerialUpsAndCenterForOthers() throws Exception {
		// protectTarget 0, deviceType 0 (UPS in DeviceType) and a serial port lead to the Agent
		// alone, and the empty answer accepts the proposal.
		StandInContext ctx = run(0, "\n", "-c", "-checked", "-VprotectTarget$Integer=0", "-VdeviceType$Integer=0", "-VisSerialPort$Integer=1",
				"I4jScript_Internal_466", "I4jScript_Internal_470", "I4jScript_Internal_476", "I4jScript_Internal_477",
				"I4jScript_Internal_478", "I4jScript_Internal_479", "I4jScript_Internal_487", "I4jScript_Internal_482");
		assertTrue(output.contains("I4jScript_Internal_476 -> true\n"));
		assertTrue(output.contains("I4jScript_Internal_477 -> true\n"));
		assertTrue(output.contains("I4jScript_Internal_478 -> true\n"));
		assertTrue(output.contains("I4jScript_Internal_479 -> true\n"));
		// Script 487's form component is disabled while its check box is shown and selected.
		assertTrue(output.contains("I4jScript_Internal_487 -> null\nform component component enabled=false\nJCheckBox enabled=true visible=true selected=true"));
		assertTrue(output.contains("Recommended modules: [Agent]"));
		assertTrue(output.contains("I4jScript_Internal_482 -> true\n"));
		// Only the recommended module ends up chosen.
		assertEquals(Boolean.TRUE, ctx.getVariable("ppbe.agent.module.name"));
		assertEquals(Boolean.FALSE, ctx.getVariable("ppbe.client.module.name"));
		assertEquals(Boolean.FALSE, ctx.getVariable("ppbe.center.module.name"));
		
		// protectTarget 1 makes 477 and 478 false and makes Center the proposal, which y accepts.
		ctx = run(0, "y\n", "-c", "-VprotectTarget$Integer=1", "I4jScript_Internal_466", "I4jScript_Internal_477",
				"I4jScript_Internal_478", "I4jScript_Internal_485", "I4jScript_Internal_482");
		assertTrue(output.contains("I4jScript_Internal_477 -> false\n"));
		assertTrue(output.contains("I4jScript_Internal_478 -> false\n"));
		assertTrue(output.contains("I4jScript_Internal_485 -> null\nform component component enabled=false\nJCheckBox enabled=true visible=true selected=true"));
		assertTrue(output.contains("Recommended modules: [Center]"));
		assertEquals(Boolean.TRUE, ctx.getVariable("ppbe.center.module.name"));
		assertEquals(Boolean.FALSE, ctx.getVariable("ppbe.agent.module.name"));
	}
	
	@Test
	public void recommendationRulesForClientDevicesAndMonitoringOthers() throws Exception {
		// Another device watched from here, or no serial port: the Client.
		run(0, "n\n", "-c", "-VprotectTarget$Integer=0", "-VdeviceType$Integer=2", "I4jScript_Internal_466",
				"I4jScript_Internal_486", "I4jScript_Internal_487", "I4jScript_Internal_482");
		// deviceType 2 is ATS, a Client device; 486 selects its check box and 487 leaves its own
		// unselected.
		assertTrue(output.contains("I4jScript_Internal_486 -> null\nform component component enabled=false\nJCheckBox enabled=true visible=true selected=true"));
		assertTrue(output.contains("I4jScript_Internal_487 -> null\nform component component enabled=false\nJCheckBox enabled=true visible=true selected=false"));
		assertTrue(output.contains("Recommended modules: [Client]"));
		// Answering n makes 482 false, where the accepted proposal in the previous test made it
		// true.
		assertTrue(output.contains("I4jScript_Internal_482 -> false\n"));
		
		run(0, "", "-c", "-VprotectTarget$Integer=0", "-VisSerialPort$Integer=0", "-VisMonitorOthers$Integer=1",
				"I4jScript_Internal_466", "I4jScript_Internal_482");
		// No serial port while monitoring others proposes Center and Client together.
		assertTrue(output.contains("Recommended modules: [Center, Client]"));
		
		// Unchecking the recommended setup leaves it.
		StandInContext ctx = run(0, "", "-VisRecommended$Boolean=true", "I4jScript_Internal_470", "I4jScript_Internal_476");
		// Script 470 clears isRecommended, after which 476 yields false.
		assertEquals(Boolean.FALSE, ctx.getVariable("isRecommended"));
		assertTrue(output.contains("I4jScript_Internal_476 -> false\n"));
		
		// An update never takes the recommended path.
		run(0, "", "-VisRecommended$Boolean=true", "-VisUpdate$Boolean=true", "I4jScript_Internal_476");
		assertTrue(output.contains("I4jScript_Internal_476 -> false\n"));
	}
}
