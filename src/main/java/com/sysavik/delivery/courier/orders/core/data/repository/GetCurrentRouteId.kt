/*
 * Reads the current route id from the app data store on the IO context, as a nullable Long.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.sdk.dataStore.get

internal suspend fun RouteRepositoryImpl.getCurrentRouteId(): Long? = withIOContext {
	storage.appDataStore.get<Long>(storage.currentRouteIdKey)
}
