/*
 * Command-line entry point that hands its arguments unchanged to LicenseSeedGen.
 */
package com.telnorio.t3series.fp.license;

import com.telnorio.t3series.license.LicenseSeedGen;

public class LicenseTxtGenerator {
    public static void main(String[] args) throws Exception{
        LicenseSeedGen.main(args);
    }
}
