package ru.weldalix.chat.chatsdk.datasources

import android.content.Context

/**
 * The constructor only stores the context and reads nothing from it.
 */
internal class FileInfoDatasource(
    private val applicationContext: Context
)
