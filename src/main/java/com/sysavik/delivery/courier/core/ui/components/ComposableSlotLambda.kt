/*
 * Re-runs either InitExitFromApplication or EmptyState with a stored argument, casting that
 * argument to the type the chosen composable takes.
 */
package com.sysavik.delivery.courier.core.ui.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.EmptyState

// Restart lambda shared by two composables; classId selects which one is recomposed.
private class ComposableSlotLambda(
    private val classId: Int,
    private val value: Any,
    private val changedBits: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Only 0 selects InitExitFromApplication and any other classId falls to EmptyState; either
        // way bit 0 is set on the stored bits so the call is re-run, not skipped.
        when (classId) {
            0 -> InitExitFromApplication(
                value as SnackbarHostState,
                composer,
                updateChangedFlags(changedBits or 1)
            )

            else -> EmptyState(
                value as (() -> Unit),
                composer,
                updateChangedFlags(changedBits or 1)
            )
        }
    }
}
