import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs a bean through the launcher as the README does: a child process in its own working
 * directory, with stubs/bin first on its PATH.
 */
public abstract class LauncherCase {
	/**
	 * The value ends in "]\n" so that value lines can be appended directly.
	 */
	static final String TCM_KEY = "[4\\SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion]\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The CurrentVersion key as an earlier install left it. */
	static String installed(int version, int major, int minor, int service) {
		// For example, installed(2, 2, 0, 2) gives TCM_KEY + "Version=2\nMajor Release=2\nMinor
		// Release=0\nService Release=2\n".
		return TCM_KEY + "Version=" + version + "\nMajor Release=" + major + "\nMinor Release=" + minor
			+ "\nService Release=" + service + "\n";
	}

	String location() {
		return tmp.getRoot().getPath() + "/";
	}

	void write(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		// This creates folders for nested names such as the Tomcat conf path.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), "UTF-8");
	}

	/** Runs the launcher with these arguments and returns what it printed. */
	String run(String... args) throws Exception {
		// The child uses the test's own JVM. The classpath is made absolute because the child runs
		// in tmp.
		List<String> command = new ArrayList<String>(Arrays.asList(
			System.getProperty("java.home") + "/bin/java", "-cp", new File("target/classes").getAbsolutePath(),
			"com.installshield.wizard.Launcher"));
		command.addAll(Arrays.asList(args));
		// Merging stderr puts usage text and stack traces into the output, which serves as the
		// assertion message.
		ProcessBuilder builder = new ProcessBuilder(command).directory(tmp.getRoot()).redirectErrorStream(true);
		// stubs/bin comes first, so its commands shadow system ones with the same name.
		builder.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
		Process process = builder.start();
		// The output is read to the end before waitFor, so a full pipe cannot stall the child.
		String out = new String(process.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(out, 0, process.waitFor());
		return out;
	}

	/** Runs a condition on this registry and returns its printed result, the last line. */
	String condition(String registry, String... args) throws Exception {
		write("registry.txt", registry);
		String out = run(args).trim();
		// trim drops the final newline. With a single line, lastIndexOf gives -1 and the whole
		// text is kept.
		return out.substring(out.lastIndexOf('\n') + 1);
	}
}
