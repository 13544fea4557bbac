// Stand-in for the installer host: a product bean run at install and uninstall.
package com.installshield.product;

import com.installshield.wizard.WizardBean;

public abstract class ProductAction extends WizardBean {
	public void install(ProductActionSupport support) throws ProductException {
	}

	public void uninstall(ProductActionSupport support) throws ProductException {
	}

	public void build(ProductBuilderSupport support) {
	}
}
