import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

	/**
	 * True only when the CurrentVersion key exists and currentVersion is strictly greater than the
	 * installed combined version. A missing key or a service error gives false.
	 */
	public class TCMUpgradeInstallConditionWindows extends WizardBeanCondition
	{
	
	// get/setCurrentVersion: IS style bean property.
	private String currentVersion = "";
	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}
	public String getCurrentVersion() {
		return currentVersion;
	}
	
	/**
	* Evaluate whether the condition is true or false. The return value should
	* be true if and only if the condition is satisfied.
	*/
	protected boolean evaluateTrueCondition()
	{
		boolean trueCondition = false;  // by default it's false
	
		try{
			// get a reference to the registry service
			Win32RegistryService registry =
				(Win32RegistryService)getWizardBean().getServices().getService("win32RegistryService");
			// see if the registry settings are there
			if (registry.keyExists(4,   			                      "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion")){
				int version = 10000 * registry.get32BitValue(4,
					"Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Version") +
					1000 * registry.get32BitValue(4,
					 "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Major Release") +
					100 * registry.get32BitValue(4,
					 "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Minor Release") +
					registry.get32BitValue(4,
					 "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Service Release");
				// check current version.
				if(Integer.parseInt(currentVersion) > version) trueCondition = true;
			}
		}
		catch (ServiceException e)
		{
	    	System.out.println(e.getMessage());
		}
		
		return trueCondition;
	}
	
	public String defaultName()
	{
		return "TCM Upgrade Install Condition";
	}

	public String describe()
	{
		return "Checks for upgrade install";
	}

	 public void build(WizardBuilderSupport support) {
		super.build(support);

		// need this service 
		support.putRequiredService("win32RegistryService");
	}
}
