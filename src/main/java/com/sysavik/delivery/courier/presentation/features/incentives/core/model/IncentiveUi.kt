/*
 * Carries the already formatted values for one incentive, which IncentivesScreen hands item by
 * item to IncentiveCard.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.core.model

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.communications.ui.delegate.LabelUiDelegate

/**
 * Because content is a lambda, the generated equals and hashCode compare it by reference.
 */
data class IncentiveUi(
    val id: Long,
    val state: IncentiveStateUi,
    val bonus: String,
    val date: String,
    val currentAmount: Pair<Int, String>,
    val totalAmount: Pair<Int, String>,
    val process: Float,
    val missedBonus: String?,
    val statusDescription: String,
    val labels: List<LabelUiDelegate>,
    val content: @Composable () -> Unit,
)
