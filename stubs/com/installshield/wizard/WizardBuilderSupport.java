// Stand-in for the installer host: collects the services a bean asks for in build().
package com.installshield.wizard;

import java.util.Vector;

public class WizardBuilderSupport {
	Vector requiredServices = new Vector();

	public void putRequiredService(String name) {
		requiredServices.add(name);
	}
}
