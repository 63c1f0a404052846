/*
 * Function2 with two bodies picked by classId. Case 0 returns the warning gradient of the current
 * DsColors. Any other id shows PlannedPauseScreen with a new MutableStateFlow holding a
 * ScreenState, a new SnackbarHostState and a back callback that is kept across recompositions.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.core.model;

import androidx.compose.material.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.LinearGradient;

import com.sysavik.delivery.courier.billing.ui.period.periodSelect.ComposableSingletons$PeriodSelectBottomSheetKt$$ExternalSyntheticLambda6;
import com.sysavik.delivery.courier.core.ui.model.ScreenState;
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.plannedPause.PlannedPauseScreenContentKt;
import com.sysavik.delivery.courier.sdk.ds.theme.DsColors;
import com.sysavik.delivery.courier.sdk.ds.theme.DsThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class IncentiveStateUiExternalSyntheticLambda1 implements Function2 {
    // Selects which of the shared lambda bodies runs.
    public final int classId;

    public IncentiveStateUiExternalSyntheticLambda1(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // obj2 is cast before the switch, so a non-Integer obj2 throws ClassCastException even in
        // case 0, while a null passes the cast and fails only on unboxing in the default branch.
        Integer changedBoxed = (Integer) obj2;
        switch (this.classId) {
            case 0: {
                composer.startReplaceGroup(589635151);
                LinearGradient warning = ((DsColors) composer.consume(DsThemeKt.LocalDsColors)).gradient.warning;
                composer.endReplaceGroup();
                return warning;
            }
            default: {
                int changed = changedBoxed;
                // When changed & 3 equals 2, the second flag is false. Any other low-bit pattern,
                // for example 1, passes true.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The flow and the snackbar host state are built on every run that passes
                    // shouldExecute and are not remembered, so each such run hands the screen new
                    // instances.
                    MutableStateFlow flow = StateFlowKt.MutableStateFlow(new ScreenState<>(false, 62, null));
                    SnackbarHostState snackbarHostState = new SnackbarHostState();
                    // On first composition rememberedValue returns Composer.Companion.Empty, so
                    // the callback is created once, stored with updateRememberedValue and reused
                    // afterwards.
                    Object onBack = composer.rememberedValue();
                    if (onBack == Composer.Companion.Empty) {
                        onBack = new ComposableSingletons$PeriodSelectBottomSheetKt$$ExternalSyntheticLambda6(1);
                        composer.updateRememberedValue(onBack);
                    }
                    // The remembered value is cast to Function0 because rememberedValue returns
                    // Object.
                    PlannedPauseScreenContentKt.PlannedPauseScreen(flow, snackbarHostState, (Function0) onBack, composer, 384);
                } else {
                    composer.skipToGroupEnd();
                }
                // Unit is returned whether the screen was drawn or the group was skipped.
                return Unit.INSTANCE;
            }
        }
    }
}
