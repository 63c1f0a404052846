/*
 * Two composable lambda instances, created once when the file loads and published as JVM fields,
 * wrap the day and slot selector sheet lambdas without tracking.
 */
@file:JvmName("ComposableSingletons\$ScreenModuleKt")

package com.sysavik.delivery.courier.schedule.ui.market.navigation

import androidx.compose.runtime.internal.composableLambdaInstance

@JvmField
val `lambda$2044324902` =
    composableLambdaInstance(2044324902, false, DaySelectorBottomSheetLambda())

@JvmField
val `_lambda$_977707395` =
    composableLambdaInstance(-977707395, false, SlotSelectorBottomSheetLambda())
