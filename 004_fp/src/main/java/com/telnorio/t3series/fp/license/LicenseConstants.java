/*
 * Names the license seed and signature files and the keys read from them; licenseVersion supplies
 * the Version value that T3ScheduleExpectedValue requires.
 */
package com.telnorio.t3series.fp.license;

public interface LicenseConstants {
    String DEFAULT_LICENSE_CONFIG_FILENAME = "license.txt";   /* license-seed text file name */
    String DEFAULT_LICENSE_SIG_FILENAME = "license.bin";      /* license file name */

    String LICENSE_VALUE_DEFAULT_VERSION = "24";

    String LICENSE_KEY_EXPIRE_DATE = "Expire";
    String LICENSE_KEY_PRODUCT = "Product";
    String LICENSE_KEY_VERSION = "Version";

    static String licenseVersion() {
        return LICENSE_VALUE_DEFAULT_VERSION;
    }
}
