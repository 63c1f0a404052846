/*
 * Function2 with two bodies picked by classId. Case 0 returns the warning gradient of the current
 * DsColors. Any other id renders, at full width, a Body1Text showing the planned-pause description
 * string in the onSurface.strong colour. That text is drawn only when the composer decides the
 * body must run, and otherwise the group is skipped.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.core.model;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.LinearGradient;
import androidx.compose.ui.res.StringResources_androidKt;

import com.sysavik.delivery.courier.R;
import com.sysavik.delivery.courier.sdk.ds.components.text.DsTextKt;
import com.sysavik.delivery.courier.sdk.ds.theme.DsColors;
import com.sysavik.delivery.courier.sdk.ds.theme.DsThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IncentiveStateUiExternalSyntheticLambda0 implements Function2 {
    // Selects which of the shared lambda bodies runs.
    public final int classId;

    public IncentiveStateUiExternalSyntheticLambda0(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Only 0 is matched, so every other classId value takes the text branch.
        switch (this.classId) {
            case 0: {
                composer.startReplaceGroup(1738443336);
                LinearGradient warning = ((DsColors) composer.consume(DsThemeKt.LocalDsColors)).gradient.warning;
                composer.endReplaceGroup();
                return warning;
            }
            default: {
                // Only this branch reads obj2, so case 0 works even when obj2 is null, while here
                // a null would throw on unboxing.
                int changed = (Integer) obj2;
                // The low bits of changed decide the flags: changed 2 passes (0, false), and
                // changed 3 passes (1, true).
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // A fraction of 1.0 makes the text take all of the available width.
                    Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion.$$INSTANCE, 1.0F);
                    DsTextKt.Body1Text_fAItulk(
                            StringResources_androidKt.stringResource(R.string.shift_pause__pause_is_planned__description, composer),
                            modifier, 3,
                            ((DsColors) composer.consume(DsThemeKt.LocalDsColors)).onSurface.strong, 0, 0, composer,
                            48, 112);
                } else {
                    // skipToGroupEnd leaves the output of the last run in place.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
