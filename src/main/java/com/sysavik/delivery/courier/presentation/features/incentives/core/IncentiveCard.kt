/*
 * Renders one incentive as a progress card, with an optional wrapping row of labels beneath it.
 * The card's texts, progress and look come from the incentive and its state. Whether onClick is
 * given decides if the card is interactive: with a listener it is elevated and a click reports the
 * incentive id, without one it is flat and has no click handler.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.presentation.features.incentives.core.model.IncentiveStateUi
import com.sysavik.delivery.courier.presentation.features.incentives.core.model.IncentiveUi
import com.sysavik.delivery.courier.sdk.ds.components.card.DsDefaultCardElevation
import com.sysavik.delivery.courier.sdk.ds.components.card.DsProgressCard
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Отображает в виде списочного элемента информацию об инсентиве.
 *
 * @param ui Представление данных об инцентиве
 * @param showLabels Признак необходимости отображения списка лейблов
 * @param onClick Слушатель клика по инцентиву
 */
@Composable
fun IncentiveCard(
    ui: IncentiveUi,
    showLabels: Boolean = false,
    onClick: ((id: Long) -> Unit)? = null
) {
    // The state alone picks the progress style, text color, label decoration and whether the
    // success icon appears.
    val state = ui.state
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
    // Each amount is a pair whose two parts are joined with a space, and the description puts the
    // from-pattern string before the total. The click lambda is remembered keyed on ui and
    // onClick, so the card gets the same lambda across recompositions until either one changes.
    DsProgressCard(
        caption = ui.date,
        title = ui.currentAmount.let { "${it.first} ${it.second}" },
        label = ui.bonus,
        description = "${LocalContext.current.getString(R.string.incentives__from_pattern)} ${ui.totalAmount.let { "${it.first} ${it.second}" }}",
        progress = ui.process,
        style = state.progressStyle,
        color = state.textColor(),
        labelDecoration = state.textDecoration(),
        buttonIcon = {
            if (state == IncentiveStateUi.SUCCESSFUL) {
                // The icon is drawn only for SUCCESSFUL and has no content description, so
                // accessibility services skip it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_success_filled),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.CenterVertically),
                    tint = LocalDsColors.current.success.onSurface,
                )
            }
        },
        progressClick = if (onClick == null) null else remember(ui, onClick) {
            { onClick(ui.id) }
        },
        elevation = if (onClick == null) 0.dp else DsDefaultCardElevation
    )
            // Labels need both a non-empty list and showLabels, so the default call shows only the
            // card.
            if (ui.labels.isNotEmpty() && showLabels) {
                // Labels wrap onto new lines with 16dp gaps both ways, and each label draws itself
                // through Content().
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) { ui.labels.forEach { label -> label.Content() } }
            }
    }
}
