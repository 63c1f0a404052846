/*
 * Holds the application context and nothing else, with no methods.
 */
package ru.weldalix.chat.chatsdk.datasources.permissions

import android.content.Context

class PermissionsDatasource(
    val applicationContext: Context
)
