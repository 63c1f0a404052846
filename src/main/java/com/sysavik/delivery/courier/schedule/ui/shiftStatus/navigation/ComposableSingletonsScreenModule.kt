/*
 * Keeps five composable lambdas as singletons, each made once by composableLambdaInstance when the
 * object is first used and then shared. Each lambda takes a navigation key, ignores it and renders
 * one screen or sheet with no arguments, so the key's type alone decides which content a
 * registration shows.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.pauseState.ShiftPauseStateScreen
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.shiftIndicator.ShiftIndicator
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.takePause.TakeShiftPauseBottomSheet
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.topBarExt.TopBarShiftExt
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.plannedPause.PlannedPauseBottomSheet

/**
 * The hyphenated backtick names break Kotlin property naming rules, so that inspection is
 * silenced.
 */
@Suppress("ObjectPropertyName")
object ComposableSingletonsScreenModule {

    /**
     * The first three lambdas take single-screen keys from NavScreenKeys, while lambda-4 and
     * lambda-5 take keys from ShiftScreenNavKeys.
     */
    val `lambda-1`: ComposableLambda =
        composableLambdaInstance(
            -1839073428,
            false,
            @Composable { _: NavScreenKeys.SingleScreenKeys.TopBarShiftExt ->
                TopBarShiftExt()
            }
        )

    val `lambda-2`: ComposableLambda =
        composableLambdaInstance(
            1216577695,
            false,
            @Composable { _: NavScreenKeys.SingleScreenKeys.ShiftPauseStateScreen ->
                ShiftPauseStateScreen()
            }
        )

    val `lambda-3`: ComposableLambda =
        composableLambdaInstance(
            1364997284,
            false,
            @Composable { _: NavScreenKeys.SingleScreenKeys.ShiftIndicator ->
                ShiftIndicator()
            }
        )

    /**
     * The sheet reads no data from its key, so every key instance shows the same content.
     */
    val `lambda-4`: ComposableLambda =
        composableLambdaInstance(
            1957759884,
            false,
            @Composable { _: ShiftScreenNavKeys.TakeShiftPauseBottomSheet ->
                TakeShiftPauseBottomSheet()
            }
        )

    /**
     * The planned-pause sheet's content (R8 had filed it under the settings theme module's
     * merged lambda, which registers both pause sheets).
     */
    val `lambda-5`: ComposableLambda =
        composableLambdaInstance(
            865351372,
            false,
            @Composable { _: ShiftScreenNavKeys.PlannedPauseBottomSheet ->
                PlannedPauseBottomSheet()
            }
        )
}
