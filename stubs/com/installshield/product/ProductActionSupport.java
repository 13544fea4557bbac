// Stand-in for the installer host: what the host hands a product action at install and uninstall.
package com.installshield.product;

public class ProductActionSupport {
}
