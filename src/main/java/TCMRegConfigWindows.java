/*
 * Records the installed product in the Windows registry on install and removes that record on
 * uninstall. install creates the CurrentVersion key chain if it is missing, then writes fixed
 * release numbers as DWORDs and the location, date, time, flags and program folder as strings. The
 * condition and location classes in this document combine the release numbers as 10000*Version +
 * 1000*Major + 100*Minor + Service, so 2, 2, 0, 2 gives 22002. build names the registry service as
 * a required service.
 */
import com.installshield.product.ProductActionSupport;
import com.installshield.wizard.service.ServiceException;

    public class TCMRegConfigWindows extends com.installshield.product.ProductAction
{
    com.installshield.product.service.product.ProductService service;

    /**
     * Written as Program Folder when the product service lookup below throws. A successful lookup
     * overwrites this field on the object.
     */
    String programFolderName = "IBM NetVista Thin Client Utilities\\Operations Utility";


    public void install(ProductActionSupport support)
        throws com.installshield.product.ProductException
    {
        java.util.Date date = new java.util.Date ();
        String pathName = resolveString("$P(absoluteInstallLocation)");
        // Date's month is zero-based and its year counts from 1900, hence the +1 and +1900. No
        // field is zero-padded, so month index 8, day 5 starts the string as "9-5-".
        String installDate = Integer.toString (date.getMonth () + 1) +
            "-" + Integer.toString (date.getDate ()) + "-" +
            Integer.toString (date.getYear () + 1900);
        // This uses the 24-hour hour from getHours, also without padding: 9 hours, 5 minutes and 7
        // seconds becomes "9:5:7".
        String installTime = Integer.toString (date.getHours ()) + ":" +
            Integer.toString (date.getMinutes ()) + ":" +
            Integer.toString (date.getSeconds ());

        try
        {
            com.installshield.wizard.platform.win32.Win32RegistryService
            theRegistry =
                (com.installshield.wizard.platform.win32.Win32RegistryService)
                getService("win32RegistryService");

            // Create the registry structure for IBM NetVista\\TCM Utility\\Current Version if it doesn't already exist..
            if (!theRegistry.keyExists
                (4,
                 "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion"))
            {
                // The parents are created top-down, so each createKey call finds its parent path.
                theRegistry.createKey(4, "SOFTWARE", "IBM");
                theRegistry.createKey(4, "SOFTWARE\\IBM", "IBM NetVista");
                theRegistry.createKey(4, "SOFTWARE\\IBM\\IBM NetVista", "TCM Utility");
                theRegistry.createKey(4, "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility", "CurrentVersion");
            }

            // Write information into registry key as 32bit (DWORD) value under SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\Current Version\\..
            theRegistry.set32BitValue(4, "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Major Release", 2);
            theRegistry.set32BitValue(4, "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Minor Release", 0);
            theRegistry.set32BitValue(4, "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Service Release", 2);
            // Changing any of these four values changes which branch the location action takes on
            // a later run. The current values give 22002, which is above its 21003 threshold.
            theRegistry.set32BitValue(4, "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Version", 2);

            // Write information into registry key as string value under SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\Current Version\\..
            theRegistry.setStringValue(4, "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Install Location", false, pathName);
            theRegistry.setStringValue(4, "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Install Time", false, installTime);
            theRegistry.setStringValue(4, "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Install Date", false, installDate);
            theRegistry.setStringValue(4, "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Installed JRE", false, "Yes");
            theRegistry.setStringValue(4, "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Desktop Icon", false, "Yes");
            try
            {
				// A ServiceException here only prints a stack trace and leaves the earlier
				// programFolderName in place.
				programFolderName =
				    (String)((com.installshield.product.service.product.ProductService)getService("productService"))
				    .getProductBeanProperty("/product.xml",
				    "enhanceddesktopicon1", "folder");
	    	} catch (ServiceException e)	{
				e.printStackTrace();
			}
            theRegistry.setStringValue(4, "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Program Folder", false, programFolderName);
        } catch (ServiceException e) {
             // A registry failure is reported only on standard output. Values already written stay
             // in the registry.
             System.out.println (e.getMessage ());
		     throw new com.installshield.product.ProductException ();
        }
    }

    public void uninstall(ProductActionSupport support)
    throws com.installshield.product.ProductException
    {
	     // Delete IBM NetVista\TCM Utility
	     try {
	         com.installshield.wizard.platform.win32.Win32RegistryService
		     theRegistry =
			     (com.installshield.wizard.platform.win32.Win32RegistryService)
		         getService("win32RegistryService");

	         // Only the TCM Utility key is removed. The parent keys that install created stay, and
	         // a ServiceException is swallowed so uninstall carries on.
	         theRegistry.deleteKey(
		         4,
			 "SOFTWARE\\IBM\\IBM NetVista", "TCM Utility", true);
	     }catch (com.installshield.wizard.service.ServiceException e) {
	     }
    }

    
    public void build(com.installshield.product.ProductBuilderSupport support)
    {
        super.build(support);
        support.putRequiredService("win32RegistryService");
    }
}
