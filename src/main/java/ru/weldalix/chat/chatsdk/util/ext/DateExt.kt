/*
 * Formats dates for chat date dividers: the localized today string for the current day, or day and
 * month name for other days, with HH:mm:ss appended when a debug flag is set in private shared
 * preferences.
 */
package ru.weldalix.chat.chatsdk.util.ext

import android.content.Context
import android.text.format.DateUtils
import com.sysavik.delivery.courier.R
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Calendar.getDayOfMonth(): String {
    val day = get(Calendar.DAY_OF_MONTH)
    // Month names come from the default locale, indexed by the zero-based Calendar.MONTH; for
    // example, 5 March gives "5 March" in English.
    val month = DateFormatSymbols.getInstance().months[get(Calendar.MONTH)]

    return "$day $month"
}

/**
 * Форматирование даты для отображения в разделителе.
 */
fun Date.toDateDividerFormat(context: Context): String {
    val debugSharedPrefs = context.getSharedPreferences("NCC_CHAT_SHARED_PREFS_FOR_SETTINGS",
        Context.MODE_PRIVATE)
    // The flag defaults to false, so without it no time is shown.
    val isFormattingInDebug =
        debugSharedPrefs.getBoolean("DATE_DIVIDER_IN_DEBUG_MODE", false)
    val calendar = Calendar.getInstance()
    calendar.time = this
    return when {
        DateUtils.isToday(this.time) -> {
            if (isFormattingInDebug) {
                "${context.getString(R.string.nchat_today)} " +
                    SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(calendar.time)
            } else {
                context.getString(R.string.nchat_today)
            }
        }

        else -> {
            if (isFormattingInDebug) {
                "${calendar.getDayOfMonth()} " +
                    SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(calendar.time)
            } else {
                "${calendar.getDayOfMonth()}"
            }
        }
    }
}
