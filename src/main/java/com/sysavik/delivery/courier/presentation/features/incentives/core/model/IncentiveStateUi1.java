/*
 * Singleton Function2 whose invoke casts the first argument to Composer, opens and at once closes
 * an empty replace group, ignores the second argument and returns null.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.core.model;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class IncentiveStateUi1 implements Function2 {
    public static final IncentiveStateUi1 INSTANCE = new IncentiveStateUi1();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        composer.startReplaceGroup(-1848022601);
        composer.endReplaceGroup();
        return null;
    }
}
