/*
 * Calls matchValue directly on three license item kinds with accepted and rejected inputs. The
 * default kind accepts "Unlimited" or its own value in any letter case. The expiry kind accepts
 * "Unlimited" or a full numeric year-month-day that is still ahead. The intersection kind accepts
 * a comma-separated list sharing at least one entry with its own list.
 */
package com.telnorio.t3series.license;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LicenseItemsTest {

    @Test
    void defaultItemMatchesUnlimitedOrTheSameValueIgnoringCase() {
        DefaultLicenseItem item = new DefaultLicenseItem("Product", "T3Schedule");
        assertTrue(item.matchValue("Unlimited"));
        assertTrue(item.matchValue("t3schedule"));
        assertFalse(item.matchValue("T3MRP"));
    }

    @Test
    void expireItemMatchesOnlyAFutureYearMonthDay() {
        ExpireLicenseItem item = new ExpireLicenseItem("Expire", "Unlimited");
        assertTrue(item.matchValue("Unlimited"));
        assertTrue(item.matchValue("2999-12-31"));
        assertFalse(item.matchValue("2000-01-01"));
        // A year and month alone is refused, and so is a month written in letters, so only the
        // complete numeric form counts.
        assertFalse(item.matchValue("2999-12"));
        assertFalse(item.matchValue("2999-XII-31"));
    }

    @Test
    void intersectionItemMatchesWhenOneCommaSeparatedEntryIsShared() {
        IntersectionLicenseItem item = new IntersectionLicenseItem("HWAddr", "02-fc-00-00-00-01,02-fc-00-00-00-02");
        assertTrue(item.matchValue("aa-bb-cc-dd-ee-ff,02-fc-00-00-00-02"));
        assertFalse(item.matchValue("aa-bb-cc-dd-ee-ff"));
    }
}
