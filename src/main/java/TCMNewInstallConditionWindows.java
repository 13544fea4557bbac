/*
 * Wizard condition that is true when the TCM Utility registry key does not exist. Only this parent
 * key is tested, so any recorded version underneath it makes the condition false.
 */
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

/**
 * True when no TCM registry key exists yet.
 */
public class TCMNewInstallConditionWindows extends WizardBeanCondition {
    private String currentVersion = "";

public void setCurrentVersion(String newCurrentVersion) {
    currentVersion = newCurrentVersion;
}

public String getCurrentVersion() {
    return currentVersion;
}

protected boolean evaluateTrueCondition() {

    boolean result = false;
    try {
	Win32RegistryService reg = (Win32RegistryService)getWizardBean().getServices().getService("win32RegistryService");

	// Checks the parent key rather than its CurrentVersion subkey, so even a key left without
	// version values counts as an existing install.
	if (reg.keyExists(4, "Software\\IBM\\IBM NetVista\\TCM Utility"))
	    result = false;
	else
	    result = true;

    } catch (ServiceException se) {
	// On a registry failure the message is printed and false is returned.
	System.out.println(se.getMessage());
    }
	
    return result;
}

public String defaultName() {
	return "TCM New Install Condition";
}

public String describe() {
    return "Checks for New install";
}

public void build(WizardBuilderSupport builder) {
    super.build(builder);
    builder.putRequiredService("win32RegistryService");
}
}
