/*
 * Tests the rules under the jobs at their edges: the four version conditions against one installed
 * release, the prerequisite check across NT versions and service packs, and the registry values
 * that set the install location for an SU3 install.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules that the jobs rest on, at their boundaries. */
public class RulesTest extends LauncherCase {
	static final String[] VERSION_BEANS = {"TCMInplaceInstallConditionWindows", "TCMUpgradeInstallConditionWindows",
		"TCMInvalidInstallConditionWindows", "TCMSU3InstallConditionWindows"};

	/**
	 * Runs the four beans in VERSION_BEANS order on one registry and joins the last word of each
	 * printed line, so the result reads like "true false false true".
	 */
	String versionResults(String registry, String currentVersion) throws Exception {
		String results = "";
		for (int i = 0; i < VERSION_BEANS.length; i++) {
			String result = condition(registry, VERSION_BEANS[i], "currentVersion=" + currentVersion);
			results += result.substring(result.lastIndexOf(' ') + 1) + " ";
		}
		return results.trim();
	}

	/** Installed 22002; the results of in-place, upgrade, invalid and SU3 (the job tests hold the other true cases). */
	@Test
	public void versionComparisons() throws Exception {
		String installed = installed(2, 2, 0, 2);
		assertEquals("true false false true", versionResults(installed, "22002"));
		assertEquals("false true false true", versionResults(installed, "22003"));
		assertEquals("false false true false", versionResults(installed, "22001"));
		String parentOnly = "[4\\SOFTWARE\\IBM\\IBM NetVista\\TCM Utility]\n";
		// A TCM Utility key without CurrentVersion makes every version condition false, yet it
		// still counts as an existing install for the new-install bean.
		assertEquals("false false false false", versionResults(parentOnly, "22002"));
		assertEquals("TCM New Install Condition: false", condition(parentOnly, "TCMNewInstallConditionWindows"));
	}

	String preReq(String ntKey) throws Exception {
		return condition(ntKey, "TCMPreReqConditionWindows", "os1=4.0", "os2=5.0");
	}

	@Test
	public void preReqRules() throws Exception {
		String nt = "[4\\Software\\Microsoft\\Windows NT\\CurrentVersion]\nCurrentVersion=";
		// On 4.0, Service Pack 3 and an empty CSDVersion fail while 4 and 6a pass; 5.0 with no
		// CSDVersion and 5.1 fail; a registry without the NT key passes.
		assertEquals("TCM Pre Req Check: false", preReq(nt + "4.0\nCSDVersion=Service Pack 3\n"));
		assertEquals("TCM Pre Req Check: true", preReq(nt + "4.0\nCSDVersion=Service Pack 4\n"));
		assertEquals("TCM Pre Req Check: true", preReq(nt + "4.0\nCSDVersion=Service Pack 6a\n"));
		assertEquals("TCM Pre Req Check: false", preReq(nt + "4.0\nCSDVersion=\n"));
		assertEquals("TCM Pre Req Check: false", preReq(nt + "5.0\n"));
		assertEquals("TCM Pre Req Check: false", preReq(nt + "5.1\nCSDVersion=Service Pack 2\n"));
		assertEquals("TCM Pre Req Check: true", preReq("[4\\Software\\Microsoft\\Windows]\n"));
	}

	@Test
	public void setInstLocationFromSU3Install() throws Exception {
		// Unlike the newer install in JobsTest, Install Location is used here with a backslash
		// added, and Operations Utility is appended to Program Folder; no product.properties
		// exists beforehand.
		write("registry.txt", installed(2, 1, 0, 3)
			+ "Long PathName=D:\\Long Path\nInstall Location=D:\\SU3\nProgram Folder=Utilities\n");
		run("TCMSetInstLocationActionWindows");
		assertEquals("product.installLocation=D:\\SU3\\\nenhanceddesktopicon1.folder=Utilities\\Operations Utility\n",
			read("product.properties"));
	}
}
