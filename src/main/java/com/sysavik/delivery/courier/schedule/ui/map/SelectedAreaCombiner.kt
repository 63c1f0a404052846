/*
 * Merges the polygon set with at most one selected id, delegating to the view model with
 * SelectedAreaCopy.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.sdk.map.model.MapObjectUi
import com.yandex.mapkit.geometry.Polygon

internal class SelectedAreaCombiner(
    private val viewModel: AreaMapViewModel<*, *>
) : Function2<Set<MapObjectUi<Polygon>>, Long?, Set<MapObjectUi<Polygon>>> {
    /**
     * A null id gives an empty id set, and 5 gives {5}.
     */
    override fun invoke(items: Set<MapObjectUi<Polygon>>, selectedId: Long?): Set<MapObjectUi<Polygon>> =
        viewModel.combineItemsWithSelectedIds(items, setOfNotNull(selectedId), SelectedAreaCopy())
}
