/*
 * Runs each installer bean once through the launcher, in a fresh temporary folder per test, and
 * checks either the last line a condition prints or the files an action rewrites. A test seeds
 * registry.txt, product.properties or other files with write(), then calls run() or condition(),
 * which start a separate process and fail on a non-zero exit, so every bean must finish cleanly
 * even when it only logs a problem. services.txt lists started services: the start bean fills it
 * and the stop beans empty it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;

/** One test a job of JOBS.md, in its order. */
public class JobsTest extends LauncherCase {
	/**
	 * The opening of a registry key line with no closing bracket, so a test can finish it with "]"
	 * for this key or with " Release 2]" for the key that postInstall rewrites.
	 */
	static final String UNINSTALL_KEY = "[4\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\IBM NetVista Thin Client Manager Operations Utility";

	@Test
	public void addSlash() throws Exception {
		write("product.properties", "product.installLocation=C:\\TCM\n");
		run("TCMAddSlashActionWindows");
		// The whole file is compared, so the bean must add exactly one trailing backslash and
		// write no other property.
		assertEquals("product.installLocation=C:\\TCM\\\n", read("product.properties"));
	}

	@Test
	public void newInstall() throws Exception {
		assertEquals("TCM New Install Condition: true", condition("", "TCMNewInstallConditionWindows"));
	}

	@Test
	public void inplaceInstall() throws Exception {
		// This test and the next two keep currentVersion the same and change only the installed
		// key, and each installed key selects a different condition.
		assertEquals("TCM Inplace Install Condition: true",
			condition(installed(2, 2, 0, 2), "TCMInplaceInstallConditionWindows", "currentVersion=22002"));
	}

	@Test
	public void upgradeInstall() throws Exception {
		assertEquals("TCM Upgrade Install Condition: true",
			condition(installed(2, 1, 0, 3), "TCMUpgradeInstallConditionWindows", "currentVersion=22002"));
	}

	@Test
	public void invalidInstall() throws Exception {
		assertEquals("TCM Invalid Install Condition: true",
			condition(installed(2, 2, 0, 3), "TCMInvalidInstallConditionWindows", "currentVersion=22002"));
	}

	@Test
	public void su3Install() throws Exception {
		// Unlike the three tests above, currentVersion is changed here to go with the installed
		// key used in upgradeInstall.
		assertEquals("TCM is SU3 installed Condition: true",
			condition(installed(2, 1, 0, 3), "TCMSU3InstallConditionWindows", "currentVersion=21003"));
	}

	@Test
	public void preReq() throws Exception {
		assertEquals("TCM Pre Req Check: true", condition(
			"[4\\Software\\Microsoft\\Windows NT\\CurrentVersion]\nCurrentVersion=5.0\nCSDVersion=Service Pack 1\n",
			"TCMPreReqConditionWindows", "os1=4.0", "os2=5.0"));
	}

	@Test
	public void setInstLocationFromNewerInstall() throws Exception {
		// The short Install Location is passed over: for this install the bean takes Long
		// PathName, adds the trailing backslash, and copies Program Folder into the desktop icon
		// folder, replacing the old location line in place.
		write("registry.txt", installed(2, 2, 0, 2)
			+ "Long PathName=D:\\Long Path\nInstall Location=D:\\LONGPA~1\\\nProgram Folder=Utilities\\Operations\n");
		write("product.properties", "product.installLocation=C:\\TCM\\\n");
		run("TCMSetInstLocationActionWindows");
		assertEquals("product.installLocation=D:\\Long Path\\\nenhanceddesktopicon1.folder=Utilities\\Operations\n",
			read("product.properties"));
	}

	@Test
	public void uninstallSU3() throws Exception {
		// With no uninstall key the bean only logs an empty command, and run() still demands exit
		// code 0.
		assertTrue(run("TCMUninstallSU3ActionWindows").contains("Empty command"));	// no entry: logged only
		write("registry.txt", UNINSTALL_KEY + "]\nUninstallString=touch uninstalled\n");
		run("TCMUninstallSU3ActionWindows");
		// The UninstallString is run as a command in the working folder, so touch leaves this file
		// behind.
		assertTrue(new File(tmp.getRoot(), "uninstalled").exists());
	}

	@Test
	public void preInstallStopsServices() throws Exception {
		write("services.txt", "Tomcat\nIBM-TCM\n");
		run("TCMPreInstallActionWindows");
		assertEquals("", read("services.txt"));
	}

	@Test
	public void shortNameRecordsLongPath() throws Exception {
		write("product.properties", "product.installLocation=C:\\LongPath\\\n");
		String out = run("TCMShortNameWindows", "install");
		// The long path is recorded as the first value of the CurrentVersion key, and the install
		// location is then replaced by a short c:\ form.
		assertTrue(read("registry.txt").contains(TCM_KEY + "Long PathName=C:\\LongPath\\\n"));
		assertTrue(out, out.contains("C:\\LongPath\\TCM\\c2sp"));
		assertEquals("product.installLocation=c:\\NETVIS~1\\\n", read("product.properties"));
	}

	@Test
	public void regConfigInstall() throws Exception {
		write("product.properties", "product.installLocation=C:\\TCM\\\nenhanceddesktopicon1.folder=My Folder\n");
		run("TCMRegConfigWindows", "install");
		String registry = read("registry.txt");
		Calendar today = Calendar.getInstance();
		// Calendar months count from 0, hence the +1; the expected date has no zero padding and
		// runs month-day-year.
		String date = (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH) + "-" + today.get(Calendar.YEAR);
		// Every parent key is written ahead of the TCM key, each on its own line, because the
		// registry stub creates the parents first.
		assertTrue(registry, registry.startsWith("[4\\SOFTWARE]\n[4\\SOFTWARE\\IBM]\n[4\\SOFTWARE\\IBM\\IBM NetVista]\n"));
		assertTrue(registry, registry.contains(TCM_KEY + "Major Release=2\nMinor Release=0\nService Release=2\nVersion=2\nInstall Location=C:\\TCM\\\n"));
		assertTrue(registry, registry.contains("\nInstall Date=" + date + "\n"));
		assertTrue(registry, registry.matches("(?s).*\nInstall Time=\\d{1,2}:\\d{1,2}:\\d{1,2}\n.*"));
		assertTrue(registry, registry.endsWith("\nProgram Folder=My Folder\n"));
		// Feeding the written registry back to the in-place condition checks that install leaves
		// exactly what that condition reads as the current release.
		assertEquals("TCM Inplace Install Condition: true",
			condition(registry, "TCMInplaceInstallConditionWindows", "currentVersion=22002"));
	}

	@Test
	public void regConfigUninstall() throws Exception {
		write("registry.txt", installed(2, 2, 0, 2) + "[4\\SOFTWARE\\IBM\\IBM NetVista\\Other]\nx=1\n");
		run("TCMRegConfigWindows", "uninstall");
		// Uninstall removes the TCM Utility key with its CurrentVersion child but keeps the parent
		// keys and the sibling Other key with its value.
		assertEquals("[4\\SOFTWARE]\n[4\\SOFTWARE\\IBM]\n[4\\SOFTWARE\\IBM\\IBM NetVista]\n[4\\SOFTWARE\\IBM\\IBM NetVista\\Other]\nx=1\n",
			read("registry.txt"));
	}

	@Test
	public void tomcatConfig() throws Exception {
		String conf = "TCM/Tomcat/jakarta-tomcat-3.2.3/conf/";
		write(conf + "server.xml", "<Server>\n<!-- TCM_PathInfo -->\n<Other/>\n</Server>\n");
		write(conf + "tomcat.policy", "grant {\n};\n//TCM webapp policy\nend\n");
		write("TCM\\Tomcat\\jakarta-tomcat-3.2.3\\conf\\wrapper.properties",
			"a=1\nwrapper.tomcat_home=<put your Tomcat home>\nwrapper.java_home=<put your Java home>\nz=2\n");
		write("product.properties", "product.installLocation=" + location() + "\n");
		run("TCMTomcatConfigActionCommon", "installType=Windows");
		String loc = location();
		// The Context element goes right after the TCM_PathInfo marker line, which stays, and
		// docBase is the install location followed by TCM/profiles.
		assertEquals("<Server>\n<!-- TCM_PathInfo -->\n         <Context path=\"/profiles\"\n                  docBase=\""
			+ loc + "TCM/profiles\"\n                  crossContext=\"false\"\n                  debug=\"0\"\n"
			+ "                  reloadable=\"true\" >\n         </Context>\n<Other/>\n</Server>\n", read(conf + "server.xml"));
		String policy = read(conf + "tomcat.policy");
		assertTrue(policy, policy.startsWith("grant {\n// TCM Permission\npermission java.io.FilePermission \""
			+ loc + "TCM/profiles/*\", \"read\";\n};\n//TCM webapp policy\ngrant codeBase "));
		assertTrue(policy, policy.endsWith("permission java.io.FilePermission \"" + loc
			+ "TCM/tcmConfig.properties\", \"read\";\n};\nend\n"));
		// Each placeholder value is replaced by its path followed by an extra empty line, which
		// the expected text keeps.
		assertEquals("a=1\nwrapper.tomcat_home=" + loc + "TCM\\Tomcat\\jakarta-tomcat-3.2.3\n\nwrapper.java_home="
			+ loc + "TCM\\IBMJava2-13\n\nz=2\n", read(conf + "wrapper.properties"));
	}

	@Test
	public void postInstall() throws Exception {
		write("registry.txt", UNINSTALL_KEY + " Release 2]\nUninstallString=old\n");
		write("product.properties", "product.installLocation=" + location() + "\n");
		run("TCMPostInstallActionWindows");
		String loc = location();
		assertTrue(read("registry.txt").endsWith("\nUninstallString=\"" + loc + "TCM\\IBMJava2-13\\bin\\java\" -cp \""
			+ loc + "TCM\\_uninst\\unInstallTCM.jar\" run\n"));
		assertEquals("set TCMINSTLOC=" + loc + "\nset TCMJVMBASE=" + loc + "TCM\\IBMJava2-13\\bin\nset TOMCAT_HOME="
			+ loc + "TCM\\Tomcat\\jakarta-tomcat-3.2.3\nset JAVA_HOME=" + loc + "TCM\\IBMJava2-13\n",
			read("TCM\\setJVMenv.bat"));
		assertTrue(read("TCM\\Tomcat\\jakarta-tomcat-3.2.3\\bin\\startup.bat").endsWith("call \"%TOMCAT_HOME%\\bin\\tomcat\" start\n"));
		assertTrue(read("TCM\\Tomcat\\jakarta-tomcat-3.2.3\\bin\\shutdown.bat").endsWith("call \"%TOMCAT_HOME%\\bin\\tomcat\" stop\n"));
		assertTrue(read("TCM\\runTCMServ.bat").contains(" com.ibm.tcm.TCMStarter > \"" + loc + "TCM\\log\\systemout.log\"\n"));
		assertTrue(read("TCM\\stopTCMServ.bat").contains(" com.ibm.tcm.commandline.CliConsole STOP\n"));
	}

	@Test
	public void startServicesTwice() throws Exception {
		assertFalse(run("TCMInstallTomcatServiceWindows").contains("Could not"));
		assertEquals("Tomcat\nIBM-TCM\n", read("services.txt"));
		String again = run("TCMInstallTomcatServiceWindows");
		// A second start finds both services already listed and reports each as not started, yet
		// the process still exits with 0.
		assertTrue(again, again.contains("TCM - Could not start the Tomcat Service\n"));
		assertTrue(again, again.contains("TCM - Could not start the TCM Service\n"));
	}

	@Test
	public void preUninstallStopsStartedServices() throws Exception {
		run("TCMInstallTomcatServiceWindows");
		run("TCMPreUninstallActionWindows");
		assertEquals("", read("services.txt"));
	}
}
