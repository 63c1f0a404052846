/*
 * Shows a bottom sheet of period choices and turns each tap into an event for
 * PeriodSelectViewModel. PeriodSelectBottomSheet gets the view model from Hilt, builds one click
 * callback per button and passes them to the stateless PeriodSelectScreenContent, which only draws
 * the buttons. The today, week, last week and month events carry the same localized string as
 * their button label. The custom period event carries no title.
 */
package com.sysavik.delivery.courier.billing.ui.period.periodSelect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.buttons.item.DsItemButton
import com.sysavik.delivery.courier.sdk.ds.components.container.DsDividerColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

@Composable
fun PeriodSelectBottomSheet(
    model: PeriodSelectViewModel = hiltViewModel()
) {
    // Captured so the callbacks can resolve titles at click time without calling stringResource
    // outside composition.
    val resources = LocalResources.current

    // Each remember keeps one lambda instance until model or resources change, so recompositions
    // pass the content the same callbacks.
    PeriodSelectScreenContent(
        onTodayClick = remember(model, resources) {
            {
                // The title comes from the same resource as the Today button label, so the chosen
                // period shows the text the user tapped.
                model.postEvent(
                    PeriodSelectScreenEvent.TodayButtonClicked(
                        resources.getString(R.string.billing__today)
                    )
                )
            }
        },
        onThisWeekClick = remember(model, resources) {
            {
                model.postEvent(
                    PeriodSelectScreenEvent.ThisWeekButtonClicked(
                        resources.getString(R.string.billing__week)
                    )
                )
            }
        },
        onLastWeekClick = remember(model, resources) {
            {
                model.postEvent(
                    PeriodSelectScreenEvent.LastWeekButtonClicked(
                        resources.getString(R.string.billing__last_week)
                    )
                )
            }
        },
        onThisMonthClick = remember(model, resources) {
            {
                model.postEvent(
                    PeriodSelectScreenEvent.ThisMonthButtonClicked(
                        resources.getString(R.string.billing__month)
                    )
                )
            }
        },
        onCustomPeriodClick = remember(model) {
            {
                model.postEvent(PeriodSelectScreenEvent.CustomPeriodButtonClicked)
            }
        }
    )
}

/**
 * Has no view model or state, so previews and tests can call it with plain lambdas.
 */
@Composable
fun PeriodSelectScreenContent(
    onTodayClick: () -> Unit,
    onThisWeekClick: () -> Unit,
    onLastWeekClick: () -> Unit,
    onThisMonthClick: () -> Unit,
    onCustomPeriodClick: () -> Unit,
) {
    DsBottomSheet(
        paddings = DsPaddings.HorizontalLarge,
        title = PeriodSelectBottomSheetTitle,
        content = {
            DsDividerColumnContainer {

                DsItemButton(
                    text = stringResource(R.string.billing__today),
                    onClick = onTodayClick,
                )

                DsItemButton(
                    text = stringResource(R.string.billing__week),
                    onClick = onThisWeekClick,
                )

                DsItemButton(
                    text = stringResource(R.string.billing__last_week),
                    onClick = onLastWeekClick,
                )

                DsItemButton(
                    text = stringResource(R.string.billing__month),
                    onClick = onThisMonthClick,
                )

                // Only this button shows the navigate icon.
                DsItemButton(
                    text = stringResource(R.string.billing__select_period),
                    showNavigateIcon = true,
                    onClick = onCustomPeriodClick,
                )

            }
        },
    )
}
