/*
 * Builds a snackbar host lambda whose bottom padding follows a pixel height held in an int state,
 * so snackbars are lifted above that height plus a 16 dp margin.
 */
package com.sysavik.delivery.courier.orders.main.ui.state

import android.content.res.Resources

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbarHost

/**
 * The state is read inside the returned lambda, so the host uses its current value when drawn. For
 * example, 240 px at density 2.0 gives 120 and a bottom padding of 136 dp. No end padding is set.
 */
internal fun bottomPaddedSnackbarHost(
    state: MutableIntState,
): @Composable (SnackbarHostState) -> Unit = { snackbarHostState ->
    DsSnackbarHost(
        snackbarHostState = snackbarHostState,
        paddingValues = PaddingValues(
            start = 16.dp,
            top = 16.dp,
            // высота из state задана в пикселях и переводится в dp
            bottom = ((state.intValue / Resources
                .getSystem().displayMetrics.density).toInt() + 16).dp
        )
    )
}
