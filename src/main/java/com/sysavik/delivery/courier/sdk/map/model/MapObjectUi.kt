/*
 * Wraps any map object with the id, status type, selection and display flags, description and
 * labels shown for it.
 */
package com.sysavik.delivery.courier.sdk.map.model

import com.sysavik.delivery.courier.core.communications.ui.model.LabelUi
import com.sysavik.delivery.courier.core.model.DataWithId
import com.sysavik.delivery.courier.core.model.DataWithSelect
import com.sysavik.delivery.courier.core.model.DataWithType

/**
 * By default an object is SUCCESS, unselected, unpinned, available, enabled, with no description
 * and no labels.
 */
data class MapObjectUi<T>(
    override val id: Long,
    val mapObject: T,
    override val type: MapObjectType = MapObjectType.SUCCESS,
    override val selected: Boolean = false,
    val pinned: Boolean = false,
    val available: Boolean = true,
    val disabled: Boolean = false,
    val description: String? = null,
    val labels: List<LabelUi> = emptyList()
) : DataWithId<Long>, DataWithSelect, DataWithType<MapObjectType>
