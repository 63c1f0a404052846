/*
 * Answers the foreground check from the process-wide lifecycle, read fresh on every access.
 */
package com.sysavik.delivery.courier.core.presentation.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.sysavik.delivery.courier.core.LifecycleManager

internal class LifecycleManagerImpl : LifecycleManager {

    /**
     * True in STARTED or RESUMED; false otherwise.
     */
    override val isForeground: Boolean
        get() = ProcessLifecycleOwner.get()
            .lifecycle
            .currentState
            .isAtLeast(Lifecycle.State.STARTED)
}
