/*
 * Contract for one license item; matchValue receives the value read from the license.
 */
package com.telnorio.t3series.license;

public interface LicenseItem {
	String getKey();
	String getValue();
	String getErrorMessage();
	boolean isSerious();
	boolean matchValue(String expected);
}
