package com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector

/**
 * How a selector sheet picks: one item (radio buttons), several (checkboxes), or one that can be
 * taken back, the others locked while it is chosen (radio buttons).
 */
enum class SelectorType {
    SINGLE_SELECT,
    MULTI_SELECT,
    RADIO
}
