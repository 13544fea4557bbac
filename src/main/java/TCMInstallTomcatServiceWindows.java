/*
 * Wizard action that starts the Tomcat service and then the IBM-TCM service with net start. Each
 * table row pairs a command with the message printed when it fails; commands run in order and each
 * is waited on, so a failed first start does not stop the second.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.IOException;

public class TCMInstallTomcatServiceWindows extends WizardAction {

    private String installType;

    public void setInstallType(String newInstallType) {
	installType = newInstallType;
    }
    public String getInstallType() {
	return installType;
    }

public void execute(WizardBeanEvent evt) {
	Process p = null;

	//------------------------------------------------------------
	// Start the Tomcat and TCM services
	//------------------------------------------------------------

	Runtime r = Runtime.getRuntime();
	String[][] instAry={
	    {"net start Tomcat","TCM - Could not start the Tomcat Service"},
	    {"net start IBM-TCM","TCM - Could not start the TCM Service"}
	};
	for (int i=0; i<instAry.length; i++) {
	    p = null;
	    String cmd=instAry[i][0];
	    String errMsg=instAry[i][1];
	    try {
		p = r.exec(cmd);
	    } catch (IOException ie) {
		System.out.println(ie.getMessage());
	    }
	    if (p != null) {
		try {
		    p.waitFor();
		} catch (InterruptedException ie) {
		    System.out.println(ie.getMessage());
		}
		// exitValue is read only after waitFor has returned; if exec threw, p stays null and the
		// row is skipped without a message.
		if (p.exitValue() != 0) {
		    System.out.println(errMsg + "\n");
		}
	    }
	}
}

} /* End of Class */
