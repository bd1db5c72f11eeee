/*
 * Item whose values are comma-separated lists; it matches when the licensed value is Unlimited,
 * equal, or shares at least one entry.
 */
package com.telnorio.t3series.license;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class IntersectionLicenseItem extends DefaultLicenseItem  {
	public IntersectionLicenseItem(String key, String value) {
		super(key, value);
	}
	
	private Set<String> getSet(String commaSepStr) {
		Set<String> set = new HashSet<String>();
		
		StringTokenizer stok = new StringTokenizer(commaSepStr, ",");
		while (stok.hasMoreTokens()) {
			set.add(stok.nextToken());
		}
		return set;
	}
	public boolean matchValue(String expected) {
		if (super.matchValue(expected)) {
			return true;
		}
		
		// Example: own aa,bb and licensed cc,bb share bb and match. Tokens are not trimmed, so "
		// bb" and "bb" differ.
		Set<String> expSet = getSet(expected);
		Set<String> valSet = getSet(value);
		
		expSet.retainAll(valSet);
		
		if (expSet.size() > 0) {
			return true;
		}
		
		return false;
	}
}
