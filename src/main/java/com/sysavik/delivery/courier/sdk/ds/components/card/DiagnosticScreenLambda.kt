package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys
import com.sysavik.delivery.courier.diagnostic.ui.DiagnosticScreen

/**
 * The screen key is ignored; DiagnosticScreen takes its default view model.
 */
val diagnosticScreenLambda: @Composable (MainScreenKeys.DiagnosticScreen) -> Unit = { DiagnosticScreen() }
