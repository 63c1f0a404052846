package com.sysavik.delivery.courier.core.ui.components

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState

// The first call only arms the exit state; a second call while it is armed finishes the activity.
private class ExitActivityAction(
    private val activity: AppCompatActivity?,
    private val state: MutableState<Boolean>
) : (() -> Unit) {

    override fun invoke() {
        if (state.value) {
            // If activity is null, nothing finishes and the state stays armed for later calls.
            activity?.finish()
        } else {
            state.value = true
        }
    }
}
