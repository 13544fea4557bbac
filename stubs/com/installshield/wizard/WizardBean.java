// Stand-in for the installer host: a bean of the wizard, holding the services the host hands it.
package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;

public class WizardBean {
	private WizardServices services;

	void setServices(WizardServices services) {
		this.services = services;
	}

	public WizardServices getServices() {
		return services;
	}

	public Object getService(String name) throws ServiceException {
		return services.getService(name);
	}

	public String resolveString(String s) {
		return services.resolveString(s);
	}

	public void build(WizardBuilderSupport support) {
	}
}
