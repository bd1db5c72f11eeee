/*
 * Lists the divisibility options, with Y as the default, and maps each one to a pair of boolean
 * flags for the nonstop and stop cases; Y and N give the same pairs.
 */
package com.telnorio.t3series.fp.time;

public enum DivideType {
  Y, N, I;

  /**
   * These arrays are shared and returned as they are, so callers must not change their elements.
   */
  private static final boolean[] TRUE_FALSE = new boolean[] {true, false};
  private static final boolean[] TRUE_TRUE = new boolean[] {true, true};
  private static final boolean[] FALSE_FALSE = new boolean[] {false, false};

  public static boolean isValid(String option) {
    try {
      valueOf(option);
      return true;
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  public static DivideType getDefaultDivisibility()  {
    return Y;
  }

  public static boolean[] getNonstopInclusiveInfo(DivideType divideType) {
    if (divideType == Y) {
      return TRUE_FALSE;
    } else if (divideType == N) {
      return TRUE_FALSE;
    } else { // [I]
      return TRUE_TRUE;
    }
  }

  public static boolean[] getStopInclusiveInfo(DivideType divideType) {
    if (divideType == Y) {
      return TRUE_FALSE;
    } else if (divideType == N) {
      return TRUE_FALSE;
    } else { // [I]
      return FALSE_FALSE;
    }
  }
}
