/*
 * Enumerates cycle codes, with a lookup that falls back to O whenever valueOf rejects the name.
 */
package com.telnorio.t3series.util.time;

public enum CycleType {
    O, // 1회성 (no cycle)
    D,
    W,
    M,
    Y;

    public static CycleType getCycleType(String cycle) {
        CycleType cycleType = null;

        try {
            // Case-sensitive; null or unknown text throws and yields O, so "d" gives O.
            cycleType = CycleType.valueOf(cycle);
        } catch ( Exception e ) {
            cycleType = CycleType.O;
        }

        return cycleType;
    }
}
