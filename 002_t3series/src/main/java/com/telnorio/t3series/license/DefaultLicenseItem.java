/*
 * Base license item that holds a key, this machine's value and an optional error message. It
 * matches a licensed value that is Unlimited or equal to its own, and subclasses change the
 * matching or whether the item is serious.
 */
package com.telnorio.t3series.license;

public class DefaultLicenseItem implements LicenseItem {
	
	public static final String UNLIMITED = "Unlimited";
	
	String key, value, errorMessage;
	
	public DefaultLicenseItem(String key, String value) {
		this.key = key;
		this.value = value;
	}
	
	
	@Override
	public String getKey() {
		return key;
	}
	
	@Override
	public String getValue() {
		return value;
	}
	
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	protected boolean isUnlimited(String expected) {
		return expected.equals(UNLIMITED);
	}

	public boolean isSerious() {
		return true;
	}
	
	/**
	 * The argument is the value read from the license. For example, an own value of 1.0 matches
	 * only a licensed 1.0 or Unlimited.
	 */
	public boolean matchValue(String expected) {
		if (isUnlimited(expected)) {
			return true;
		}
		if (value.equals(expected)) {
			return true;
		}
		return false;
	}
	
	public String toString() {
		return key + " : " + value;
	}
	
}
