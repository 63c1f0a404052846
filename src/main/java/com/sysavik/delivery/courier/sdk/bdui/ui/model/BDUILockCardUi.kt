/*
 * Renders a full-width lock card whose taps are routed to the BDUI action handler taken from a
 * composition local. Content reads the handler, builds a padded modifier and passes the title, the
 * value as the description, the style and a click lambda to DsLockCard.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnClickAction
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUIActionHandler
import com.sysavik.delivery.courier.sdk.ds.components.card.lock.DsLockCard
import com.sysavik.delivery.courier.sdk.ds.components.card.lock.style.DsLockCardStyle
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

/**
 * Карточка описывающая какую-либо возможность сотруднику
 *
 * @property title - заголовок
 * @property value - описание
 * @property style - Стиль карточки
 * @property paddings - Паддинги
 * @property onClickAction - действие при нажатии на кнопку действия
 * @see BDUIOnClickAction
 */
internal class BDUILockCardUi(
    val title: String,
    val value: String,
    val style: DsLockCardStyle,
    val paddings: DsPaddings,
    val onClickAction: BDUIOnClickAction?
) : BDUIComponentUi() {

    @Composable
    override fun Content() {
        // This is read from the composition local during composition and may be null. When it is
        // null, taps are silently dropped.
        val actionHandler = LocalBDUIActionHandler.current

        val modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = paddings.horizontalPadding,
                vertical = paddings.verticalPadding,
            )
        // The card is enabled only when onClickAction is non-null. The click lambda still
        // null-checks both the action and the handler, so nothing is sent unless both exist.
        DsLockCard(
            title = title,
            description = value,
            modifier = modifier,
            style = style,
            enabled = onClickAction != null,
            onClick = { onClickAction?.let { actionHandler?.handleActionEvent(it) } }
        )
    }
}
