/*
 * Clears the locally stored areas, then reloads area data for the last recorded map bounds.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import kotlinx.coroutines.CoroutineScope

internal class ResetAreaListBlock(private val viewModel: AreaMapViewModel<*, *>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.areasLocalRepository.resetAreas()
        // The reload runs only if both corners are recorded; if either is null, the block only
        // clears.
        viewModel.lastTopRight?.let { topRight ->
            viewModel.lastBottomLeft?.let { bottomLeft ->
                viewModel.loadAreasData(topRight, bottomLeft, false)
            }
        }
    }
}
