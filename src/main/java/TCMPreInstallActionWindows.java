/*
 * Wizard action that stops the Tomcat and IBM-TCM services and unregisters both, and on an upgrade
 * also deletes, renames and removes older TCM files. Each table row holds a command, a failure
 * message and the install type it applies to; rows run in order and each is waited on.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.IOException;

public class TCMPreInstallActionWindows extends WizardAction {

    private String installType;

    public void setInstallType(String newInstallType) {
	installType = newInstallType;
    }
    public String getInstallType() {
	return installType;
    }

    
public void execute(WizardBeanEvent evt) {
	Process p = null;

	String tcmInstloc = resolveString("$P(absoluteInstallLocation)");

	//------------------------------------------------------------
	// Stop and remove the Tomcat and TCM services; on upgrade,
	// also clean up old configuration files
	//------------------------------------------------------------

	Runtime r = Runtime.getRuntime();
	// del, rename and rd are cmd built-ins rather than executables, so those rows go through cmd
	// /c, since Runtime.exec does not start a shell by itself.
	String[][] instAry={
	    {"net stop Tomcat","TCM - Could not stop the Tomcat Service","All"},
	    {"net stop IBM-TCM","TCM - Could not stop the TCM Service","All"},
	    {"\"" + tcmInstloc + "TCM\\Tomcat\\jakarta-tomcat-3.2.3\\bin\\jk_nt_service.exe\" -r Tomcat","TCM - Could not remove the Tomcat Service","All"},
	    {"\"" + tcmInstloc + "TCM\\rmvsvc\" TCM","TCM - Could not remove the TCM Service","All"},

	    {"cmd /c del /f /q \"" + tcmInstloc + "TCM\\tcmTaskGUIConfig.properties\"","TCM - Could not remove tcmTaskGUIConfig.properties.","Upgrade"},
	    {"cmd /c rename \"" + tcmInstloc + "TCM\\tcmUserConfig.properties\" tcmConfig.properties","TCM - Could not rename tcmUserConfig.properties to tcmConfig.properties","Upgrade"},
	    {"cmd /c rd /s /q  \"" + tcmInstloc + "TCM/plugins\"","TCM - Could not remove plugins directory.","Upgrade"}

	};
	for (int i=0; i<instAry.length; i++) {
	    p = null;
	    String cmd=instAry[i][0];
	    String errMsg=instAry[i][1];
	    String rowInstallType=instAry[i][2];
	    // Rows marked All always run, Upgrade rows only when installType equals "Upgrade"; equals
	    // is called on the row value, so a null installType matches nothing and leaves only the
	    // All rows.
	    if (rowInstallType.equals("All")||rowInstallType.equals(installType))
	    {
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
		    // A non-zero exit prints the row's message and the loop continues with the next row.
		    if (p.exitValue() != 0) {
			System.out.println(errMsg + "\n");
		    }
		}
	    }
	}

}
}
