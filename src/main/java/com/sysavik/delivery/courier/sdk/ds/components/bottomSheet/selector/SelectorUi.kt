/*
 * Wraps a payload with the id, selection, label and flags a selector list uses.
 */
package com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector

import com.sysavik.delivery.courier.core.model.DataWithId
import com.sysavik.delivery.courier.core.model.DataWithSelect
import com.sysavik.delivery.courier.core.type.getUniqueId

/**
 * copy() keeps the current id; only construction without an id calls getUniqueId().
 */
data class SelectorUi<T>(
    val item: T,
    override val id: Int = getUniqueId(),
    override val selected: Boolean = false,
    val name: String = "",
    val enabled: Boolean = true,
    val isButton: Boolean = false
) : DataWithId<Int>, DataWithSelect
