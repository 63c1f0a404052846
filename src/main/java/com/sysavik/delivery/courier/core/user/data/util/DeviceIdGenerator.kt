/*
 * Keeps an Android Context as a public property; nothing else is declared.
 */
package com.sysavik.delivery.courier.core.user.data.util

import android.content.Context

class DeviceIdGenerator(
    val context: Context
) {
}
