/*
 * Wizard condition that is true only when the version recorded under the TCM Utility
 * CurrentVersion registry key equals the currentVersion property. evaluateTrueCondition reads four
 * 32-bit values, weights them into one integer and compares that with the property parsed as a
 * decimal integer; build declares the registry service it needs.
 */
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

/**
 * True when the installed TCM version equals the configured current version.
 */
public class TCMInplaceInstallConditionWindows extends WizardBeanCondition {
    /**
     * Parsed with Integer.parseInt only when the registry key exists, so it must then hold digits
     * such as "12003".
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
	    // Weights are 10000, 1000, 100 and 1: Version 1, Major 2, Minor 0, Service 3 give 12003.
	    ver += reg.get32BitValue(4, "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Major Release") * 1000; 
	    ver += reg.get32BitValue(4, "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Minor Release") * 100; 
	    ver += reg.get32BitValue(4, "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Service Release");

	    if (Integer.parseInt(currentVersion) == ver)
		result = true;

	} else {
	    result = false;
	}
    } catch (ServiceException se) {
	// A registry failure is printed and false is returned.
	System.out.println(se.getMessage());
    }
	
    return result;
}

public String defaultName() {
	return "TCM Inplace Install Condition";
}

public String describe() {
    return "Checks for inplace install";
}

public void build(WizardBuilderSupport builder) {
    super.build(builder);
    builder.putRequiredService("win32RegistryService");
}
}
