/*
 * Renders a design-system text input as a column: a BasicTextField with a custom decoration,
 * followed by an optional footer line. DsTextField wraps the caller's onValueChange with a length
 * check and passes everything to DsTextFieldImpl. DsTextFieldImpl supplies DsDecorationBox as the
 * decoration, which places the collapsing placeholder, the animated inner field and an optional
 * clear button. Focus is kept in a remembered boolean inside DsTextFieldImpl and flows down to the
 * decoration, so the label size and the visibility of the input follow from focus and from whether
 * the value is empty. The footer reads the same value and maxLength to show the character counter.
 */
package com.sysavik.delivery.courier.sdk.ds.components.textField

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.buttons.round.DsRoundButton
import com.sysavik.delivery.courier.sdk.ds.components.buttons.round.size.DsRoundButtonSize
import com.sysavik.delivery.courier.sdk.ds.components.buttons.round.style.DsRoundButtonStyle
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.components.textField.style.DsTextFieldStyle
import com.sysavik.delivery.courier.sdk.ds.theme.DsFontFamily
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

import kotlinx.coroutines.launch

/**
 * DS текст поле.
 *
 * @param value - текущее значение
 * @param onValueChange - колбек на смену значения
 * @param modifier - модификатор
 * @param style - стиль отображения. По умолчанию - [DsTextFieldStyle.Default]
 * @param placeholder - плейсхолдер
 * @param isError - состояние ошибки
 * @param supportingText - вспомогательный текст под полем ввода
 * @param onFocus - колбек получения фокуса
 * @param onClear - обработчик нажатия на крестик очистки значения в поле ввода. Крестик не будет
 * появлят если [onClear] не определен
 * @param maxLines - максимальное кол-во строк поля ввода
 * @param maxLength - максимальное кол-во символов поля ввода и отображение этого значения в хелпер тексте
 * @param keyboardOptions - набор действий клавиатуры
 * @param keyboardActions - действие при нажатии на клавиатуру
 * @param colors - цвета выделения текста
 * @param cursorColor - цвет курсора
 *
 * @see DsDecorationBox
 * @see DsTextFieldImpl
 * @see DsTextFieldFooter
 * @see DsTextFieldPlaceholder
 */
@Composable
fun DsTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    style: DsTextFieldStyle = DsTextFieldStyle.Default,
    placeholder: String,
    isError: Boolean,
    supportingText: String,
    onFocus: (suspend () -> Unit)? = null,
    onClear: (() -> Unit)? = null,
    maxLines: Int = Int.MAX_VALUE,
    maxLength: Int? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    colors: TextSelectionColors =
        TextSelectionColors(
            handleColor = LocalDsColors.current.primary,
            backgroundColor = if (isError) {
                LocalTextSelectionColors.current.backgroundColor
            } else {
                LocalDsColors.current.error.surface
            },
        ),
    cursorColor: Color = LocalDsColors.current.primary,
) {
    DsTextFieldContainer(modifier) {
        // Remembered per maxLength and onValueChange, so the same wrapper is reused across
        // recompositions. An edit that would exceed the limit is dropped whole rather than
        // truncated: with maxLength 5 and value "abcd", pasting "xyz" gives "abcdxyz" (7 chars),
        // onValueChange is not called and the field keeps "abcd". A null maxLength lets every edit
        // through.
        val onValueChangeRestricted = remember(maxLength, onValueChange) {
            { newValue: String ->
                if (maxLength == null || newValue.length <= maxLength) {
                    onValueChange(newValue)
                }
            }
        }
        DsTextFieldImpl(
            value = value,
            onValueChange = onValueChangeRestricted,
            style = style,
            placeholder = placeholder,
            isError = isError,
            maxLines = maxLines,
            onClear = onClear,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            colors = colors,
            cursorColor = cursorColor,
            onFocus = onFocus,
        )

        // The counter shows value.count(), the length of the value the caller currently holds, not
        // the length of a rejected edit.
        DsTextFieldFooter(
            isError = isError,
            text = supportingText,
            count = value.count(),
            maxCount = maxLength,
        )
    }
}

/**
 * Column that stacks the input and footer with 4dp between them and applies the caller's modifier
 * to the whole block, so size and padding set by the caller also cover the footer.
 */
@Composable
private fun DsTextFieldContainer(
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

/**
 * Footer row under the input: supporting text on the left takes the remaining width, and the
 * counter sits on the right.
 */
@Composable
private fun DsTextFieldFooter(
    isError: Boolean,
    text: String,
    count: Int?,
    maxCount: Int?,
) {
    // Nothing is composed when there is neither an error nor a limit, so neither the footer height
    // nor the 4dp column spacing before it is added.
    if (!isError && maxCount == null) return

    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Outside the error state the supporting text is still laid out but drawn transparent, so
        // the row keeps the same height whether or not the error is shown.
        CaptionText(
            text = text,
            textAlign = TextAlign.Start,
            color = if (isError) LocalDsColors.current.error.onSurface else Color.Transparent,
            modifier = Modifier.weight(1f).align(Alignment.Top)
        )
        if (maxCount != null) {
            // For example, count 3 and maxCount 10 produce "3/10".
            CaptionText(
                text = "$count/$maxCount",
                textAlign = TextAlign.Start,
                color = LocalDsColors.current.onSurface.medium,
                modifier = Modifier.align(Alignment.Top)
            )
        }
    }
}

/**
 * DS текст поле в разрезе реализации [BasicTextField].
 *
 * @see DsTextField
 */
@Composable
private fun DsTextFieldImpl(
    value: String,
    onValueChange: (String) -> Unit,
    style: DsTextFieldStyle,
    placeholder: String,
    isError: Boolean,
    maxLines: Int,
    onClear: (() -> Unit)?,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    colors: TextSelectionColors,
    cursorColor: Color,
    onFocus: (suspend () -> Unit)?,
) {
    // Scope tied to this composable. onFocus is a suspend function, so it has to be launched here,
    // and running jobs are cancelled when the field leaves composition.
    val scope = rememberCoroutineScope()

    // Holds whether the field is focused. It is written by onFocusEvent and read by the decoration
    // box to drive the label and input animations.
    val focusState = remember { mutableStateOf(false) }
    // The error surface replaces the style's container colour while isError is true.
    val backgroundColor = if (isError) {
        LocalDsColors.current.error.surface
    } else {
        style.containerColor
    }

    // The selection colours are provided only around this BasicTextField, so selection handles and
    // highlight inside it use colors while the rest of the tree keeps its own.
    CompositionLocalProvider(LocalTextSelectionColors provides colors) {
        val scrollState = rememberScrollState()
        // Scroll gestures over the field become raw deltas on scrollState with the sign flipped,
        // and the whole delta is reported as consumed.
        val scrollableState = rememberScrollableState { delta ->
            scrollState.dispatchRawDelta(-delta)
            delta
        }

        // Modifier order matters here: background and border are drawn in containerShape after the
        // minimum height is applied, and clipToBounds then cuts off anything drawn outside those
        // bounds.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .scrollable(scrollableState, Orientation.Vertical)
                .verticalScroll(scrollState)
                .heightIn(min = style.minHeight)
                .background(backgroundColor, style.containerShape)
                .border(style.borderStroke, style.containerShape)
                .clipToBounds()
                .onFocusEvent { state ->
                    focusState.value = state.isFocused
                    if (state.isFocused) {
                        // A coroutine is launched only when the event reports that focus was
                        // gained; losing focus just updates focusState. If onFocus is null, the
                        // launched block does nothing.
                        scope.launch {
                            onFocus?.invoke()
                        }
                    }
                },
            textStyle = TextStyle(
                color = LocalDsColors.current.onSurface.high
            ).merge(LocalDsTypography.current.body1),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            maxLines = maxLines,
            cursorBrush = Brush.linearGradient(
                listOf(cursorColor, cursorColor),
                start = Offset.Zero,
                end = Offset.Infinite
            ),
            decorationBox = { innerTextField ->
                DsDecorationBox(
                    placeholder = placeholder,
                    style = style,
                    isError = isError,
                    isFocused = focusState.value,
                    value = value,
                    onClear = onClear,
                    innerContent = innerTextField,
                )
            }
        )
    }
}

/**
 * Обертка текст поля ввода.
 *
 * @see DsTextField
 */
@Composable
private fun DsDecorationBox(
    placeholder: String,
    style: DsTextFieldStyle,
    isError: Boolean,
    isFocused: Boolean,
    value: String,
    onClear: (() -> Unit)?,
    innerContent: @Composable () -> Unit,
) {
    // Padding comes from the style. The 8dp gap separates the label column from the clear button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(style.decorationBoxPaddings),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Плейсхолдер поля или плейсхолдер с лейблом
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The placeholder is large only while the field is unfocused and empty. Once the field
            // is focused or filled, it shrinks into a label above the text, or is hidden when the
            // style sets dismissPlaceholderOnFocus.
            DsTextFieldPlaceholder(
                text = placeholder,
                isError = isError,
                isLarge = !isFocused && value.isEmpty(),
                dismissOnFocus = style.dismissPlaceholderOnFocus,
            )

            // The input is shown under the opposite condition to the large placeholder: an empty,
            // unfocused field shows only the large placeholder, and every other case shows the
            // input.
            DsInnerTextFiled(
                innerContent = innerContent,
                visible = isFocused || value.isNotEmpty(),
            )
        }

        // Крестик очистки заполненного поле по желанию
        if (onClear != null && value.isNotEmpty()) {
            // Shown only when onClear is given and there is text to clear. Its style switches to
            // Error together with the field.
            DsRoundButton(
                iconRes = R.drawable.ic_close_outline,
                onClick = onClear,
                modifier = Modifier.align(Alignment.CenterVertically),
                style = if (isError) DsRoundButtonStyle.Error else DsRoundButtonStyle.Tertiary,
                size = DsRoundButtonSize.Small,
            )
        }
    }
}

/**
 * Внутреннее содержимое текстового поля.
 *
 * @see DsTextField
 */
@Composable
private fun DsInnerTextFiled(
    innerContent: @Composable () -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // Отображение поле ввода при анимации лейбла
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = expandVertically(
            animationSpec = tween(100),
            expandFrom = Alignment.Top,
            initialHeight = { 0 },
        ),
        exit = shrinkVertically(
            animationSpec = tween(100),
            shrinkTowards = Alignment.Top,
            targetHeight = { 0 },
        )
    ) {
        // Both transitions run for 100ms, growing from and shrinking to zero height anchored at
        // the top. This matches the 100ms placeholder font animation, so the label and the input
        // move together.
        innerContent()
    }
}

/**
 * Плейсхолдер для сворачиваемого лейбла.
 *
 * @see DsTextField
 */
@Composable
private fun DsTextFieldPlaceholder(
    text: String,
    isError: Boolean,
    isLarge: Boolean,
    dismissOnFocus: Boolean,
) {
    // Font size animates between 16sp when large and 12sp as a label. Line height below goes from
    // 24sp to 16sp over the same 100ms.
    val fontSize by animateFloatAsState(
        targetValue = if (isLarge) 16f else 12f,
        animationSpec = tween(100),
    )
    val lineHeight by animateFloatAsState(
        targetValue = if (isLarge) 24f else 16f,
        animationSpec = tween(100),
    )
    // With dismissOnFocus false the placeholder is always visible. With it true, the placeholder
    // shows only while large, that is, while the field is empty and unfocused.
    val visible = !dismissOnFocus || isLarge

    // The animations above are called before this return, so they keep their state while the
    // placeholder is hidden. When it reappears because isLarge turned true, the text grows from
    // 12sp back to 16sp.
    if (!visible) return

    Text(
        text = text,
        color = if (isError) {
            // The error colour overrides the disabled tone that the placeholder uses otherwise.
            LocalDsColors.current.error.onSurface
        } else {
            LocalDsColors.current.onSurface.disable
        },
        fontSize = fontSize.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = DsFontFamily.SysavikSans,
        lineHeight = lineHeight.sp,
    )
}
