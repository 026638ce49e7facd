package com.nornenix.th.extensions

import java.util.Locale

/**
 * matches needs the whole string to fit, so "AB123456 " with a trailing space fails.
 */
private val PASSPORT_NO = Regex("^[A-Za-z0-9]{6,9}$")
/**
 * This is a negated class: anything that is not a letter, mark, digit, whitespace (newlines
 * included), / . , or - is removed.
 */
private val SPECIAL_CHARACTERS = Regex("[^\\p{L}\\p{M}\\p{N}\\s/.,-]")

/**
 * A passport number: 6 to 9 letters or digits, e.g. "AA1234567".
 */
fun String.isPassportNo(): Boolean = PASSPORT_NO.matches(this)

/**
 * Drops symbols and emoji, keeping letters (Thai marks too), digits, spaces and / . , -
 * used in addresses such as "99/1".
 */
fun String.withoutSpecialCharacters(): String = replace(SPECIAL_CHARACTERS, "")

/**
 * A distance in metres as text: below 1 km in metres ("850 m"), else in kilometres ("2.4 km").
 */
fun Float.toDistanceText(): String =
    if (this < 1000) "${toInt()} m" else String.format(Locale.US, "%.1f km", this / 1000)
