/*
 * Edits three configuration files under TCM/Tomcat in the install location so that they point at
 * that location. Each file is read line by line into one shared Vector, marker or placeholder
 * lines are expanded or replaced, and the whole file is written back over itself. The Vector is
 * emptied between files. server.xml gains a /profiles context, tomcat.policy gains permissions,
 * and wrapper.properties is edited only when installType is "Windows". Each failure is printed,
 * and the next file is still processed.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

    public class TCMTomcatConfigActionCommon extends WizardAction
{
    /**
     * Any value other than "Windows", the empty default included, skips the wrapper.properties
     * step.
     */
    private  String installType = "";

    public void setInstallType(String inType)
    {
        installType = inType;
    }

    public String getInstallType()
    {
 	return installType;
    }

    public void execute(WizardBeanEvent evt)
    {
	// This is used as a prefix with no separator added, so it must end in one. With "C:\App\" the
	// first file is "C:\App\TCM/Tomcat/...".
	String installDirectory = resolveString("$P(absoluteInstallLocation)");
	String line = null;
	BufferedWriter out = null;
	Vector v = new Vector(50);

	// Add new context in ../conf/server.xml
	try
        {
            BufferedReader in = new BufferedReader(new FileReader(new File(installDirectory + "TCM/Tomcat/jakarta-tomcat-3.2.3/conf/server.xml")));

	    // read data into vector
            line = in.readLine();
            // The loop handles the line read before ready() is checked. The last line read
            // therefore falls out of the loop and is appended unchanged, so markers are expanded
            // only on earlier lines.
            while(in.ready())
	    {
		// The marker line is kept and the Context follows it, so running the action again inserts
		// a second /profiles context.
		if (line.indexOf("<!-- TCM_PathInfo -->") != -1)
		{
		    v.add(line);
		    v.add("         <Context path=\"/profiles\"\n" +
			  "                  docBase=\"" + installDirectory +
			  "TCM/profiles\"\n" +
			  "                  crossContext=\"false\"\n" +
 			  "                  debug=\"0\"\n" +
			  "                  reloadable=\"true\" >");
		    // Setting line to the closing tag lets the shared add below close the element instead
		    // of adding the marker twice.
		    line = "         </Context>";
		}
                v.add(line);
                line = in.readLine();
             }
	     v.add(line);

	     //close reader
             try
             {
                in.close();
             }
             catch (Exception e)
	     {
                System.out.println("Error * : " + e.toString());
	     }

		 // write file
		 out = new BufferedWriter(new FileWriter(new File(installDirectory + "TCM/Tomcat/jakarta-tomcat-3.2.3/conf/server.xml")));
		 for (int i = 0; i < v.size(); i++)
		 {
		     out.write((String)v.get(i) + "\n");
		 }
        }
	catch (Exception e)
	{
	    System.out.println("Error: " + e.toString());
	}

	try
        {
            // The close sits in its own block so a failed write is still closed. If the read
            // failed before out was ever assigned, the resulting exception is caught and printed
            // here.
            out.close();
        }
        catch (Exception e)
        {
        	System.out.println("Error * : " + e.toString());
        }

	// reset vector
	v.removeAllElements();

	// Update ../conf/tomcat.policy
	try
        {
            BufferedReader in = new BufferedReader(new FileReader(new File(installDirectory + "TCM/Tomcat/jakarta-tomcat-3.2.3/conf/tomcat.policy")));

	    // read data into vector
            line = in.readLine();
            while(in.ready())
            {
		v.add(line);
		// The grant block follows the marker line that was just added. It ends with line set to
		// "};", so the "grant {" check never fires for the marker line.
		if (line.indexOf("//TCM webapp policy") != -1)
		{
		    v.add("grant codeBase \"file:${tomcat.home}/webapps/TCMServlet/WEB-INF/classes/com/ibm/tcmps/profileservlet/TCMProfileServlet.class\" {");
		    v.add("// Allow the TCM web application to read all java properties");
		    v.add("permission java.util.PropertyPermission \"*\", \"read\";");
		    v.add("permission java.io.FilePermission \"" + installDirectory + "TCM/tcm.properties\", \"read\";");
		    v.add("permission java.io.FilePermission \"" + installDirectory + "TCM/tcmOverride.properties\", \"read\";");
		    v.add("permission java.io.FilePermission \"" + installDirectory + "TCM/tcmConfig.properties\", \"read\";");
		    line = "};";
		    v.add(line);
 		}
		// Each line containing "grant {" gets the profiles read permission inserted as the first
		// entry of its block.
		if (line.indexOf("grant {") != -1)
		{
		    v.add("// TCM Permission");
		    v.add("permission java.io.FilePermission \"" + installDirectory + "TCM/profiles/*\", \"read\";");
		}
                line = in.readLine();
            }
	    v.add(line);

	    //close reader
	    try
            {
                in.close();
            }
            catch (Exception e)
            {
        	System.out.println("Error * : " + e.toString());
            }

	    // write file
	    out = new BufferedWriter(new FileWriter(new File(installDirectory + "TCM/Tomcat/jakarta-tomcat-3.2.3/conf/tomcat.policy")));
	    for (int i = 0; i < v.size(); i++)
	    {
	    	out.write((String)v.get(i) + "\n");
	    }
        }
	catch (Exception e)
	{
	    System.out.println("Error: " + e.toString());
	}

	try
	{
	    out.close();
	}
	catch (Exception e)
	{
     	    System.out.println("Error * : " + e.toString());
        }

	// reset vector
	v.removeAllElements();

	// Update ../conf/wrapper.properties
	if (installType.equals("Windows"))
	{
	    try
            {
		BufferedReader in = new BufferedReader(new FileReader(new File(installDirectory + "TCM\\Tomcat\\jakarta-tomcat-3.2.3\\conf\\wrapper.properties")));

		// read data into vector
		line = in.readLine();
		while(in.ready())
            	{
		    // Both replacement strings end in a newline and the writer adds another one, so each
		    // replaced line is followed by a blank line.
		    if (line.indexOf("wrapper.tomcat_home=<put your Tomcat home>") != -1)
		    {
            		line = "wrapper.tomcat_home=" + installDirectory + "TCM\\Tomcat\\jakarta-tomcat-3.2.3\n";
		    }
		    else
		    {
			if (line.indexOf("wrapper.java_home=<put your Java home>") != -1)
			{
            		    line = "wrapper.java_home=" + installDirectory + "TCM\\IBMJava2-13\n";
			}
		    }
                    v.add(line);
		    line = in.readLine();
		}
    	     	v.add(line);

		//close reader
		try
            	{
                    in.close();
            	}
                catch (Exception e)
                {
                    System.out.println("Error * : " + e.toString());
            	}

		// write file
            	out = new BufferedWriter(new FileWriter(new File(installDirectory + "TCM/Tomcat/jakarta-tomcat-3.2.3/conf/wrapper.properties")));
            	for (int i = 0; i < v.size(); i++)
	    	{
            	    out.write((String)v.get(i) + "\n");
            	}
            }
            catch (Exception e)
            {
            	System.out.println("Error: " + e.toString());
            }

            try
            {
            	out.close();
            }
            catch (Exception e)
            {
            	System.out.println("Error * : " + e.toString());
            }
	}
    }
}
