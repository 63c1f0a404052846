package com.sysavik.delivery.courier.sdk.ds.components.menu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.buttons.item.DsItemButton
import com.sysavik.delivery.courier.sdk.ds.components.image.DsIcon
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.text.DsText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

/**
 * Пункт выпадающего меню, собранный на
 * [com.sysavik.delivery.courier.sdk.ds.components.buttons.item.DsItemButton].
 *
 * @param text  текст пункта, отображается стилем `label` из типографики DS
 * @param onClick вызывается при нажатии на пункт
 * @param icon  ресурс иконки или `null`, если пункт не несёт иконки
 */
@Composable
fun DsPopupMenuItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: Int?,
) {
    // Read once so that the icon tint and the text colour always match.
    val contentColor = LocalDsColors.current.onSurface.high

    // With a null icon, leading is null rather than an empty lambda, so no leading slot is
    // passed.
    DsItemButton(
        modifier = modifier,
        leading = icon?.let { res ->
            {
                // The 24dp size is fixed whatever the resource's own size.
                DsIcon(
                    iconRes = res,
                    modifier = Modifier.size(24.dp),
                    tint = contentColor,
                )
            }
        },
        paddings = DsPaddings.Large,
        onClick = onClick,
        content = {
            DsText(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                style = LocalDsTypography.current.label,
                color = contentColor,
            )
        },
    )
}
