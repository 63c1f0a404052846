/*
 * Wraps the held Context to resolve string resource ids.
 */
package ru.weldalix.chat.chatsdk.util

import android.content.Context

class ResourceManagerImpl constructor(
    private val context: Context
) {
    fun getString(id: Int): String {
        return context.getString(id)
    }
}
