package ru.weldalix.chat.chatsdk.datasources.permissions

import android.content.Context

/**
 * Stores a Context for as long as this instance lives.
 */
internal class PermissionsDatasource(
    private val applicationContext: Context
)
