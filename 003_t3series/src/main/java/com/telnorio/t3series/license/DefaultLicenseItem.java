/*
 * A key/value license entry whose matchValue passes for the Unlimited marker and otherwise
 * compares values ignoring case.
 */
package com.telnorio.t3series.license;

public class DefaultLicenseItem implements LicenseItem{
	public static final String UNLIMITED="Unlimited";
	String key;
	String value;
	String errorMessage;
	public DefaultLicenseItem(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}
	@Override
	public String getKey(){ return key;}
	@Override
	public String getValue(){ return value;}

	@Override
	public String getErrorMessage() { return errorMessage;}
	public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage;}

	protected boolean isUnlimited(String expected){
		// A null expected value throws NullPointerException here.
		return expected.equals(UNLIMITED);
	}
	@Override
	public boolean isSerious() {
		// Every item reports itself as serious unless a subclass overrides this.
		return true;
	}
	@Override
	public boolean matchValue(String expected) {
		if(isUnlimited(expected)) return true;
		// For example, value abc matches ABC.
		return value.equalsIgnoreCase(expected);
	}
	
	@Override
	public String toString() {
		return this.key+" : "+this.value;
	}
}
