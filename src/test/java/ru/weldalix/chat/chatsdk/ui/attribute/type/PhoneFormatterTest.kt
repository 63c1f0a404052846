/*
 * Checks that phoneFormatter puts the digits typed so far into the phone mask one step at a time,
 * and that it never keeps more than ten digits after the country code.
 */
package ru.weldalix.chat.chatsdk.ui.attribute.type

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The phone field's mask: the positions PhoneMask moves the cursor to depend on it.
 */
class PhoneFormatterTest {
    @Test
    fun formatsDigitsIntoTheMaskAsTheyArrive() {
        assertEquals("+7", phoneFormatter("7", false))
        // The empty input is the only case here called with true, and it gives the mask up to the
        // opening bracket.
        assertEquals("+7 (", phoneFormatter("", true))
        assertEquals("+7 (916", phoneFormatter("7916", false))
        assertEquals("+7 (916) 12", phoneFormatter("791612", false))
        assertEquals("+7 (916) 123-4", phoneFormatter("79161234", false))
        // A leading 8 comes out as +7, the same as a leading 7.
        assertEquals("+7 (916) 123-45-67", phoneFormatter("89161234567", false))
    }

    @Test
    fun extraDigitsAreCutAtTenAfterTheCountryCode() {
        // The twelfth digit, a final 8, is dropped.
        assertEquals("+7 (916) 123-45-67", phoneFormatter("791612345678", false))
    }
}
