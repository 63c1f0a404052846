/*
 * Exposes two list caches, diagnostic blocks and available features, kept in the shared references
 * cache under separate string keys and one private Reference.
 */
package com.sysavik.delivery.courier.core.configuration.data.cache

import com.sysavik.delivery.courier.core.configuration.domain.models.Feature
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.DiagnosticBlock
import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ListReferenceCacheDelegate

class UserConfigurationCacheHolder(referencesCache: ReferencesCache) {

    val diagnosticBlockListDelegate = ListReferenceCacheDelegate<DiagnosticBlock>(
        "diagnostic_block_list_key",
        UserConfigurationCache,
        referencesCache,
    )
    val availableFeaturesDelegate = ListReferenceCacheDelegate<Feature>(
        "available_features_key",
        UserConfigurationCache,
        referencesCache,
    )

    /**
     * As a single object, it gives both delegates the identical Reference, and being private, no
     * other class can name it.
     */
    private object UserConfigurationCache : Reference
}
