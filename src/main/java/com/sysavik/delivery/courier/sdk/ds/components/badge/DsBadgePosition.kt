package com.sysavik.delivery.courier.sdk.ds.components.badge

/**
 * Where DsBadgeBox puts its badge: centred on the content's top-right edge (Corner), or inside the
 * content's top-right corner (Outline).
 */
enum class DsBadgePosition {
    Corner,
    Outline,
}
