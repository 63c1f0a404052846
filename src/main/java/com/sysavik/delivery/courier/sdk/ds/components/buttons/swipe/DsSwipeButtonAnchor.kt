package com.sysavik.delivery.courier.sdk.ds.components.buttons.swipe

/**
 * The anchors of a swipe button's thumb: at rest, past the point of no return, at the end.
 */
enum class DsSwipeButtonAnchor {
    Start,
    Middle,
    End,
}
