/*
 * Checks phone numbers and email addresses against fixed patterns and reformats numeric text with
 * thousands grouping.
 */
package com.nornenix.th.utils

import android.text.TextUtils
import android.util.Patterns
import java.text.DecimalFormat

class StringUtils {

    companion object{
        fun isPhoneNumberValid(phone: String?): Boolean {
            // Requires a '+' followed by only 11 to 13 digits, e.g. "+66812345678" passes; a null
            // input returns false.
            return phone?.matches("^\\+[0-9]{11,13}\$".toRegex()) ?: false
        }
        fun isEmailValid(email: String?): Boolean {
            return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }

        fun number_format(number: String, decimals : Int): String? {
            if (number.equals("")) {
                return ""
            }
            var number = number
            number = number.replace(",", "")
            val doubleValue = number.toDouble()
            var decimal: DecimalFormat
            when (decimals) {
                1 -> decimal = DecimalFormat("#,##0.0")
                2 -> decimal = DecimalFormat("#,##0.00")
                else -> decimal = DecimalFormat("#,###")
            }
            // Zero always gives "0", whatever decimals asks for.
            if (doubleValue != 0.0) {
                number = decimal.format(doubleValue)
            } else {
                number = "0"
            }
            return number
        }


    }
}
