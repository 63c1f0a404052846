package ru.weldalix.chat.chatsdk.datasources

import android.content.Context

/**
 * Источник данных для форматирования разделителя даты
 */
class DateDividerFormatDataSource(
    val appContext: Context,
) {

}
