// Stand-in for the installer host: plays the host's part for one bean, in the working directory.
//   Launcher <BeanClass> [install|uninstall] [property=value ...]
// It creates the bean by its class name, sets each property through its String setter, calls
// build(), hands the bean the services that build asked for (the product service always), runs
// it, then writes registry.txt and product.properties back.
package com.installshield.wizard;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.service.product.FileProductService;
import com.installshield.wizard.platform.win32.FileRegistryService;

import java.io.File;

public class Launcher {
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: Launcher <BeanClass> [install|uninstall] [property=value ...]");
			System.exit(1);
		}
		Object bean = Class.forName(args[0]).getDeclaredConstructor().newInstance();
		String mode = "install";
		int first = 1;
		if (args.length > 1 && (args[1].equals("install") || args[1].equals("uninstall"))) {
			mode = args[1];
			first = 2;
		}
		for (int i = first; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq < 1)
				throw new IllegalArgumentException("not property=value: " + args[i]);
			String setter = "set" + Character.toUpperCase(args[i].charAt(0)) + args[i].substring(1, eq);
			bean.getClass().getMethod(setter, new Class[] {String.class}).invoke(bean, new Object[] {args[i].substring(eq + 1)});
		}

		WizardBuilderSupport support;
		if (bean instanceof ProductAction) {
			ProductBuilderSupport productSupport = new ProductBuilderSupport();
			((ProductAction)bean).build(productSupport);
			support = productSupport;
		} else if (bean instanceof WizardBeanCondition) {
			support = new WizardBuilderSupport();
			((WizardBeanCondition)bean).build(support);
		} else {
			support = new WizardBuilderSupport();
			((WizardBean)bean).build(support);
		}

		WizardServices services = new WizardServices();
		FileProductService product = new FileProductService(new File("product.properties"));
		services.putService("productService", product);
		FileRegistryService registry = null;
		if (support.requiredServices.contains("win32RegistryService")) {
			registry = new FileRegistryService(new File("registry.txt"));
			services.putService("win32RegistryService", registry);
		}

		if (bean instanceof WizardBeanCondition) {
			WizardBeanCondition condition = (WizardBeanCondition)bean;
			WizardBean holder = new WizardBean();
			holder.setServices(services);
			condition.setWizardBean(holder);
			boolean result = condition.evaluateTrueCondition();
			System.out.println(condition.defaultName() + ": " + result);
		} else {
			((WizardBean)bean).setServices(services);
			if (bean instanceof ProductAction && mode.equals("uninstall"))
				((ProductAction)bean).uninstall(new ProductActionSupport());
			else if (bean instanceof ProductAction)
				((ProductAction)bean).install(new ProductActionSupport());
			else
				((WizardAction)bean).execute(new WizardBeanEvent());
		}
		if (registry != null)
			registry.save();
		product.save();
	}
}
