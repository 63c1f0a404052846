/*
 * Persists a Configuration by serializing each settings group to JSON with the repository's json
 * instance and handing each string to its own storage setter, all inside the IO context. After the
 * eight writes it passes the feature list to updateFeatures and stores the launcher icon through
 * setLauncherIcon, which enters the IO context again.
 */
package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.configuration.domain.models.Configuration
import com.sysavik.delivery.courier.core.configuration.domain.models.Feature
import com.sysavik.delivery.courier.core.configuration.domain.models.RejectReason
import com.sysavik.delivery.courier.core.extensions.withIOContext

import kotlinx.serialization.encodeToString

internal suspend fun UserConfigurationRepositoryImpl.saveConfig(config: Configuration) {
    withIOContext {
        run {
            // The explicit type argument makes the reified encodeToString use the serializer for
            // List<Feature>.
            storage.setFeatures(
                json.encodeToString<List<Feature>>(config.availableFeatures)
            )
        }
        run {
            storage.setPreferenceSettings(
                json.encodeToString(config.preferenceSettings)
            )
        }
        run {
            storage.setShiftSettings(
                json.encodeToString(config.shiftSettings)
            )
        }
        run {
            storage.setSlotSettings(
                json.encodeToString(config.slotSettings)
            )
        }
        run {
            storage.setShiftRejectReasons(
                json.encodeToString<List<RejectReason>>(config.shiftRejectReasons)
            )
        }
        run {
            // The storage key is named for reject reasons, but the value comes from
            // deliveryDeclineReasons.
            storage.setDeliveryRejectReasons(
                json.encodeToString<List<RejectReason>>(config.deliveryDeclineReasons)
            )
        }
        run {
            storage.setImageCompressionSettings(
                json.encodeToString(config.imageCompressionSettings)
            )
        }
        run {
            storage.setBleServerSettings(
                json.encodeToString(config.bleServerSettings)
            )
        }
        // Runs only after all eight setters above have returned.
        updateFeatures(config.availableFeatures)
        setLauncherIcon(config.launcherIcon)
    }
}
