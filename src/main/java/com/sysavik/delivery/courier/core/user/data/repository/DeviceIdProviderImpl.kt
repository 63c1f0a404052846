/*
 * Supplies a device id, returning the one in UserStorage's data store or creating and saving one
 * when none is stored. A new id is a name-based UUID from package name plus ANDROID_ID, so it
 * repeats on the same app and device, otherwise a random UUID.
 */
package com.sysavik.delivery.courier.core.user.data.repository

import android.provider.Settings
import com.sysavik.delivery.courier.core.user.data.util.DeviceIdGenerator
import com.sysavik.delivery.courier.core.user.local.storage.UserStorage
import com.sysavik.delivery.courier.sdk.dataStore.get
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class DeviceIdProviderImpl @Inject constructor(
    val storage: UserStorage,
    val deviceIdGenerator: Provider<DeviceIdGenerator>
) {

    suspend fun getDeviceId(): String = withContext(Dispatchers.IO) {
        // The also applies only to createDeviceId(), so only a newly made id is written back.
        storage.appDataStore.get(storage.deviceIdKey) ?: createDeviceId()
            .also { storage.setDeviceId(it) }
    }

    // Derives a stable id from the package name and ANDROID_ID, falling back to a random one
    private fun createDeviceId(): String {
        val context = deviceIdGenerator.get().context
        try {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // A null ANDROID_ID, or one of 10 characters or fewer, falls through to the random
            // UUID.
            if(androidId != null && androidId.length > 10) {
                return UUID.nameUUIDFromBytes((context.packageName + androidId).toByteArray()).toString()
            }
        } catch (t: Throwable) {
            Logger.error("CourierAppLog", t)
        }
        // Not reproducible, so later calls rely on getDeviceId having stored it.
        return UUID.randomUUID().toString()
    }

}
