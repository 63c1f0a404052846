package com.sysavik.delivery.courier.sdk.bdui.ui.mapper

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/**
 * Subclasses define the name-to-colour lookup; each call receives the current Composer.
 */
internal abstract class BDUIColorMapper : (String, Composer, Int) -> Color
