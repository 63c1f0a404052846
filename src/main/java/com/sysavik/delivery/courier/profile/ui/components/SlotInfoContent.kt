/*
 * Lays out slot details in a ColumnScope: the date always, then area, start point and minimum
 * payment taken from tmpSlot when it is present.
 */
package com.sysavik.delivery.courier.profile.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.schedule.ui.slotAction.AreaItem
import com.sysavik.delivery.courier.schedule.ui.slotAction.DateItem
import com.sysavik.delivery.courier.schedule.ui.slotAction.MinimumPaymentItem
import com.sysavik.delivery.courier.schedule.ui.slotAction.StartPointItem
import com.sysavik.delivery.courier.schedule.ui.slotAction.model.SlotInfoUi

internal fun SlotInfoContent(ui: SlotInfoUi): @Composable ColumnScope.() -> Unit = {
    val date = ui.slotDate
    val creatingSlot = ui.tmpSlot

    DateItem(date)

    creatingSlot?.area?.let {
        AreaItem(it)
    }

    creatingSlot?.startPoint?.let {
        StartPointItem(it)
    }

    creatingSlot?.let {
        // This row depends only on tmpSlot being non-null, unlike the two rows above, which also
        // need their own field.
        MinimumPaymentItem(it.minimumPayment)
    }
}
