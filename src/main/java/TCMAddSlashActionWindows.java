/*
 * Wizard action that resolves the absolute install location, makes it end in a backslash and
 * stores it as the product bean's installLocation through the product service.
 */
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

/**
 * Makes sure the product install location ends with a backslash.
 */
public class TCMAddSlashActionWindows extends WizardAction {
		
public void execute(WizardBeanEvent evt) {
    String absInstLoc = resolveString("$P(absoluteInstallLocation)");
    // Compares the last backslash position with the final index, so C:\Apps gains one and C:\Apps\
    // is left unchanged.
    if (absInstLoc.lastIndexOf("\\") != (absInstLoc.length() - 1)) {
	absInstLoc = absInstLoc + "\\";
    }

    if (absInstLoc != null)
	try {
	    ProductService ps = (ProductService)getService("productService");
	    ps.setProductBeanProperty("/product.xml", "product", "installLocation", " ");
	    ps.setProductBeanProperty("/product.xml", "product", "installLocation", absInstLoc);
	} catch (ServiceException se) {
	    System.out.println(se.getMessage());
	    se.printStackTrace();
	}
    
}

}
