package com.sysavik.delivery.courier.incentives.ui.details.navigation

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.sysavik.delivery.courier.rating.ui.navigation.`ComposableSingletons$ScreenModuleKt$$ExternalSyntheticLambda0`

/**
 * Single shared lambda instance held in a field, so every use reuses it instead of allocating a
 * new one.
 */
internal object `ComposableSingletons$ScreenModuleKt` {
    @JvmField
    val `_lambda$_678162129`: ComposableLambdaImpl = ComposableLambdaImpl(
        false,
        -678162129,
        `ComposableSingletons$ScreenModuleKt$$ExternalSyntheticLambda0`(1),
    )
}
