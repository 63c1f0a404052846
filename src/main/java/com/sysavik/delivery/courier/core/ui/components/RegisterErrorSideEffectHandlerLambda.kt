/*
 * Holds the arguments of one RegisterErrorSideEffectHandler call so the Compose runtime can re-run
 * it with the same model, snackbar host state and duration.
 */
package com.sysavik.delivery.courier.core.ui.components

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel

private class RegisterErrorSideEffectHandlerLambda(
    private val model: BaseViewModel,
    private val state: SnackbarHostState,
    private val duration: SnackbarDuration,
    private val changedBits: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The passed-in changed value is unused; bit 0 on the stored bits forces a re-run.
        val updateChangedFlags: Int = updateChangedFlags(changedBits or 1)
        RegisterErrorSideEffectHandler(
            model,
            state,
            duration,
            composer,
            updateChangedFlags
        )
    }
}
