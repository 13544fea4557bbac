/*
 * Wizard condition that checks the Windows NT CurrentVersion registry key: its CurrentVersion
 * string must contain os1 or os2, and the service pack from CSDVersion must then be at least 4 for
 * an os1 match or 1 for an os2 match. When the key is missing, or a registry call throws, the
 * condition stays true.
 */
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

/**
 * Checks the Windows version and its service pack level.
 */
public class TCMPreReqConditionWindows extends WizardBeanCondition {
    private String servicePack = "";
    private String os1 = "";
    private String os2 = "";
    private String os3 = "";
    private String os4 = "";
    private String os5 = "";

    boolean win2000 = false;
    boolean winNT = false;

public void setServicePack(String newServicePack) {
    servicePack = newServicePack;
}

public String getServicePack() {
    return servicePack;
}

public void setOs1(String newOs1) {
    os1 = newOs1;
}

public String getOs1() {
    return os1;
}

public void setOs2(String newOs2) {
    os2 = newOs2;
}

public String getOs2() {
    return os2;
}

public void setOs3(String newOs3) {
    os3 = newOs3;
}

public String getOs3() {
    return os3;
}

public void setOs4(String newOs4) {
    os4 = newOs4;
}

public String getOs4() {
    return os4;
}

public void setOs5(String newOs5) {
    os5 = newOs5;
}

public String getOs5() {
    return os5;
}

protected boolean evaluateTrueCondition() {

    boolean result = true;
    String ntVersion;
    int sp;
    try {
	Win32RegistryService reg = (Win32RegistryService)getWizardBean().getServices().getService("win32RegistryService");
	if (reg.keyExists(4, "Software\\Microsoft\\Windows NT\\CurrentVersion"))
	{
	    // Default used when reading CSDVersion throws, so a system without that value counts as
	    // service pack 0.
	    String csdVersion = "Service Pack 0";
	    try {
		csdVersion = reg.getStringValue( 4, "Software\\Microsoft\\Windows NT\\CurrentVersion", "CSDVersion", true );
	    } catch (ServiceException se) {
	    }

	    ntVersion = reg.getStringValue( 4, "Software\\Microsoft\\Windows NT\\CurrentVersion", "CurrentVersion", true );
	    // A substring test with os1 tried first, so os1 wins when both match; a version containing
	    // neither makes the condition false.
	    if (ntVersion.indexOf(os1) != -1)
	    {
		winNT = true;
	    } else if (ntVersion.indexOf(os2) != -1)
	    {
		win2000 = true;
	    } else 
		result = false;

	    if (result)
	    {
		// The service pack number is the last digit of CSDVersion (6 in "Service Pack 6a"), 0 if none
		String spDigits = csdVersion.replaceAll("[^0-9]", "");
		// Example: "Service Pack 6a" keeps the digits "6" and gives 6, while "Service Pack 12"
		// gives 2 because only the final digit is used.
		sp = spDigits.length() == 0 ? 0 : Integer.parseInt(spDigits.substring(spDigits.length() - 1));
		// An os1 match with pack 3 fails here, while an os2 match with pack 1 or higher passes.
		if (winNT && (sp < 4))
		    result = false;
		else if (win2000 && (sp < 1))
		    result = false;
	    }
	}
    } catch (ServiceException se) {
	System.out.println(se.getMessage());
    }
	
    return result;
}

public String defaultName() {
	return "TCM Pre Req Check";
}

public String describe() {
    return "Checks Pre Reqs.";
}

public void build(WizardBuilderSupport builder) {
    super.build(builder);
    builder.putRequiredService("win32RegistryService");
}
}
