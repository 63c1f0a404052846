/*
 * Reads the stored route status string on the IO context and decodes it from JSON; a missing key
 * yields null.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.orders.core.domain.model.route.RouteStatus
import com.sysavik.delivery.courier.sdk.dataStore.get
import kotlinx.serialization.builtins.nullable

internal suspend fun RouteRepositoryImpl.getCachedRouteStatus(): RouteStatus? = withIOContext {
	storage.appDataStore
		.get<String>(storage.routeStatusKey)
		?.let { encoded ->
			// A cached value that cannot be decoded is treated as missing
			try {
				// The nullable serializer also accepts a stored JSON null, returning null.
				json.decodeFromString(RouteStatus.serializer().nullable, encoded)
			} catch (e: Exception) {
				null
			}
		}
}
