/*
 * String helpers for blank checks and MD5 hex digests.
 */
package ru.weldalix.chat.chatsdk.util.ext

import java.math.BigInteger
import java.security.MessageDigest

fun String?.isTrimmedTextEmpty() = this?.trim { it <= ' ' }?.isEmpty() ?: true

fun String.md5(): String {
    val digest = MessageDigest.getInstance("MD5")
        .digest(toByteArray())
    val biInt = BigInteger(1, digest)
    // Padding restores the leading zeros that BigInteger drops, keeping 32 hex digits.
    return biInt.toString(16).padStart(32, '0')
}
