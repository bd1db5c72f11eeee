/*
 * Holds an expected duration, given in minutes and stored as milliseconds. Its lower and upper
 * tolerances are read either as minutes or as a percent of that duration. Both the duration and
 * the tolerances scale with a quantity, and isInTolerance checks a measured time against the
 * resulting bounds.
 */
package com.telnorio.t3series.fp.time;

public class TimeIntervalTolerance {
    private static final String TOLERANCE_POLICY_PERCENT = "PERCENT";
    private static final String TOLERANCE_POLICY_MINUTES = "MINUTES";

    private long milliSeconds = 0;
    private double upperTolerance = 0;
    private double lowerTolerance = 0;
    private final String tolerancePolicy;
    public static final TimeIntervalTolerance zeroIntervalTolerance = new TimeIntervalTolerance(0, TOLERANCE_POLICY_MINUTES, 0, 0);

    public TimeIntervalTolerance(double minutes, String tolerancePolicy, double lowerTolerance, double upperTolerance) {
        // Zero or negative minutes leave the duration at 0.
        if (minutes > 0) setTimeIntervalMinutes(minutes);
        this.tolerancePolicy = tolerancePolicy;
        // Tolerances are kept only when both are non-negative; otherwise both stay 0.
        if (lowerTolerance >= 0 && upperTolerance >= 0) setTolerance(lowerTolerance, upperTolerance);
    }

    public long getMillis() {
        return getMillis(1.0);
    }

    public long getMillis(double quantity) {
        return (long) (milliSeconds * quantity);
    }

    private void setTimeIntervalMinutes(double minutes) {
        milliSeconds = (long) (minutes * 60 * 1000);
    }

    private double getUpperTolerance() {
        return upperTolerance;
    }

    private double getLowerTolerance() {
        return lowerTolerance;
    }

    private void setTolerance(double lowerTolerance, double upperTolerance) {
        this.lowerTolerance = lowerTolerance;
        this.upperTolerance = upperTolerance;
    }

    private String getTolerancePolicy() {
        return tolerancePolicy;
    }

    private long getToleranceTime(double quantity, double tolerance) {
        if (getTolerancePolicy().equals(TOLERANCE_POLICY_MINUTES)) {
            // With MINUTES, a tolerance of 2 and a quantity of 3 give 2 * 60000 * 3 = 360000 ms.
            return (long) (tolerance * 60 * 1000 * quantity);
        } else if (getTolerancePolicy().equals(TOLERANCE_POLICY_PERCENT)) {
            // With PERCENT, the product is cut to a long before the integer division by 100. So
            // 600000 ms, 5 percent and quantity 2 give 6000000 / 100 = 60000 ms. Any other policy
            // adds no tolerance.
            return (long) (getMillis() * tolerance * quantity) / 100;
        }
        return 0;
    }

    public long getUpperToleranceLimit(double quantity) {
        return getMillis(quantity) + getToleranceTime(quantity, getUpperTolerance());
    }

    public long getLowerToleranceLimit(double quantity) {
        long toleranceLimit = getMillis(quantity) - getToleranceTime(quantity, getLowerTolerance());
        // The lower bound never goes below 0 ms.
        return Math.max(toleranceLimit, 0);
    }

    public boolean isInTolerance(long compareBaseTime, double quantity) {
        long lowerLimit = getLowerToleranceLimit(quantity);
        long upperLimit = getUpperToleranceLimit(quantity);
        // Both bounds are inclusive.
        return (lowerLimit <= compareBaseTime && compareBaseTime <= upperLimit);
    }

    @Override
    public String toString() {
        return milliSeconds + "-" + tolerancePolicy + "-" + upperTolerance + "-" + lowerTolerance;
    }
}
