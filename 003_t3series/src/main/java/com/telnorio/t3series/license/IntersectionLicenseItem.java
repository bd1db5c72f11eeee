/*
 * Passes when the base match holds or when the comma-separated expected and own values share at
 * least one element.
 */
package com.telnorio.t3series.license;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class IntersectionLicenseItem extends DefaultLicenseItem  {
	public IntersectionLicenseItem(String key, String value) {
		super(key, value);
	}
	private Set<String> getSet(String commaSepStr){
		Set<String> set = new HashSet<String> ();
		// Tokens are not trimmed, so a,b gives a and b but a, b gives a and " b".
		StringTokenizer tokenizer = new StringTokenizer(commaSepStr,",");
		while(tokenizer.hasMoreTokens()){
			set.add(tokenizer.nextToken());
		}
		return set;
	}
	@Override
	public boolean matchValue(String expected) {
		if(super.matchValue(expected)) return true;

		// For example, value a,b against expected b,c share b, so the match passes.
		Set<String> expSet = getSet(expected);
		Set<String> valSet = getSet(value);
		expSet.retainAll(valSet);
		return expSet.size() > 0;
	}
}
