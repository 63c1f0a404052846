/*
 * Singleton Function2 that returns the onSurface.high colour from the current DsColors, the same
 * value that IncentiveStateUi2 yields, but under its own group key.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.core.model;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;

import com.sysavik.delivery.courier.sdk.ds.theme.DsColors;
import com.sysavik.delivery.courier.sdk.ds.theme.DsThemeKt;

import kotlin.jvm.functions.Function2;

public final class IncentiveStateUi4 implements Function2 {
    public static final IncentiveStateUi4 INSTANCE = new IncentiveStateUi4();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        composer.startReplaceGroup(-970243850);
        // consume returns the DsColors supplied by the nearest LocalDsColors provider in the
        // composition.
        long high = ((DsColors) composer.consume(DsThemeKt.LocalDsColors)).onSurface.high;
        composer.endReplaceGroup();
        // The long is boxed into Color to match the Object return.
        return new Color(high);
    }
}
