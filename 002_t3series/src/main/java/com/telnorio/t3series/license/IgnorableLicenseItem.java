/*
 * Item that always matches and is not serious, so the loops in LicenseChecker skip it entirely.
 */
package com.telnorio.t3series.license;

public class IgnorableLicenseItem extends DefaultLicenseItem  {
	public IgnorableLicenseItem(String key, String value) {
		super(key, value);
	}

	public boolean isSerious() {
		return false;
	}

	public boolean matchValue(String expected) {
		return true;
	}
}
