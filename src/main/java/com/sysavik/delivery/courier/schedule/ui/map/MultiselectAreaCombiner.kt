package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.yandex.mapkit.geometry.Polygon

internal class MultiselectAreaCombiner(
    private val viewModel: AreaMapViewModel<*, *>
) : Function2<Set<MapObjectUi<Polygon>>, List<Long>?, Set<MapObjectUi<Polygon>>> {
    /**
     * A null id list counts as an empty set; duplicate ids collapse when converted with toSet.
     */
    override fun invoke(p1: Set<MapObjectUi<Polygon>>, p2: List<Long>?): Set<MapObjectUi<Polygon>> =
        viewModel.combineItemsWithSelectedIds(p1, p2?.toSet().orEmpty(), MultiselectAreaCopy())
}
