/*
 * Replaces the product's installLocation with a short form of the chosen path during install. It
 * first stores the original path as Long PathName under the CurrentVersion key, creating the key
 * chain if it is missing. The location action in this document reads that value back when the
 * stored version is above 21003. It then runs c2sp from the TCM subfolder with the path, keeps the
 * first line the tool prints, and falls back to a fixed default if nothing comes back.
 */
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

    public class TCMShortNameWindows extends ProductAction
{
    public void install(ProductActionSupport support)
        throws com.installshield.product.ProductException
    {
	    String shortName = "";
	    BufferedReader br=null;
	    
	    String pathName = resolveString("$P(absoluteInstallLocation)");
	    
	    
	    try
        {
            Win32RegistryService
    	        theRegistry =
    		        (Win32RegistryService)getService(
    			        "win32RegistryService");
            if (!theRegistry.keyExists(
    		        4,
    		        "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion"))
            {
    	        theRegistry.createKey(
    		        4,
    		        "SOFTWARE", "IBM");
    	        theRegistry.createKey(
    		        4,
    		        "SOFTWARE\\IBM", "IBM NetVista");
		        theRegistry.createKey(
		            4,
			        "SOFTWARE\\IBM\\IBM NetVista", "TCM Utility");
    	        theRegistry.createKey(
    		        4,
    		        "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility", "CurrentVersion");
            }
			// Write information into registry key as string value under SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\Current Version\\..
			theRegistry.setStringValue(4, "SOFTWARE\\IBM\\IBM NetVista\\TCM Utility\\CurrentVersion", "Long PathName", false, pathName);
		} catch (ServiceException e) {
		// A registry failure is only printed, and the short-name step still runs.
		System.out.println (e.getMessage ());
		}

	    //run the cmd
        Runtime rtime = Runtime.getRuntime ();
        // Drops the trailing separator of the resolved location, so "C:\App\" becomes "C:\App" and
        // the paths built below get no doubled backslash.
        pathName=pathName.substring(0, pathName.length()-1);
        
        // Each row pairs a command with the message printed on a non-zero exit. With "C:\App" the
        // command is "C:\App\TCM\c2sp" "C:\App", and the quotes keep each path with spaces
        // together.
        String [][]commands = {
            {"\""+pathName +"\\TCM\\c2sp\" \""+pathName+"\"",
    	    "TCM - Could not change install path to short name."}
   	    };
    	 
        for (int i = 0; i<commands.length; i++) {
    	    Process process = null;
	        String cmd = commands[i][0];
	        String err_msg = commands[i][1];
            try {
			    process = rtime.exec(cmd);
		    } catch (IOException e) {
			    System.out.println (e.getMessage ());
		    }
		    try {
		        if (process != null) {
			        // wait for the process to exit.
			        try {
				        // The output is read only after the process has exited.
				        process.waitFor();
					    br = new BufferedReader(new InputStreamReader(process.getInputStream()));
				    }
					catch (InterruptedException e) {
					    System.out.println (e.getMessage ());
					}
					// display an error message if exit code is non-zero.
					if (process.exitValue() != 0) {
					    System.out.println (err_msg+"\n");
					}
					
					if (br !=null)
					{
					    // Only the first output line is used. A backslash is appended to match the
					    // long location's form, and a null is left as it is for the fallback check
					    // below.
					    shortName = br.readLine();
					    if (shortName != null)
					        shortName = shortName + "\\";
					    br.close();
					}
	    		    process.destroy();
		    	}
		    }
		    catch (Exception e) {
			    process.destroy ();
			    System.out.println (e.getMessage ());
		    }
	    }
	    
	    // No output line (null), or the command never ran (still empty), falls back to the default.
	    if (shortName == null || shortName.length() == 0)
            shortName = "c:\\NETVIS~1\\";
    
        try
        {
            ((ProductService)getService("productService"))
            .setProductBeanProperty("/product.xml","product", "installLocation", shortName);
		} catch (ServiceException e) 
		{
			e.printStackTrace();
		}
	}//install
    
    public void build(com.installshield.product.ProductBuilderSupport support)
    {
        super.build(support);
        support.putRequiredService("win32RegistryService");

    }

}
