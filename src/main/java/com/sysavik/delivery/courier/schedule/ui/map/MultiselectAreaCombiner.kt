/*
 * Merges the polygon set with a list of selected ids, delegating to the view model with
 * MultiselectAreaCopy.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.yandex.mapkit.geometry.Polygon

internal class MultiselectAreaCombiner(
    private val viewModel: AreaMapViewModel<*, *>
) : Function2<Set<MapObjectUi<Polygon>>, List<Long>?, Set<MapObjectUi<Polygon>>> {
    /**
     * A null list becomes an empty set, and duplicate ids collapse, so [4, 4, 9] gives {4, 9}.
     */
    override fun invoke(items: Set<MapObjectUi<Polygon>>, selectedIds: List<Long>?): Set<MapObjectUi<Polygon>> =
        viewModel.combineItemsWithSelectedIds(items, selectedIds?.toSet().orEmpty(), MultiselectAreaCopy())
}
