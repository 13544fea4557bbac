/*
 * Runs the program registered under the Uninstall entry named below: it reads that entry's
 * UninstallString from the registry, executes it and waits for it to finish.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

public class TCMUninstallSU3ActionWindows extends WizardAction
{
	public void execute(WizardBeanEvent evt)
	{
		String cmd = "";
		
		try
        {
            com.installshield.wizard.platform.win32.Win32RegistryService
    	       theRegistry = (Win32RegistryService)getService("win32RegistryService");
            // If the read throws, cmd stays empty and exec rejects it with an exception that is
            // caught below, so no process runs.
            cmd = theRegistry.getStringValue(4,
			    "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\IBM NetVista Thin Client Manager Operations Utility",
			    "UninstallString", true);
		} catch (ServiceException e) {
     		System.out.println (e.getMessage ());
        }
	    
	    // Execute
        Runtime rtime = Runtime.getRuntime ();
        Process process = null;
        try {
			process = rtime.exec(cmd);
		} catch (Exception e) {
			System.out.println (e.getMessage ());
		}
		try {
		    if (process != null) {
			    // wait for the process to exit.
			    try {
			        process.waitFor();
				} catch (InterruptedException e) {
				    System.out.println (e.getMessage ());
				}
				// display an error message if exit code is non-zero.
				if (process.exitValue() != 0) {
				    // A non-zero exit code only prints this message; the wizard action itself
				    // never fails.
				    System.out.println ("TCM - Could not run SU3 uninstall.\n");
				}
				process.destroy();
			}
		}
		catch (Exception e) {
			process.destroy ();
			System.out.println (e.getMessage ());
		}
	}
  
	 /**
	  * This declares the registry service that execute looks up.
	  */
	 public void build(WizardBuilderSupport support) {
		super.build(support);

		// need this service 
		support.putRequiredService("win32RegistryService");
	}
}
