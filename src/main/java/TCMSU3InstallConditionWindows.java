import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

	/**
	 * True only when the CurrentVersion key exists and its combined version is no greater than
	 * currentVersion. A missing key gives false.
	 */
	public class TCMSU3InstallConditionWindows extends WizardBeanCondition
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
		// Starts true, so a registry service error leaves the condition true.
		boolean trueCondition = true;
	
		try{
			// get a reference to the registry service
			Win32RegistryService registry =
				(Win32RegistryService)getWizardBean().getServices().getService("win32RegistryService");
			// see if the registry settings are there
			if (registry.keyExists(4,   			                      "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion")){
				// Combined version is Version*10000 + Major*1000 + Minor*100 + Service. For
				// example, 2,1,0,3 gives 21003. Values of ten or more would spill into the next
				// digit.
				int version = 10000 * registry.get32BitValue(4,
					"Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Version") +
					1000 * registry.get32BitValue(4,
					 "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Major Release") +
					100 * registry.get32BitValue(4,
					 "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Minor Release") +
					registry.get32BitValue(4,
					 "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Service Release");
				// check current version.
				if(Integer.parseInt(currentVersion) < version) trueCondition = false;
			}
			else trueCondition = false;
		}   
		catch (ServiceException e)
		{
	    	System.out.println(e.getMessage());
		}
		
		return trueCondition;
	}
	
	public String defaultName()
	{
		return "TCM is SU3 installed Condition";
	}

	public String describe()
	{
		return "Checks is SU3 is installed";
	}

	 public void build(WizardBuilderSupport support) {
		super.build(support);

		// need this service 
		support.putRequiredService("win32RegistryService");
	}

	}
