package com.sysavik.delivery.courier.orders.main.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.orders.core.domain.model.operation.Address
import com.sysavik.delivery.courier.orders.main.data.cache.WhereToWaitCacheHolder
import com.sysavik.delivery.courier.orders.main.data.mapper.WTWAddressMapper
import com.sysavik.delivery.courier.orders.main.remote.api.WhereToWaitApi

import javax.inject.Provider

class WhereToWaitRepositoryImpl internal constructor(
    private val api: WhereToWaitApi,
    private val addressMapper: Provider<WTWAddressMapper>,
    internal val cacheHolder: WhereToWaitCacheHolder
) {

    /**
     * Reads and writes go through the holder's delegate, not a backing field.
     */
    private var whereToWaitAddress: Address? by cacheHolder.areasDelegate

    /**
     * Any failure, in the request or in mapping, returns null and leaves the cached address as it
     * was. Only a success overwrites it.
     */
    suspend fun getWhereToWaitAddress(): Address? = withIOContext {
        runCatching {
            api.getWhereToWaitAddress().let { response -> addressMapper.get()(response) }
        }.onSuccess {
            whereToWaitAddress = it
        }.getOrNull()
    }
}
