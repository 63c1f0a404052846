/*
 * Encodes the given features to a JSON string, saves that string through the repository's storage,
 * then sets the repository's in-memory available features to the same list.
 */
package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.configuration.domain.models.Feature
import kotlinx.serialization.builtins.ListSerializer

class UserConfigurationRepositoryImplUpdateFeatures2(
    private val repository: UserConfigurationRepositoryImpl,
    private val features: List<Feature>,
) {
    suspend operator fun invoke() {
        val featuresString = repository.json.encodeToString(ListSerializer(Feature.serializer()), features)
        with(repository) {
            storage.setFeatures(featuresString)
            // If encoding or the storage write throws, this assignment never runs.
            availableFeatures = features
        }
    }
}
