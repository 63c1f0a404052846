package com.sysavik.delivery.courier.sdk.map.internal.extensions

import com.sysavik.delivery.courier.sdk.logger.Logger
import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.RootMapObjectCollection

// Removes from the collection every map object whose id is no longer among the given objects.
internal fun RootMapObjectCollection.clearNotUsed(
    objects: Collection<MapObjectUi<*>>,
    mapObjects: MutableMap<Long, MapObject>,
) {
    // Skips an invalid collection, which can't accept removals.
    if (!isValid) return
    val usedIds = objects.map { it.id }.toSet()
    (mapObjects.keys subtract usedIds).forEach { id ->
        val mapObject = mapObjects[id] ?: return@forEach
        // A failed removal is logged and the loop goes on; the id is dropped either way.
        runCatching { remove(mapObject) }
            .onFailure { Logger.warning("Failed to remove MapObject") }
        // Safe inside the loop because it iterates a separate set from subtract.
        mapObjects.remove(id)
    }
}
