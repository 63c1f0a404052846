package com.sysavik.delivery.courier.home.ui.navigation

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Holds the home-screen content lambda once, so it is reused rather than rebuilt.
 */
internal object ComposableSingletonsScreenModuleKt {
    @JvmField
    val lambda_166360708: ComposableLambdaImpl =
        ComposableLambdaImpl(
            false,
            -166360708,
            ComposableSingletonsScreenModuleKtExternalSyntheticLambda0(0)
        )
}
