/*
 * Turns a UserConfigurationResponse into a Configuration domain model, field by field. Raw feature
 * and launcher-icon strings are looked up in two fixed tables. Unknown feature names are dropped,
 * and an unrecognised icon name falls back to DEFAULT. Absent lists become empty lists and absent
 * settings blocks become null. Favourite-area centres go through the injected coordinates mapper.
 * Two settings blocks require certain fields and throw when those are missing, which fails the
 * whole mapping.
 */
package com.sysavik.delivery.courier.core.configuration.data.mapper

import com.sysavik.delivery.courier.core.configuration.domain.models.BleServerSettings
import com.sysavik.delivery.courier.core.configuration.domain.models.Configuration
import com.sysavik.delivery.courier.core.configuration.domain.models.FavoriteArea
import com.sysavik.delivery.courier.core.configuration.domain.models.Feature
import com.sysavik.delivery.courier.core.configuration.domain.models.ImageCompressionSettings
import com.sysavik.delivery.courier.core.configuration.domain.models.LauncherIcon
import com.sysavik.delivery.courier.core.configuration.domain.models.PreferenceSettings
import com.sysavik.delivery.courier.core.configuration.domain.models.RejectReason
import com.sysavik.delivery.courier.core.configuration.domain.models.ShiftSettings
import com.sysavik.delivery.courier.core.configuration.domain.models.SlotSettings
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.TemporaryBlock
import com.sysavik.delivery.courier.core.configuration.remote.response.UserConfigurationResponse
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper

class UserConfigurationResponseToConfigurationMapper(
    private val coordinatesMapper: ArrayResponseToCoordinatesMapper,
) : (UserConfigurationResponse) -> Configuration {

    /**
     * Only these six server strings are recognised, and lookup is exact and case-sensitive, so
     * "Referral_enabled" matches nothing.
     */
    private val featuresMap: Map<String, Feature> = mapOf(
        "courier_location_provider" to Feature.LOCATION_PROVIDER,
        "courier_location_header" to Feature.LOCATION_HEADER,
        "referral_enabled" to Feature.REFERRAL,
        "courier_tariff" to Feature.TARIFFS,
        "sysavik_wifi" to Feature.SYSAVIK_WIFI,
        "year_results" to Feature.YEAR_RESULTS,
    )

    /**
     * Icon names this mapper knows; any other string resolves to DEFAULT in invoke.
     */
    private val iconsMap: Map<String, LauncherIcon> = mapOf(
        "default" to LauncherIcon.DEFAULT,
        "new_year_legacy" to LauncherIcon.NEW_YEAR_LEGACY,
        "new_year" to LauncherIcon.NEW_YEAR,
    )

    override fun invoke(response: UserConfigurationResponse): Configuration {
        // mapNotNull drops unknown names instead of failing, so ["courier_tariff", "foo"] gives
        // [TARIFFS]. Duplicates are kept, and a null list gives an empty list.
        val features: List<Feature> = response.features
            ?.mapNotNull(featuresMap::get)
            .orEmpty()
        return with(response) {
            // Inside with(response), the fields below read response properties directly. Each list
            // uses ?.map then orEmpty, so a missing list and an empty list both end up empty.
            Configuration(
                launcherIcon = iconsMap.getOrDefault(launcherIcon, LauncherIcon.DEFAULT),
                temporaryBlockList = temporaryBlocks
                    ?.map {
                        TemporaryBlock(
                            code = it.code,
                            title = it.title,
                            descriptionMarkdown = it.descriptionMarkdown,
                        )
                    }
                    .orEmpty(),
                availableFeatures = features,
                shiftRejectReasons = shiftRejectReasons
                    ?.map {
                        // Shift reject reasons and delivery decline reasons share the RejectReason
                        // type, and code, comment and needComment are copied unchanged.
                        RejectReason(
                            code = it.code,
                            comment = it.comment,
                            needComment = it.needComment,
                        )
                    }
                    .orEmpty(),
                deliveryDeclineReasons = deliveryDeclineReasons
                    ?.map {
                        RejectReason(
                            code = it.code,
                            comment = it.comment,
                            needComment = it.needComment,
                        )
                    }
                    .orEmpty(),
                preferenceSettings = preferenceSettings?.let {
                    // Arguments are positional, so their order must match the PreferenceSettings
                    // constructor. If the block is present but either planning horizon bound is
                    // null, requireNotNull throws IllegalArgumentException. A favourite area keeps
                    // its id and has its centre converted by coordinatesMapper.
                    PreferenceSettings(
                        requireNotNull(it.planningHorizonFrom),
                        requireNotNull(it.planningHorizonTo),
                        it.extraAreasNumber,
                        it.minDuration,
                        it.maxDuration,
                        it.favoriteArea?.let { area ->
                            FavoriteArea(
                                id = area.id,
                                center = coordinatesMapper(area.center),
                            )
                        },
                    )
                },
                shiftSettings = shiftSettings?.let {
                    // Only maxTimeBeforeStart is carried over.
                    ShiftSettings(maxTimeBeforeStart = it.maxTimeBeforeStart)
                },
                slotSettings = slotSettings?.let {
                    // The same rule applies here: a present block with a null subscription start
                    // or end throws.
                    SlotSettings(
                        subscriptionStartFrom = requireNotNull(it.subscriptionStartFrom),
                        subscriptionEndTill = requireNotNull(it.subscriptionEndTill),
                    )
                },
                imageCompressionSettings = imageCompressionSettings?.let {
                    // Compression values are copied without any range checks.
                    ImageCompressionSettings(
                        maxImageSize = it.maxImageSize,
                        maxCompressIteration = it.maxCompressIteration,
                        compressionQualityStepSize = it.compressionQualityStepSize,
                    )
                },
                bleServerSettings = bleServerSettings?.let {
                    // The threshold may stay null here; BleServerSettingsToRssiSettings later
                    // turns null into 0.
                    BleServerSettings(
                        rssiCheckEnabled = it.rssiCheckEnabled,
                        rssiThreshold = it.rssiThreshold,
                    )
                }
            )
        }
    }
}
