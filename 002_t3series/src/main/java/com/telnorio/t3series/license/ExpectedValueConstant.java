/*
 * Supplies no fixed items, so the expected list holds only the variable ones; a mutable ArrayList
 * is returned because the base class appends to it.
 */
package com.telnorio.t3series.license;

import java.util.ArrayList;
import java.util.List;

public class ExpectedValueConstant extends ExpectedValueAbstract {

	public ExpectedValueConstant() {
		super();
	}

	@Override
	protected List<LicenseItem> getFixedLicenseItemValues() {
		return new ArrayList<LicenseItem>();
	}
	
}
