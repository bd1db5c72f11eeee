/*
 * A SimpleDateFormat whose calendar is swapped for an ISO 8601 one, so week fields follow ISO
 * numbering.
 */
package com.telnorio.t3series.util.time;

import java.text.SimpleDateFormat;

public class ISO8601DateFormat extends SimpleDateFormat {
    private static final long serialVersionUID = 2932505823073291214L;

	public ISO8601DateFormat(String pattern)
	{
        super(pattern);

        setCalendar(ISO8601Calendar.getInstance());
    }
}
