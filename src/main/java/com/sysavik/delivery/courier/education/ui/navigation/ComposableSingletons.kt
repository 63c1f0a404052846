/*
 * Holds one composable lambda, created once with a fixed key, wrapping DsButtonCardLambda3(1) for
 * shared reuse.
 */
package com.sysavik.delivery.courier.education.ui.navigation

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.sysavik.delivery.courier.sdk.ds.components.card.DsButtonCardLambda3

internal object ComposableSingletons {
    val lambda1051204598: ComposableLambdaImpl =
        ComposableLambdaImpl(false, -1051204598, DsButtonCardLambda3(1))
}
