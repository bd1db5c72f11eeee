/*
 * Supplies the fixed values a license must carry for this product: Product T3Schedule as an
 * intersection item and Version from LicenseConstants.licenseVersion as a default item.
 */
package com.telnorio.t3series.fp.license;

import com.telnorio.t3series.license.DefaultLicenseItem;
import com.telnorio.t3series.license.ExpectedValueAbstract;
import com.telnorio.t3series.license.IntersectionLicenseItem;
import com.telnorio.t3series.license.LicenseItem;

import java.util.List;
import java.util.Vector;

public class T3ScheduleExpectedValue extends ExpectedValueAbstract {
    public static final String LICENSE_VALUE_PRODUCT_T3SCHEDULE = "T3Schedule";
    /**
     * These keys must match the literals that validateLicense compares.
     */
    public static final String LICENSE_KEY_PRODUCT = "Product";
    public static final String LICENSE_KEY_VERSION = "Version";

    @Override
    protected List<LicenseItem> getFixedLicenseItemValues() {
        // A new list on each call, so callers never share one.
        List<LicenseItem> expectedValues = new Vector<LicenseItem>();

        expectedValues.add(new IntersectionLicenseItem(LICENSE_KEY_PRODUCT, LICENSE_VALUE_PRODUCT_T3SCHEDULE));
        expectedValues.add(new DefaultLicenseItem(LICENSE_KEY_VERSION, LicenseConstants.licenseVersion()));

        return expectedValues;
    }

}
