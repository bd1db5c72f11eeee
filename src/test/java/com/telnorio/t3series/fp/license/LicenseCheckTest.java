/*
 * Exercises the licence tooling in a temporary folder. LicenseTxtGenerator writes a seed file from
 * the expected values of T3ScheduleExpectedValue, and LicenseChecker and LicenseValidator are then
 * run against that folder. The seed holds this machine's MAC and IP addresses, as NetworkUtils
 * reports them.
 */
package com.telnorio.t3series.fp.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telnorio.t3series.license.LicenseChecker;
import com.telnorio.t3series.license.LicenseException;
import com.telnorio.t3series.util.NetworkUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseCheckTest {

    @TempDir
    Path dir;

    @Test
    void seedGeneratorWritesThisMachinesValues() throws Exception {
        Path seed = dir.resolve("license.txt");
        // The arguments are the expected-value class name and the output path.
        LicenseTxtGenerator.main(new String[]{T3ScheduleExpectedValue.class.getName(), seed.toString()});

        assertEquals(Arrays.asList("Product===>T3Schedule", "Version===>24",
                "HWAddr===>" + NetworkUtils.getMacAddress(), "IPAddr===>" + NetworkUtils.getIpAddress(),
                "Expire===>Unlimited"), Files.readAllLines(seed));
    }

    @Test
    void checkRefusesThisMachineEvenWithItsSeedFile() throws Exception {
        String licenseDir = dir.toString() + "/";
        LicenseTxtGenerator.main(new String[]{T3ScheduleExpectedValue.class.getName(), licenseDir + "license.txt"});

        // the seed's contents match this machine: the missing signature (license.bin) refuses it
        LicenseChecker checker = new LicenseChecker(licenseDir + "license.txt", licenseDir + "license.bin");
        // The signature path names a file that is never written in the temporary folder.
        assertThrows(LicenseException.class, () -> checker.doLicense(new T3ScheduleExpectedValue()));
        // The validator is given the same folder, ending in a slash, and also rejects it.
        assertFalse(LicenseValidator.getInstance(licenseDir).evaluateLicense());
    }
}
