/*
 * Holds everything the new route sheet renders, as UI delegates plus two notice lists. The title,
 * point info and buttons delegates are required, while the address and subtitle delegates may be
 * null, and the top and bottom notice lists may be empty.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.model

import com.sysavik.delivery.courier.core.communications.ui.model.NoticeUi
import com.sysavik.delivery.courier.core.ui.delegate.address.AddressContentUiDelegate
import com.sysavik.delivery.courier.orders.core.ui.delegate.contacts.SimpleContactsUiDelegate
import com.sysavik.delivery.courier.orders.ui.newRoute.delegate.SubtitleUiDelegate
import com.sysavik.delivery.courier.orders.ui.newRoute.delegate.TitleUiDelegate
import com.sysavik.delivery.courier.orders.ui.newRoute.delegate.buttons.ButtonsUiDelegate

internal data class NewRouteUi(
    val titleDelegate: TitleUiDelegate,
    val pointInfoDelegate: SimpleContactsUiDelegate,
    val addressDelegate: AddressContentUiDelegate?,
    val subtitleDelegate: SubtitleUiDelegate?,
    val buttonsDelegate: ButtonsUiDelegate,
    val topNotice: List<NoticeUi>,
    val bottomNotice: List<NoticeUi>,
)
