package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsLinearProgressIndicator

/**
 * DS component.
 *
 * @see DsProgressCard
 */
val progressCardLambda: @Composable (Float, Int) -> Unit = { progress: Float, index: Int ->
    val progressValueBasedOnIndex = (index + 1) * (progress / 10)
    DsLinearProgressIndicator(
        progressValueBasedOnIndex,
        Modifier,
    )
}
