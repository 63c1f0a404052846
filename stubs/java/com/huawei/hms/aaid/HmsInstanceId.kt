// Stand-in for Huawei HMS push's token service (com.huawei.hms.aaid), not served by any registry
// and needing Huawei's servers. It issues this device's push token itself and keeps it in the
// app's preferences until deleted; pushes are handed to HmsMessageService by the stub server.
package com.huawei.hms.aaid

import android.content.Context
import java.util.UUID

class HmsInstanceId private constructor(private val context: Context) {
    private val preferences get() = context.getSharedPreferences("hms_instance_id", Context.MODE_PRIVATE)

    /** The token of this app id and scope, made on the first call. */
    fun getToken(appId: String, scope: String): String? {
        val key = "$appId/$scope"
        return preferences.getString(key, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(key, it).apply()
        }
    }

    fun deleteToken(appId: String, scope: String) {
        preferences.edit().remove("$appId/$scope").apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = HmsInstanceId(context.applicationContext ?: context)
    }
}
