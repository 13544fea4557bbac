/*
 * Wizard action that points the uninstall registry entry at the bundled Java runtime, writes five
 * batch files under the install location and then installs the TCM and Tomcat services with
 * addsvc. All paths are concatenated onto the resolved install location, which must already end
 * with a backslash. Each step catches and prints its own errors, so one failure does not stop the
 * later steps.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class TCMPostInstallActionWindows extends WizardAction {

    private String installType;

    public void setInstallType(String newInstallType) {
	installType = newInstallType;
    }
    public String getInstallType() {
	return installType;
    }

public void execute(WizardBeanEvent evt) {
	Process p = null;

	String tcmInstloc = resolveString("$P(absoluteInstallLocation)");
	// The first two characters, e.g. "C:" from C:\Apps\; written alone as a line in the run and
	// stop scripts so they switch to the install drive before the cd.
	String curDrive   = tcmInstloc.substring(0, 2);

	try {
	    Win32RegistryService reg = (Win32RegistryService)getService("win32RegistryService");
	    // The uninstall command is rewritten only if the Release 2 uninstall entry already exists;
	    // otherwise nothing is created.
	    if (reg.keyExists(4, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\IBM NetVista Thin Client Manager Operations Utility Release 2"))
	    {
		reg.setStringValue(4, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\IBM NetVista Thin Client Manager Operations Utility Release 2", "UninstallString", false, "\"" + tcmInstloc + "TCM\\IBMJava2-13\\bin\\java\" -cp \"" + tcmInstloc + "TCM\\_uninst\\unInstallTCM.jar\" run");
	    }
	} catch (ServiceException se) {
	    System.out.println(se.getMessage());
	}

	//------------------------------------------------------------
	// Generate Tomcat start/stop batch files
	//------------------------------------------------------------
	PrintWriter pw = null;
	try {
	    // Overwrites any existing startup.bat; the script sets TOMCAT_HOME and JAVA_HOME under the
	    // install location and calls the tomcat script with start.
	    pw = new PrintWriter(new FileWriter(tcmInstloc + "TCM\\Tomcat\\jakarta-tomcat-3.2.3\\bin\\startup.bat"));
	    pw.print("@echo off\n");
	    pw.print("set TOMCAT_HOME=" + tcmInstloc + "TCM\\Tomcat\\jakarta-tomcat-3.2.3\n");
	    pw.print("set JAVA_HOME=" + tcmInstloc + "TCM\\IBMJava2-13\n");
	    pw.print("call \"%TOMCAT_HOME%\\bin\\tomcat\" start\n");
	    pw.flush();
	    // PrintWriter does not throw on write errors, so the catch mostly sees failures to open
	    // the file in FileWriter.
	    pw.close();
	} catch (Exception pwX)  {
	    System.out.println("TCM - Could not create startup.bat.\n");
	}

	pw = null;
	try {
	    // Same layout as startup.bat but passes stop to the tomcat script.
	    pw= new PrintWriter(new FileWriter(tcmInstloc + "TCM\\Tomcat\\jakarta-tomcat-3.2.3\\bin\\shutdown.bat"));
	    pw.print("@echo off\n");
	    pw.print("set TOMCAT_HOME=" + tcmInstloc + "TCM\\Tomcat\\jakarta-tomcat-3.2.3\n");
	    pw.print("set JAVA_HOME=" + tcmInstloc + "TCM\\IBMJava2-13\n");
	    pw.print("call \"%TOMCAT_HOME%\\bin\\tomcat\" stop\n");
	    pw.flush();
	    pw.close();
	} catch (Exception pwX) {
	    System.out.println("TCM - Could not create shutdown.bat.\n");
	}    

	//------------------------------------------------------------
	// Generate setJVMenv.bat
	//------------------------------------------------------------
	pw = null;
	try {
	    // Sets only environment variables; TCMINSTLOC keeps its trailing backslash, which is why
	    // scripts append TCM directly as in %TCMINSTLOC%TCM.
	    pw = new PrintWriter(new FileWriter(tcmInstloc + "TCM\\setJVMenv.bat"));
	    pw.print("set TCMINSTLOC=" + tcmInstloc + "\n");
	    pw.print("set TCMJVMBASE=" + tcmInstloc + "TCM\\IBMJava2-13\\bin\n");
	    pw.print("set TOMCAT_HOME=" + tcmInstloc + "TCM\\Tomcat\\jakarta-tomcat-3.2.3\n");
	    pw.print("set JAVA_HOME=" + tcmInstloc + "TCM\\IBMJava2-13\n");
	    pw.flush();
	    pw.close();
	} catch (Exception pwX)  {
	    System.out.println("TCM - Could not create setJVMenv.bat.\n");
	}

	//------------------------------------------------------------
	// Generate runTCMServ.bat
	//------------------------------------------------------------
	pw = null;
	try {
	    // Script that runs the TCM server in the foreground; its header lines are @rem comments
	    // and do not affect execution.
	    pw = new PrintWriter(new FileWriter(tcmInstloc + "TCM\\runTCMServ.bat"));
	    pw.print("@rem **************************************************************************\n");
	    pw.print("@rem *                                 Example Corp\n");
	    pw.print("@rem *                               5648-D85\n");
	    pw.print("@rem *                     (c) Copyright Example Corp 2000, 2001\n");
	    pw.print("@rem *\n");
	    pw.print("@rem **************************************************************************/\n");
	    pw.print("@echo off\n");
	    pw.print("set TCMINSTLOC=" + tcmInstloc + "\n");
	    pw.print("set TCMJVMBASE=" + tcmInstloc + "TCM\\IBMJava2-13\\bin\n");
	    pw.print("set TOMCAT_HOME=" + tcmInstloc + "TCM\\Tomcat\\jakarta-tomcat-3.2.3\n");
	    pw.print("set JAVA_HOME=" + tcmInstloc + "TCM\\IBMJava2-13\n");
	    pw.print(curDrive + "\n");
	    // Relies on TCMINSTLOC ending in a backslash, so with C:\Apps\ this becomes cd
	    // C:\Apps\TCM; the relative classpath entries below resolve from that directory.
	    pw.print("cd %TCMINSTLOC%TCM\n");
	    pw.print("set nv_jvm=%TCMJVMBASE%\\java.exe\n");
	    pw.print("    if NOT '%SystemRoot%' == '' set JAVA_FONTS=%SystemRoot%\\fonts\n");
	    pw.print("       @echo IBM-TCM Service is running.\n");
	    pw.print("       @echo.\n");
	    pw.print("       @echo Closing this window, while the service is running from this\n");
	    pw.print("       @echo window, will cause the IBM-TCM Service to stop abnormally.\n");
	    pw.print("       @echo.\n");
	    pw.print("       @echo To restart the IBM-TCM Service: go to the services panel,\n");
	    pw.print("       @echo then Stop IBM-TCM Service.  An error message is displayed on\n");
	    pw.print("       @echo the Stop since the service ended abnormally, but the Stop\n");
	    pw.print("       @echo completes the rest of the shutdown.  Start the IBM-TCM service.\n");
	    // Launches TCMStarter and redirects its standard output to log\systemout.log under the
	    // install folder; the classpath is relative, so it depends on the cd above.
	    pw.print("    \"%nv_jvm%\" -Xrs -classpath .\\tcm.jar;.\\lib\\mm_snmp.jar;.\\lib\\xerces.jar;.\\lib\\FTPProtocol.jar;.\\lib\\jh.jar;.\\lib\\ras.jar;.\\help\\;. com.ibm.tcm.TCMStarter > \"" + tcmInstloc + "TCM\\log\\systemout.log\"\n");
	    // errorlevel 1 is true for any exit code of 1 or more, so a zero exit jumps to :exit and a
	    // failing run prints the error and pauses.
	    pw.print("if NOT errorlevel 1 goto exit\n");
	    pw.print("        echo Error starting TCM. & pause\n");
	    pw.print(":exit\n");
	    // Clears nv_jvm so the variable does not remain in the calling console.
	    pw.print("set nv_jvm=\n");
	    pw.flush();
	    pw.close();
	} catch (Exception pwX)  {
	    System.out.println("TCM - Could not create runTCMServ.bat.\n");
	}

	//------------------------------------------------------------
	// Generate stopTCMServ.bat
	//------------------------------------------------------------
	pw = null;
	try {
	    // Builds the same environment and drive change as runTCMServ.bat, then runs CliConsole
	    // with STOP instead of starting the server.
	    pw = new PrintWriter(new FileWriter(tcmInstloc + "TCM\\stopTCMServ.bat"));
	    pw.print("@rem **************************************************************************\n");
	    pw.print("@rem *                                 Example Corp\n");
	    pw.print("@rem *                               5648-D85\n");
	    pw.print("@rem *                     (c) Copyright Example Corp 2000, 2001\n");
	    pw.print("@rem *\n");
	    pw.print("@rem **************************************************************************/\n");
	    pw.print("@echo off\n");
	    pw.print("set TCMINSTLOC=" + tcmInstloc + "\n");
	    pw.print("set TCMJVMBASE=" + tcmInstloc + "TCM\\IBMJava2-13\\bin\n");
	    pw.print("set TOMCAT_HOME=" + tcmInstloc + "TCM\\Tomcat\\jakarta-tomcat-3.2.3\n");
	    pw.print("set JAVA_HOME=" + tcmInstloc + "TCM\\IBMJava2-13\n");
	    pw.print(curDrive + "\n");
	    pw.print("cd %TCMINSTLOC%TCM\n");
	    pw.print("set nv_jvm=%TCMJVMBASE%\\java.exe\n");
	    pw.print("    if NOT '%SystemRoot%' == '' set JAVA_FONTS=%SystemRoot%\\fonts\n");
	    pw.print("    @echo Stopping TCM...\n");
	    pw.print("    \"%nv_jvm%\" -classpath .\\tcm.jar;.\\lib\\mm_snmp.jar;.\\lib\\xerces.jar;.\\lib\\FTPProtocol.jar;.\\lib\\jh.jar;.\\lib\\ras.jar;.\\help\\;. com.ibm.tcm.commandline.CliConsole STOP\n");
	    pw.print("if NOT errorlevel 1 goto exit\n");
	    pw.print("        echo Error starting TCM. & pause\n");
	    pw.print(":exit\n");
	    pw.print("set nv_jvm=\n");
	    pw.flush();
	    pw.close();
	} catch (Exception pwX)  {
	    System.out.println("TCM - Could not create stopTCMServ.bat.\n");
	}

	//------------------------------------------------------------
	// Install the TCM and Tomcat services
	//------------------------------------------------------------

	Runtime r = Runtime.getRuntime();
	// Each row is a command and the message printed when it exits non-zero; addsvc is given two
	// names and the quoted path of a wrapper executable.
	String[][] instAry={
	    {"\"" + tcmInstloc + "TCM\\addsvc\" TCM IBM-TCM \"" + tcmInstloc + "TCM\\TCMServiceWrapper.exe\"",
		"TCM - Could not install the TCM Service"},
	    {"\"" + tcmInstloc + "TCM\\addsvc\" Tomcat Tomcat \"" + tcmInstloc + "TCM\\TomcatServiceWrapper.exe\"",
		"TCM - Could not install the Tomcat Service"}
	};
	// waitFor blocks until each command exits, so TCM is installed before Tomcat; a launch
	// IOException leaves p null and skips the exit check.
	for (int i=0; i<instAry.length; i++) {
	    p = null;
	    String cmd=instAry[i][0];
	    String errMsg=instAry[i][1];
	    try {
		p = r.exec(cmd);
	    } catch (IOException ie) {
		System.out.println(ie.getMessage());
	    }
	    if (p != null) {
		try {
		    p.waitFor();
		} catch (InterruptedException ie) {
		    System.out.println(ie.getMessage());
		}
		if (p.exitValue() != 0) {
		    System.out.println(errMsg + "\n");
		}
	    }
	}
}

/**
 * Declares win32RegistryService as required so getService in execute can supply it.
 */
public void build(WizardBuilderSupport builder) {
    super.build(builder);
    builder.putRequiredService("win32RegistryService");
}
} /* End of Class */
