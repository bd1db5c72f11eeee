/*
 * Maps a one-letter cycle code to whether it repeats and how many days one step spans; O is the
 * fallback and spans zero days.
 */
package com.telnorio.t3series.fp.time;

import java.time.LocalDate;

public enum CycleType {
    O, D, W, M, Y;

    public boolean isRepeat() {
        return this != O;
    }

    public long getIntervalDays(LocalDate baseDate) {
        if (this == D) {
            return 1;
        } else if (this == W) {
            return 7;
        } else if (this == M) {
            // Uses baseDate's own month, so a date in February 2024 gives 29 and one in April
            // gives 30.
            return baseDate.lengthOfMonth();
        } else if (this == Y) {
            if (baseDate.isLeapYear()) {
                return 366;
            } else {
                return 365;
            }
        }
        return 0;
    }

    public static CycleType getCycleType(String type) {
        try {
            // valueOf throws for unknown names and for null, and both cases become O.
            return valueOf(type);
        } catch (Exception e) {
            return O;
        }
    }
}
