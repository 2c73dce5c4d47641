/*
 * Drives the data upgrade actions through InstallerRun against a temporary installation folder
 * registered as version 1.4, then checks the outcome directly in H2 databases over JDBC.
 * createEventLog seeds an EVENT_LOG table with two rows, and the actions run with the Agent or
 * Client module flagged as installed. count reads back the first column of a single-row query.
 * Prompt answers are given as text on standard input, and reset restores the JVM properties that
 * InstallerRun and the tests change.
 */
package com.alroza.ppbe.install.install4j;

import static com.alroza.ppbe.install.install4j.InstallerRun.ACTIONS;
import static com.alroza.ppbe.install.install4j.InstallerRun.register;
import static com.alroza.ppbe.install.install4j.InstallerRun.run;
import static com.alroza.ppbe.install.install4j.InstallerRun.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Agent's data source upgrade and the Client's log conversion on an upgrade.
 */
public class DataUpgradeTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private final String osName = System.getProperty("os.name");
	private File installed;
	
	@Before
	public void setUp() throws Exception {
		installed = new File(folder.getRoot(), "PowerMaster");
		// Every test starts from a registered 1.4, the same version the data source action
		// receives as preVersion.
		register("1.4", installed);
	}
	
	@After
	public void reset() {
		InstallerRun.reset(osName);
	}
	
	/**
	 * Only the first column of the first row is read, so sql must be a query such as SELECT
	 * COUNT(*).
	 */
	private int count(String url, String user, String password, String sql) throws Exception {
		Connection conn = DriverManager.getConnection(url, user, password);
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		rs.next();
		int count = rs.getInt(1);
		conn.close();
		return count;
	}
	
	private void createEventLog(String url, String user, String password) throws Exception {
		Connection conn = DriverManager.getConnection(url, user, password);
		Statement stmt = conn.createStatement();
		stmt.executeUpdate("CREATE TABLE EVENT_LOG(ID INT, MSG VARCHAR)");
		stmt.executeUpdate("INSERT INTO EVENT_LOG VALUES (1, 'power failure'), (2, 'power restored')");
		conn.close();
	}
	
	private void upgradeDataSource(int status, String answer) throws Exception {
		// status is the exit status the run must end with; answer is fed to the action's prompt.
		run(status, answer, "-dir", installed.getPath(), "-VhasInstalled$Boolean=true", "-Vppbe.agent.module.name$Boolean=true",
				"-VpreVersion=1.4", ACTIONS + "UpgradeDataSourceAction");
	}
	
	@Test
	public void internalDataSourceLosesItsOldLoggingRows() throws Exception {
		// This is the file MigrateDataSource opens for an INTERNAL source, but without IFEXISTS,
		// so this connection creates the database.
		String url = "jdbc:h2:" + installed.getPath() + "/etc/Agent/db/ppbe_130";
		createEventLog(url, "sa", "");
		write(new File(installed, "etc/Agent/preference.xml"), "<preference><data_source><type>internal</type></data_source></preference>");
		
		// With an internal source the old rows are dropped with no answer needed, which leaves
		// EVENT_LOG empty.
		upgradeDataSource(0, "");
		assertEquals(0, count(url, "sa", "", "SELECT COUNT(*) FROM EVENT_LOG"));
	}
	
	private void externalPreference(String url, String password) throws Exception {
		write(new File(installed, "etc/Agent/preference.xml"), "<preference><data_source><type>external</type><property>"
				+ "<username>pm</username><password>" + password + "</password><url>" + url + "</url>"
				+ "<driver_class_name>org.h2.Driver</driver_class_name></property></data_source></preference>");
	}
	
	@Test
	public void externalDataSourceDropsOldRowsOnlyWhenTheUserSaysYes() throws Exception {
		String url = "jdbc:h2:" + folder.getRoot().getPath() + "/external";
		createEventLog(url, "pm", "secret");
		externalPreference(url, "secret");
		
		// Answer 1 declines deleting the old rows, so both remain.
		upgradeDataSource(0, "1\n");
		assertEquals(2, count(url, "pm", "secret", "SELECT COUNT(*) FROM EVENT_LOG"));
		
		// A migration that fails, here on a wrong password, fails the action.
		externalPreference(url, "wrong");
		// The migration fails on the wrong password before anything is deleted, so the two rows
		// stay even though answer 0 asks for the purge.
		upgradeDataSource(1, "0\n");
		assertEquals(2, count(url, "pm", "secret", "SELECT COUNT(*) FROM EVENT_LOG"));
		
		externalPreference(url, "secret");
		
		// Answer 0 agrees, and the source's rows are deleted.
		upgradeDataSource(0, "0\n");
		assertEquals(0, count(url, "pm", "secret", "SELECT COUNT(*) FROM EVENT_LOG"));
	}
	
	private void convertLogs(String preVersion) throws Exception {
		run(0, "", "-q", "-dir", installed.getPath(), "-VhasInstalled$Boolean=true", "-Vppbe.client.module.name$Boolean=true",
				"-VpreVersion=" + preVersion, ACTIONS + "UpgradeXmlToDbAction");
	}
	
	@Test
	public void clientLogsBelowOneFiveBecomeDatabaseRows() throws Exception {
		write(new File(installed, "etc/Client/logs.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><logs>"
				+ "<event time=\"2019-01-02 10:00:00\"><message>Utility power failure</message></event>"
				+ "<event time=\"2019-01-02 10:05:00\"><message>Utility power restored</message></event></logs>");
		
		// Previous versions 1.5 and 1.10 compare as numbers and are not below 1.5, so no
		// conversion runs and no db folder is created.
		convertLogs("1.5");
		convertLogs("1.10");
		assertFalse(new File(installed, "etc/Client/db").exists());
		
		convertLogs("1.4");
		String url = "jdbc:h2:" + installed.getPath() + "/etc/Client/db/ppbe_130";
		// Tag and attribute names keep their lowercase spelling as quoted H2 identifiers, so
		// attribute time and child message both become columns of table event.
		assertEquals(2, count(url, "sa", "", "SELECT COUNT(*) FROM \"event\""));
		assertEquals(1, count(url, "sa", "", "SELECT COUNT(*) FROM \"event\" WHERE \"message\" = 'Utility power restored' AND \"time\" = '2019-01-02 10:05:00'"));
	}
}
