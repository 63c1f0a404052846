/*
 * Builds the shift prolongation sheet from a navigation key and provides a skeleton placeholder
 * for it. The sheet gets a Hilt view model, created through its assisted factory under a saved
 * random key, and a localized title. The skeleton stacks three columns of placeholder bars inside
 * the caller's column.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftProlongation.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationBottomSheet
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationViewModel
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

@Composable
fun ShiftProlongationSheetContent(sheetKey: ScheduleScreenNavKeys.ShiftProlongationBottomSheet) {
    // rememberSaveable keeps this key when the sheet is restored from saved state, so the same
    // view model is found again. Each fresh entry into this composable gets its own key and model.
    val key = rememberSaveable { getUuid() }
    // Remembered so hiltViewModel receives the same creation callback on every recomposition.
    val factory = remember {
        { factory: ShiftProlongationViewModel.Factory -> factory.create(false, null) }
    }
    ShiftProlongationBottomSheet(
        model = hiltViewModel<ShiftProlongationViewModel, ShiftProlongationViewModel.Factory>(
            key = key,
            creationCallback = factory
        ),
        title = stringResource(R.string.slot_extension__title)
    )
}

@Composable
fun ColumnScope.ShiftProlongationSkeleton() {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // widthIn caps the bar and fillMaxWidth fills up to that cap. In a 200dp wide column this
        // bar is 200dp and the next one is 146dp.
        DsSkeletonComponent(modifier = Modifier.widthIn(max = 280.dp).fillMaxWidth().height(16.dp))
        DsSkeletonComponent(modifier = Modifier.widthIn(max = 146.dp).fillMaxWidth().height(12.dp))
    }
    // Two more columns follow with the bars in reverse order, short bar first.
    repeat(2) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            DsSkeletonComponent(modifier = Modifier.widthIn(max = 146.dp).fillMaxWidth().height(12.dp))
            DsSkeletonComponent(modifier = Modifier.widthIn(max = 280.dp).fillMaxWidth().height(16.dp))
        }
    }
}
