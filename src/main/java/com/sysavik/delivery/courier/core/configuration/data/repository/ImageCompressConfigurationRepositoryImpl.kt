/*
 * Reads a JSON string of image compression settings from the configuration data store and exposes
 * three of its fields through suspend getters. Each public getter moves to the IO dispatcher and
 * calls the private reader. That reader reads and decodes the stored value again on every call, so
 * nothing is cached and a later store write shows up on the next call.
 */
package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.configuration.domain.models.ImageCompressionSettings
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.sdk.dataStore.get
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class ImageCompressConfigurationRepositoryImpl @Inject constructor(
    private val storage: ConfigurationStorage,
    private val json: Json
) {
    // Settings that are missing or fail to parse are reported as null.
    private suspend fun getImageCompressionSettings(): ImageCompressionSettings? {
        return storage.configDataStore.get(storage.imageCompressionSettingsKey)
            ?.let { serialized ->
                try {
                    // The nullable serializer makes a stored JSON null decode to null rather than
                    // throw.
                    json.decodeFromString(ImageCompressionSettings.serializer().nullable, serialized)
                } catch (e: Exception) {
                    null
                }
            }
    }

    suspend fun getMaxCompressIteration(): Int? = withContext(Dispatchers.IO) {
        // No default is applied here, so callers that get null must choose their own value.
        getImageCompressionSettings()?.maxCompressIteration
    }

    suspend fun getMaxImageSize(): Long? = withContext(Dispatchers.IO) {
        getImageCompressionSettings()?.maxImageSize
    }

    suspend fun getCompressionQualityStepSize(): Int? = withContext(Dispatchers.IO) {
        getImageCompressionSettings()?.compressionQualityStepSize
    }
}
