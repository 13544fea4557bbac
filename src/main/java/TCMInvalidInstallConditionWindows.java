/*
 * Wizard condition that is true only when the version recorded under the TCM Utility
 * CurrentVersion registry key is greater than the currentVersion property. It reads four 32-bit
 * values, weights them into one integer and compares that with the property parsed as a decimal
 * integer; build declares the registry service it needs.
 */
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

/**
 * True when the installed TCM version is newer than the configured current version.
 */
public class TCMInvalidInstallConditionWindows extends WizardBeanCondition {
    /**
     * Must hold a decimal integer whenever the registry key exists, because Integer.parseInt runs
     * on it then.
     */
    private String currentVersion = "";

public void setCurrentVersion(String newCurrentVersion) {
    currentVersion = newCurrentVersion;
}

public String getCurrentVersion() {
    return currentVersion;
}

protected boolean evaluateTrueCondition() {

    boolean result = false;
    int ver = 0;
    try {
	Win32RegistryService reg = (Win32RegistryService)getWizardBean().getServices().getService("win32RegistryService");
	if (reg.keyExists(4, "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion")) {

	    // Combine the registry release parts into one comparable number
	    ver = reg.get32BitValue(4, "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Version") * 10000; 
	    // Version 1, Major 2, Minor 1, Service 0 sum to 10000 + 2000 + 100 + 0 = 12100.
	    ver += reg.get32BitValue(4, "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Major Release") * 1000; 
	    ver += reg.get32BitValue(4, "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Minor Release") * 100; 
	    ver += reg.get32BitValue(4, "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Service Release");

	    // Strictly less: configured 12003 against registry 12100 gives true, while equal numbers
	    // give false.
	    if (Integer.parseInt(currentVersion) < ver)
		result = true;

	} else {
	    result = false;
	}
    } catch (ServiceException se) {
	System.out.println(se.getMessage());
    }
	
    return result;
}

public String defaultName() {
	return "TCM Invalid Install Condition";
}

public String describe() {
    return "Checks for invalid install";
}

public void build(WizardBuilderSupport builder) {
    super.build(builder);
    builder.putRequiredService("win32RegistryService");
}
}
