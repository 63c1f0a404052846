/*
 * Only holds an application Context as a public property, with no behaviour of its own.
 */
package ru.weldalix.chat.chatsdk.datasources

import android.content.Context

class HardwareSettingsDatasource(val applicationContext: Context)
