import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

	/**
	 * Before an upgrade, points the product install location and the desktop icon folder at the
	 * values recorded by the existing installation.
	 */
	public class TCMSetInstLocationActionWindows extends WizardAction
	{
	/**
	* Sets the install location and program folder from the registry
	* entries of an existing installation.
	*/
	public void execute(WizardBeanEvent evt)
	{
		String pathName = null;
		String programFolderName = "IBM NetVista Thin Client Utilities\\Operations Utility";
		
		// Combined value for 2.1.0.3. Installs newer than this have a Long PathName entry written
		// by the short-name action.
		int SU3VERSION = 21003;
		
		try{
			// get a reference to the registry service
			Win32RegistryService registry =
				(Win32RegistryService)getService("win32RegistryService");
			// see if the registry settings are there
			if (registry.keyExists(4,
			                      "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion")){
				// Concatenate version information to check for version number
				int version = 10000 * registry.get32BitValue(4,
					"Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Version") +
					1000 * registry.get32BitValue(4,
					 "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Major Release") +
					100 * registry.get32BitValue(4,
					 "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Minor Release") +
					registry.get32BitValue(4,
					 "Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Service Release");
	
			// check current version. If it is greater than pre SU3, retrieve "Long PathName"
			if(version > SU3VERSION){
			    //Retrieve the Long PathName value from registry
				pathName = registry.getStringValue(4,
					"Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Long PathName", true);
				// Newer installs store the full program folder, so it is used as is.
				programFolderName = registry.getStringValue(4,
					"Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion","Program Folder", true);
			}
			else{		// retrieve "Install Location"
				pathName = registry.getStringValue(4,"Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Install Location", true);
				programFolderName = registry.getStringValue(4,
							"Software\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion","Program Folder", true);
				// Older installs store only the parent folder, so the Operations Utility subfolder
				// is appended.
				programFolderName = programFolderName + "\\Operations Utility";
			}
			}
		}   
		catch (ServiceException e)
		{
	    	System.out.println(e.getMessage());
		}
		
		// Ensures a trailing backslash, e.g. "C:\\TCM" becomes "C:\\TCM\\". With no path found,
		// the product properties are left untouched.
		if (pathName != null && pathName.lastIndexOf("\\")!=(pathName.length()-1))
		{
	        //add a "\"
	        pathName = pathName+"\\";
	    }    
		if(pathName != null){
		try{
    			
    		((ProductService)getService("productService"))
			.setProductBeanProperty("/product.xml","product", "installLocation", " ");
    		ProductService service =
			(ProductService)getService("productService");
    		service.setProductBeanProperty("/product.xml","product",
				"installLocation", pathName);
    		service.setProductBeanProperty("/product.xml", "enhanceddesktopicon1", "folder", programFolderName);
		}
			catch (ServiceException e) 
		{
			e.printStackTrace();
		}
		}	
		
	}

	 public void build(WizardBuilderSupport support) {
		super.build(support);

		// need this service 
		support.putRequiredService("win32RegistryService");
	}
	}
