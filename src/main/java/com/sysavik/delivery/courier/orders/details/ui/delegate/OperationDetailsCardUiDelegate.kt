/*
 * Builds the operation details card: one column container with the theme's extra-large shape that
 * stacks an optional timer, optional contacts and an optional full address, in that order. Each
 * part is skipped when it is null, and the container is still drawn even when all three are
 * missing. The Timer composable receives timerStateFlow together with the TimerUi.
 */
package com.sysavik.delivery.courier.orders.details.ui.delegate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.core.timers.ui.Timer
import com.sysavik.delivery.courier.core.timers.ui.model.TimerUi
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.orders.core.ui.delegate.contacts.ContactsUiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.card.DsColumnCardListContainer
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumnContent
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

import kotlinx.coroutines.flow.StateFlow

class OperationDetailsCardUiDelegate(
    val timer: TimerUi?,
    val timerStateFlow: StateFlow<Long>,
    val contactsUiDelegate: ContactsUiDelegate?,
    val fullAddressUiDelegate: FullAddressUiDelegate?,
) : UiDelegate {

    @Composable
    override fun Content() {
        DsColumnCardListContainer(shape = LocalDsShapes.current.extraLarge) {

            // Without a TimerUi no timer card is drawn, and timerStateFlow goes unread.
            if (timer != null) {
                TimerCard(timer, timerStateFlow)
            }

            contactsUiDelegate?.Content()

            fullAddressUiDelegate?.Content()
        }
    }

    /**
     * Wraps Timer in a full-width card column with zero paddings.
     */
    @Composable
    fun TimerCard(ui: TimerUi, flow: StateFlow<Long>) {
        DsEmptyCardColumnContent(modifier = Modifier.fillMaxWidth(), paddings = DsPaddings.Zero) {
            Timer(
                flow = flow,
                ui = ui,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
