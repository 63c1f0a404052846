/*
 * Renders a card whose header row toggles a collapsible section below it. One remembered expanded
 * flag is the shared state: a click on the header flips it, the expand icon's rotation is derived
 * from it through a transition, and DsExpandableContent shows or hides the extra content according
 * to it. The title, subtitle, optional header and bottom content are passed through to
 * DsCardDefaultContent.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberTransition
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.sdk.ds.components.DsCardExpandIcon
import com.sysavik.delivery.courier.sdk.ds.components.DsExpandableContent
import com.sysavik.delivery.courier.sdk.ds.components.card.content.internal.DsCardDefaultContent
import com.sysavik.delivery.courier.sdk.ds.components.container.DsDividerColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

/**
 * Расширяемая карточка.
 *
 * [title] - заголовок.
 *
 * [subtitle] - дополнительное описание.
 *
 * [modifier] - модификатор.
 *
 * [header] - определение заголовка.
 *
 * [content] - определение содержимого (в слоте карточки).
 *
 * [expandableContent] - определение содержимого расширяемой части.
 * */
@Composable
fun DsExpandableCard(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    header: @Composable (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit = {},
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    expandableContent: @Composable () -> Unit,
) {
    DsColumnCardListContainer(modifier = modifier) {

        // Starts collapsed and lives only while this card stays in the composition; callers can
        // neither set nor observe it.
        var expanded by remember { mutableStateOf(false) }

        // The transition state is created at false with its target set to true, so the transition
        // is already running on the first composition.
        val transitionState = remember { MutableTransitionState(expanded).apply { targetState = !expanded } }
        val transition = rememberTransition(transitionState)
        // Угол поворота иконки зависит от текущего состояния раскрытия, а не от состояния перехода.
        val rotation by transition.animateFloat(
            transitionSpec = { tween(250) },
        ) {
            // Collapsed gives 180 degrees and expanded gives 0, and that value reaches
            // DsCardExpandIcon as its rotation.
            if (expanded) 0f else 180f
        }

        // The whole header box is the click target, and each tap flips expanded. A null header
        // leaves startSlot null rather than passing an empty slot.
        DsEmptyCardBoxContent(paddings = paddings, onClick = { expanded = !expanded }) { DsCardDefaultContent(
            headline = title,
            overline = subtitle,
            subhead = null,
            isTextColors = true,
            startSlot = header?.let { { it() } },
            endSlot = { DsCardExpandIcon(rotation) },
            bottomSlot = content,
        ) }

        DsExpandableContent(
            visible = expanded,
        ) {
            // With a transparent colour, any dividers this container draws in the expanded section
            // are not visible.
            DsDividerColumnContainer(color = Color.Transparent) {
                expandableContent()
            }
        }
    }
}
