// Stand-in for the installer host: the product service, reading and setting product bean properties.
package com.installshield.product.service.product;

import com.installshield.wizard.service.ServiceException;

public interface ProductService {
	Object getProductBeanProperty(String productURL, String beanId, String property) throws ServiceException;

	void setProductBeanProperty(String productURL, String beanId, String property, Object value) throws ServiceException;
}
