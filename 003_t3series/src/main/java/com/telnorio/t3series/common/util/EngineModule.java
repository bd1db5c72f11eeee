/*
 * Lists the engine module codes, each with a display name, and resolves a code string to its
 * constant.
 */
package com.telnorio.t3series.common.util;

public enum EngineModule {
  BF("Baseline Forecast"),
  DP("Demand Plan"),
  SO("Supply Order Management"),
  IM("Inventory Plan"),
  RP("Replenishment Plan"),
  MP("Master Plan"),
  FO("Factory Order Management"),
  FP("Factory Plan");

  private final String name;

  EngineModule(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * Exact, case-sensitive name match; unknown or null input returns null.
   */
  public static EngineModule of(String module) {
    for (EngineModule value : EngineModule.values()) {
      if (value.name().equals(module)) {
        return value;
      }
    }
    return null;
  }
}
