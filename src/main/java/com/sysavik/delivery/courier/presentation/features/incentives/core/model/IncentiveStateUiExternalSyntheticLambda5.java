/*
 * Function2 that opens and closes an empty replace group and then returns the LineThrough text
 * decoration, reading nothing from the theme.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.core.model;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.style.TextDecoration;

import kotlin.jvm.functions.Function2;

public final class IncentiveStateUiExternalSyntheticLambda5 implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        composer.startReplaceGroup(-671667351);
        composer.endReplaceGroup();
        return TextDecoration.LineThrough;
    }
}
