/*
 * Checks that ChartColor turns a zero-based palette index, given as a number or as numeric text,
 * into one of its twenty colours by wrapping around, and that the string form falls back to a
 * fixed colour for empty text.
 */
package com.telnorio.t3series.fp.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telnorio.t3series.fp.model.ModelManager.ChartColor;

import org.junit.jupiter.api.Test;

class ChartColorTest {

    @Test
    void aPaletteIndexCyclesThroughTheTwentyChartColors() {
        // Index 1 gives the second constant, so indices are zero-based; 20 wraps back to COLOR_01,
        // and "23" gives 23 mod 20 = 3, which is COLOR_04.
        assertEquals(ChartColor.COLOR_02.getColor(), ChartColor.getColor(1));
        assertEquals(ChartColor.COLOR_01.getColor(), ChartColor.getColor(20));
        assertEquals(ChartColor.COLOR_04.getColor(), ChartColor.getColor("23"));
        assertEquals("#4f81bd", ChartColor.getColorString(""));
        assertEquals("#ffc896", ChartColor.getColorString("1"));
    }
}
