/*
 * Pins the three yyyy-MM-dd formatters to their output for 7 March 2021, a Sunday. It also checks
 * that each one returns an empty string for a date written in another layout, such as 07/03/2021.
 */
package com.garreza.glowlist.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilsTest {

    @Test
    public void formatsDatesAndGivesEmptyForOnesThatDoNotParse() {
        assertEquals("Mar-07-2021", DateTimeUtils.getDateIn_MMM_DD_YYYY("2021-03-07"));
        assertEquals("07 Mar 2021", DateTimeUtils.dateIn_DD_MMM_YYYY("2021-03-07"));
        // This form puts the weekday first and joins every part with hyphens, unlike the spaced
        // form above.
        assertEquals("Sun-07-Mar-2021", DateTimeUtils.dateIn_EEE_DD_MMM_YYYY("2021-03-07"));
        // callers take "" as no date and split any other result on "-"
        assertEquals("", DateTimeUtils.getDateIn_MMM_DD_YYYY("07/03/2021"));
        assertEquals("", DateTimeUtils.dateIn_DD_MMM_YYYY("07/03/2021"));
        assertEquals("", DateTimeUtils.dateIn_EEE_DD_MMM_YYYY("07/03/2021"));
    }
}
