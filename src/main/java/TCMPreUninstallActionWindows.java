/*
 * Wizard action that stops the Tomcat and IBM-TCM services and unregisters both with rmvsvc under
 * the install location, one command at a time. Exit codes are not examined; only launch and
 * interrupt errors are printed, so every command is attempted.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.IOException;

public class TCMPreUninstallActionWindows extends WizardAction {

public void execute(WizardBeanEvent evt) {
	Process p = null;

	String tcmInstloc = resolveString("$P(absoluteInstallLocation)");

    //------------------------------------------------------------
    // Stop and remove the Tomcat and TCM services
    //------------------------------------------------------------

	Runtime r = Runtime.getRuntime();
	String[][] instAry={
	    {"net stop Tomcat","TCM - Could not stop the Tomcat Service"},
	    {"net stop IBM-TCM","TCM - Could not stop the TCM Service"},
	    {"\"" + tcmInstloc + "TCM\\rmvsvc\" Tomcat","TCM - Could not remove the Tomcat Service"},
	    {"\"" + tcmInstloc + "TCM\\rmvsvc\" TCM","TCM - Could not remove the TCM Service"}
	};
	for (int i=0; i<instAry.length; i++) {
	    p = null;
	    String cmd=instAry[i][0];
	    try {
		p = r.exec(cmd);
	    } catch (IOException ie) {
		System.out.println(ie.getMessage());
	    }
	    // waitFor makes each command finish before the next starts, so both services are stopped
	    // before rmvsvc removes them.
	    if (p != null) {
		try {
		    p.waitFor();
		} catch (InterruptedException ie) {
		    System.out.println(ie.getMessage());
		}
	    }
	}

}
}
