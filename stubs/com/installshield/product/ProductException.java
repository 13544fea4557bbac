// Stand-in for the installer host: the error a product action reports.
package com.installshield.product;

public class ProductException extends Exception {
}
