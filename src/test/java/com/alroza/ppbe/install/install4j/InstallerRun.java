package com.alroza.ppbe.install.install4j;

import static org.junit.Assert.assertEquals;

import com.install4j.runtime.installer.helper.Launcher;
import com.install4j.runtime.installer.helper.StandInContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Runs classes as the start command does, on a context the test reads afterwards, with the
 * given answers on standard input; what the run printed is kept in output.
 */
class InstallerRun {

	static final String ACTIONS = "com.alroza.ppbe.install.install4j.";
	
	static String output;
	
	static StandInContext run(int status, String input, String... args) throws Exception {
		return run(new StandInContext(), status, input, args);
	}
	
	static StandInContext run(StandInContext context, int status, String input, String... args) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		System.setOut(new PrintStream(printed, true));
		try {
			assertEquals(status, Launcher.run(args, context));
		} finally {
			System.setIn(in);
			System.setOut(out);
			output = printed.toString();
			out.print(output);
		}
		return context;
	}
	
	/** Registers the product at dir in a registry file beside it. */
	static void register(String version, File dir) throws IOException {
		File registry = new File(dir.getParentFile(), "registry.txt");
		write(registry, Common.APP_ID + ";" + version + ";" + dir.getAbsolutePath());
		System.setProperty("install4j.registry", registry.getPath());
	}
	
	static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}
	
	/** Undoes what a test set on the JVM: the registry, the platform, an overridden version. */
	static void reset(String osName) {
		System.clearProperty("install4j.registry");
		System.clearProperty("sys.version");
		System.setProperty("os.name", osName);
	}
}
