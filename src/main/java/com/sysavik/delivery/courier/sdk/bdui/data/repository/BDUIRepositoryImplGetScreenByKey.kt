package com.sysavik.delivery.courier.sdk.bdui.data.repository

import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIContent

// Returns the cached screen if present, otherwise loads it and puts it into the cache
suspend fun BDUIRepositoryImpl.getScreenByKey(key: String): BDUIContent {
    // A missing slot or key, or a null value, leads to a remote load.
    val cached = bduiLocalRepository.cache.hashMap[BDUILocalRepositoryImpl.BDUICache] as Map<*, *>?
    val cachedContent = cached?.get(key) as BDUIContent?
    return if (cachedContent != null) {
        cachedContent
    } else {
        // lastId is null, so the first page of the screen is fetched.
        val fetched = bduiRemoteRepository.getScreenByKey(key, null)
        bduiLocalRepository.cache.setValue(
            key = key,
            reference = BDUILocalRepositoryImpl.BDUICache,
            value = fetched
        )
        fetched
    }
}
