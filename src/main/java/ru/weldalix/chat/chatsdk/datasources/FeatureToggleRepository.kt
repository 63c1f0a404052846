/*
 * Answers whether the feature named by a FeatureName is turned on.
 */
package ru.weldalix.chat.chatsdk.datasources

interface FeatureToggleRepository {
    fun isFeatureEnable(name: FeatureName): Boolean
}
