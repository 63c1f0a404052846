/*
 * Provides a reusable bottom-sheet title slot, run with a RowScope receiver, that shows the
 * shift_pause string centered across the full width.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.takePause

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle

/**
 * As a top-level value, one lambda instance serves every caller and can be passed wherever a
 * RowScope title slot is expected.
 */
val shiftPauseTitle: @Composable (RowScope.() -> Unit) =
    {
        DsBottomSheetDefaultTitle(
            title = stringResource(id = R.string.shift_pause),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
