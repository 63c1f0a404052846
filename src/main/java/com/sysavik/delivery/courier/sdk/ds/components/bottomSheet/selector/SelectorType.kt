package com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector

/**
 * How a selector list selects: one item (radio buttons), several items (checkboxes), or one item
 * shown as a checkbox whose selection locks the others until it is unchecked.
 */
enum class SelectorType {
    SINGLE_SELECT,
    MULTI_SELECT,
    RADIO,
}
