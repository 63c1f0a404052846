package com.sysavik.delivery.courier.sdk.map.model

/**
 * The state a map object shows: each has its own point background (point_shape_success,
 * point_shape_warning, point_shape_error).
 */
enum class MapObjectType {
    SUCCESS,
    WARNING,
    ERROR
}
