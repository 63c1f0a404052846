/*
 * Exposes a read-only StateFlow flag that starts false, while the mutable backing flow stays
 * private to this object.
 */
package io.github.teltaza.flocon

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object Flocon {
    private val _isInitialized = MutableStateFlow(false)
    val isInitialized: StateFlow<Boolean> = _isInitialized
}
