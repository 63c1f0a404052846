package com.sysavik.delivery.courier.sdk.bdui.ui.mapper

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

internal abstract class BDUITextStyleMapper :
    @Composable (String) -> TextStyle
