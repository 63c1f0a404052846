/*
 * Holds the arguments of one BaseScreenStateRegister call so that the Compose runtime can re-run
 * that call on recomposition with the same model, content, snackbar settings and five actions.
 */
package com.sysavik.delivery.courier.core.ui.components

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel

private class BaseScreenStateRegisterLambda(
    private val model: BaseViewModel,
    private val content: Function3<Any?, Any?, Any?, Any?>,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarDuration: SnackbarDuration,
    private val action1: () -> Unit,
    private val action2: () -> Unit,
    private val action3: () -> Unit,
    private val action4: () -> Unit,
    private val action5: () -> Unit,
    private val changedBits: Int,
    private val changedBits1: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is unused; bit 0 is set on the stored bits to force the
        // re-run instead of a skip.
        val updateChangedFlags: Int = updateChangedFlags(changedBits or 1)
        // Only the first flag word gets that bit; changedBits1 passes through as stored.
        BaseScreenStateRegister(
            this.model,
            this.content,
            this.snackbarHostState,
            this.snackbarDuration,
            this.action1,
            this.action2,
            this.action3,
            this.action4,
            this.action5,
            composer,
            updateChangedFlags,
            changedBits1
        )
    }
}
