/*
 * Checks an expected value of the form year-month-day and accepts it only while the current time
 * is before that day. The Unlimited marker always passes, and the item's own value plays no part
 * in the check.
 */
package com.telnorio.t3series.license;

import java.util.Calendar;
import java.util.StringTokenizer;

public class ExpireLicenseItem extends DefaultLicenseItem {

	public ExpireLicenseItem(String key, String value) {
		super(key, value);
	}

	@Override
	public boolean matchValue(String expired) {

		if (isUnlimited(expired))
			return true;
		
		try {
			StringTokenizer tokenizer = new StringTokenizer(expired, "-");
			// There must be exactly three parts split by hyphens, each parsed as an int. A
			// non-numeric part throws and lands in the catch, which returns false.
			if (tokenizer.countTokens() !=3){
				return false;
			} else {
				String yearString = tokenizer.nextToken();
				String monthString = tokenizer.nextToken();
				String dateString = tokenizer.nextToken();

				int year = Integer.parseInt(yearString);
				int month = Integer.parseInt(monthString);
				int date = Integer.parseInt(dateString);

				Calendar today = Calendar.getInstance();
				Calendar expiredDate = Calendar.getInstance();
				// Calendar months start at zero, so month 1 becomes 0. Fields left unset keep the
				// current time of day, and out-of-range parts roll over because Calendar is
				// lenient by default.
				expiredDate.set(year, month - 1, date);

				return today.before(expiredDate);
			}

		} catch (Exception e) {
			return false;
		}
	}
}
