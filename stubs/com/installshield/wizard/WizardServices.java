// Stand-in for the installer host: the services handed to a bean, by name.
package com.installshield.wizard;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.service.ServiceException;

import java.util.Hashtable;

public class WizardServices {
	private Hashtable services = new Hashtable();

	void putService(String name, Object service) {
		services.put(name, service);
	}

	public Object getService(String name) throws ServiceException {
		Object service = services.get(name);
		if (service == null)
			throw new ServiceException("service not available: " + name);
		return service;
	}

	/** Puts the product bean's installLocation in place of $P(absoluteInstallLocation). */
	public String resolveString(String s) {
		String location = "";
		try {
			location = (String)((ProductService)getService("productService"))
				.getProductBeanProperty("/product.xml", "product", "installLocation");
		} catch (ServiceException se) {
		}
		return s.replace("$P(absoluteInstallLocation)", location);
	}
}
