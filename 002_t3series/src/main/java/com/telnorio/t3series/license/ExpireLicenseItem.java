/*
 * Expiry item that ignores its own value and passes while the current time is before the licensed
 * year-month-day date, or when the license says Unlimited.
 */
package com.telnorio.t3series.license;

import java.util.Calendar;
import java.util.StringTokenizer;

public class ExpireLicenseItem extends DefaultLicenseItem {
	public ExpireLicenseItem(String key, String value) {
		super(key, value);
	}

	public boolean matchValue(String expired) {
		if (isUnlimited(expired)) {
			return true;
		}
		try {
			StringTokenizer stok = new StringTokenizer(expired,"-");
			// Anything other than three dash-separated parts returns false, as does a non-numeric
			// part through the catch below.
			if ( stok.countTokens() != 3 ) {
				return false;
			}
			String yearString = stok.nextToken();
			String monthString = stok.nextToken();
			String dateString = stok.nextToken();
			int year = new Integer(yearString).intValue();
			int month = new Integer(monthString).intValue();
			int date = new Integer(dateString).intValue();

			Calendar today = Calendar.getInstance();

			Calendar expiredDate = Calendar.getInstance();
			// Calendar months start at 0, so 2030-02-15 sets month index 1; the hour, minute and
			// second stay those of the current time.
			expiredDate.set(year, month-1, date);

			return today.before(expiredDate);
		} catch ( Exception e ) {
			// 이외의 잘못된 파일, 형태의 날짜 유형이 기술된 경우를 모두 포함한다.
			return false;
		}
	}
}
