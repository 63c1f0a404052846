/*
 * Singleton-less Function2 that returns the warning LinearGradient of the current DsColors, read
 * inside its own replace group. It gives the same value as case 0 of the two lambda classes that
 * take a classId.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.core.model;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.LinearGradient;

import com.sysavik.delivery.courier.sdk.ds.theme.DsColors;
import com.sysavik.delivery.courier.sdk.ds.theme.DsThemeKt;

import kotlin.jvm.functions.Function2;

public final class IncentiveStateUiExternalSyntheticLambda2 implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        composer.startReplaceGroup(147329523);
        LinearGradient warning = ((DsColors) composer.consume(DsThemeKt.LocalDsColors)).gradient.warning;
        composer.endReplaceGroup();
        // Callers receive the LinearGradient typed as Object and must cast it.
        return warning;
    }
}
