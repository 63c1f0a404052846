package com.sysavik.delivery.courier.sdk.bdui.data.utils

import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUILocalRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIContent

/**
 * Callback that writes each received content into the repository cache, keyed by its src. As a
 * function type, it can be passed where a (String, BDUIContent) -> Unit is expected.
 */
class BDUIContentSrcHandler(
    @JvmField val bduiLocalRepository: BDUILocalRepositoryImpl
) : (String, BDUIContent) -> Unit {
    override fun invoke(src: String, content: BDUIContent) {
        // Stores the content in the repository cache under its source key
        bduiLocalRepository.cache.setValue(src, BDUILocalRepositoryImpl.BDUICache, content)
    }
}
