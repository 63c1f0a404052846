/*
 * Builds a standard state screen for a bottom sheet: an icon, a title, body content, optional
 * extra content and an optional footer button. The overloads form a chain. The two drawable-id
 * variants draw the icon as a 72dp Icon tinted with the disabled on-surface color and the text as
 * centered Body2Text. They then call the String-title variant, which keeps its ExtraLarge padding
 * default because they pass none. That variant wraps the title and stacks content with extra, then
 * hands off to the fully slotted variant, which finally calls DsBottomSheet. The button variant
 * supplies a full-width DsMainButton and no extra; the other drawable variant supplies extra and
 * no button.
 */
package com.sysavik.delivery.courier.sdk.ds.components.state

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Стандартный стейт в BottomSheet
 *
 * @param modifier
 * @param icon иконка состояния
 * @param title текст основного сообщения
 * @param content контент под заголовком
 * @param extra дополнительный контент
 * @param button кнопка в подвале
 * @param paddings отступы
 */
@Composable
fun DsBottomSheetState(
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
    title: String,
    content: @Composable () -> Unit,
    extra: (@Composable () -> Unit)?,
    button: (@Composable (BoxScope.() -> Unit))?,
    paddings: DsPaddings = DsPaddings.ExtraLarge
) = DsBottomSheetState(
    modifier = modifier,
    icon = icon,
    title = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The title is limited to three lines. The Row aligns it to the top and start of that
            // row before the header column places it under the icon.
            DsBottomSheetDefaultTitle(title = title, maxLines = 3)
        }
    },
    content = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Content comes first and extra below it. spacedBy(16.dp) puts space only between
            // children, so a null extra adds no gap after the content.
            content.invoke()
            // A null extra is skipped by the safe call, leaving the column with content alone.
            extra?.invoke()
        }
    },
    button = button,
    paddings = paddings,
)

/**
 * Стандартный стейт в BottomSheet
 *
 * @param modifier
 * @param icon иконка состояния
 * @param title текст основного сообщения
 * @param content контент под заголовком
 * @param extra дополнительный контент
 */
@Composable
fun DsBottomSheetState(
    modifier: Modifier,
    @DrawableRes icon: Int,
    title: String,
    content: String,
    extra: (@Composable () -> Unit)?,
) = DsBottomSheetState(
    modifier = modifier,
    icon = {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(72.dp),
            tint = LocalDsColors.current.onSurface.disable
        )
    },
    title = title,
    content = {
        Body2Text(
            text = content,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
            color = LocalDsColors.current.onSurface.strong
        )
    },
    button = null,
    extra = extra
)

/**
 * Стандартный стейт в BottomSheet с кнопкой внизу
 *
 * @param modifier
 * @param icon иконка состояния
 * @param title текст основного сообщения
 * @param content контент под заголовком
 * @param buttonText текст кнопки
 * @param onClick обработчик нажатия на кнопку
 */
@Composable
fun DsBottomSheetState(
    modifier: Modifier,
    @DrawableRes icon: Int,
    title: String,
    content: String,
    buttonText: String,
    onClick: () -> Unit
) = DsBottomSheetState(
    modifier = modifier,
    icon = {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(72.dp),
            tint = LocalDsColors.current.onSurface.disable
        )
    },
    title = title,
    content = {
        Body2Text(
            text = content,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
            color = LocalDsColors.current.onSurface.strong
        )
    },
    button = {
        DsMainButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            text = buttonText
        )
    },
    extra = null
)

/**
 * This is the fully slotted variant, with every parameter required and no defaults. The
 * String-title variant reaches it because it passes title as a composable lambda. Calls that pass
 * extra resolve to the String-title variant instead, since this one has no extra parameter. The
 * button goes directly to DsBottomSheet as its footer, and a null button is passed on as a null
 * footer.
 */
@Composable
fun DsBottomSheetState(
    modifier: Modifier,
    icon: @Composable () -> Unit,
    title: @Composable () -> Unit,
    content: @Composable () -> Unit,
    button: (@Composable BoxScope.() -> Unit)?,
    paddings: DsPaddings,
) = DsBottomSheet(
    modifier = modifier,
    paddings = paddings,
    title = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon and title form one centered column, 16dp apart. That column fills
            // DsBottomSheet's title slot, so the icon is part of the header rather than the
            // content.
            icon.invoke()
            // The title is emitted after the icon, so it always appears below it.
            title.invoke()
        }
    },
    content = content,
    footer = button
)
