/*
 * Checks the phone-number rules of PhoneNumberHelper, with libphonenumber's PhoneNumberUtil passed
 * in for parsing and formatting; each test feeds fixed numbers to helper methods and compares the
 * results.
 */
package com.jalrolix.mocha.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The number rules the contact, chat and call screens use.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneNumberHelperTest {

    /**
     * The helper comes from getInstance, and the prefixes and region set on it in one test are not
     * reset by this class.
     */
    private final PhoneNumberHelper helper = PhoneNumberHelper.getInstance();
    private final PhoneNumberUtil util = PhoneNumberUtil.getInstance();

    @Test
    public void nationalNumberIsDigitsOfAValidNumberOnly() {
        // A valid TZ number loses its spaces and +255 code and gains a leading 0, while a
        // two-digit input is not valid and yields an empty string.
        assertEquals("0754123456", helper.formatNationalNumber(util, "+255 754 123 456", "TZ"));
        assertEquals("", helper.formatNationalNumber(util, "12", "TZ"));
        // A number valid elsewhere keeps its international form.
        assertEquals("+447911123456",
                helper.formatNumber(util, helper.parseNumber(util, "+44 7911 123456", "TZ"), "TZ"));
    }

    @Test
    public void localAndInternationalFormsSwapThePrefix() {
        // Only the +84 code is swapped for 0, so a +255 number comes back unchanged.
        assertEquals("0961234567", helper.toLocalNumber("+84961234567"));
        assertEquals("+255754123456", helper.toLocalNumber("+255754123456"));
        // A 0-prefixed number gains +84 under region TZ but stays local under VN.
        assertEquals("+84961234567", helper.toInternationalNumber(util, "0961234567", "TZ"));
        assertEquals("0961234567", helper.toInternationalNumber(util, "0961234567", "VN"));
    }

    @Test
    public void smsOutNumbersFollowTheConfiguredPrefixes() {
        // A number counts as SMS-out when it starts with one of the listed prefixes, even with one
        // prefix listed twice.
        helper.setSmsOutPrefixes("0901,0902,0901");
        assertTrue(helper.isSmsOutNumber("0902123456"));
        assertFalse(helper.isSmsOutNumber("0903123456"));

        // With no prefixes, a Vietnamese account falls back to the mobile pattern.
        helper.setSmsOutPrefixes("");
        helper.setRegionCode("VN");
        assertTrue(helper.isSmsOutNumber("0961234567"));
        assertFalse(helper.isSmsOutNumber("0961234"));
        helper.setRegionCode("TZ");
        assertFalse(helper.isSmsOutNumber("0961234567"));
    }

    @Test
    public void initialsAndDigitChecks() {
        // Initials come from the first and last words, upper-cased, and empty input gives #.
        assertEquals("NA", helper.getInitials("nguyen van an"));
        assertEquals("#", helper.getInitials(""));
        assertTrue(helper.hasMinimumDigits("+12345"));
        assertFalse(helper.hasMinimumDigits("12a45"));
        assertEquals("255754", helper.removeNonDigits("+255 (754)"));
    }
}
