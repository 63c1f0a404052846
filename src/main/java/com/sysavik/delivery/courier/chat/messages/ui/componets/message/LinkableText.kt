/*
 * Renders a chat message as Compose text with styled, clickable links. The message is turned into
 * HTML, with newlines becoming <br>, and parsed with Html.fromHtml. Its Android spans are mapped
 * onto an AnnotatedString, and two regex passes then annotate web URLs and other scheme links in
 * the plain text. Taps are resolved through the stored TextLayoutResult to an annotation under the
 * finger, which is sent as an OpenLink event. Long presses report the text's window bounds to the
 * selected-message state. Both stored values are filled by layout callbacks, so gestures before
 * the first layout do nothing.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.message

import android.graphics.Typeface
import android.text.Html
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.LocalSelectedMessage
import com.sysavik.delivery.courier.chat.messages.ui.models.ChatItemUiData

/**
 * Matches anything from "<" to the next ">". It only serves to skip scheme links that fall inside
 * tag-like text still present after HTML parsing.
 */
private val TAG_REGEX = "<[^>]*>".toRegex()

private val URL_REGEX = "(?:(https?://)|(www\\.))[\\w\\-._~:/?#\\[\\]@!$&'()*+,;=%]+".toRegex()

private val DEEP_LINK_REGEX =
    "(?<![a-zA-Z])(?!https?://)[a-zA-Z][a-zA-Z0-9.-]*://[^\\s<>]*".toRegex()

@Composable
fun LinkableText(
    data: ChatItemUiData,
    textColor: Color,
    linkColor: Color,
    onLinkClick: (ChatScreenEvent) -> Unit,
    style: TextStyle,
    modifier: Modifier,
) {
    val contextMenuState = LocalSelectedMessage.current
    val originalText = data.messageText.orEmpty()

    val linkStyle = SpanStyle(
        color = linkColor,
        textDecoration = TextDecoration.Underline
    )

    val combinedStyle = style.merge(TextStyle(color = textColor))

    // Html.fromHtml collapses raw newlines into spaces, so they become <br> first. This converted
    // text is the remember key, so parsing reruns only when the message changes.
    val text = originalText.replace("\n", "<br>")
    val annotatedString = remember(text) {
        val spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        buildAnnotatedString {
            // Trailing newlines produced by a final <br> or block tags are dropped.
            append(spanned.toString().trimEnd('\n'))

            // Here length is the builder's length, that is, the trimmed text, so only spans
            // overlapping the visible text are queried.
            spanned.getSpans(0, length, Any::class.java).forEach { span ->
                val start = spanned.getSpanStart(span)
                val end = spanned.getSpanEnd(span)
                // Zero-width spans cover no characters and would give no clickable or styled
                // range.
                if (start == end) return@forEach

                when (span) {
                    is URLSpan -> {
                        // The annotation holds the href rather than the visible text, so tapping
                        // "here" in <a href="x">here</a> opens x.
                        val url = span.url
                        addStringAnnotation(
                            tag = "URL_TAG",
                            annotation = url,
                            start = start,
                            end = end
                        )
                        addStyle(linkStyle, start, end)
                    }

                    is StyleSpan -> {
                        // Plain Typeface.NORMAL or any other value yields no style.
                        val style = when (span.style) {
                            Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                            Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
                            Typeface.BOLD_ITALIC -> SpanStyle(
                                fontWeight = FontWeight.Bold,
                                fontStyle = FontStyle.Italic
                            )

                            else -> null
                        }
                        style?.let { addStyle(style = it, start = start, end = end) }
                    }

                    is UnderlineSpan -> {
                        val style = SpanStyle(textDecoration = TextDecoration.Underline)
                        addStyle(style = style, start = start, end = end)
                    }

                    is StrikethroughSpan -> {
                        val style = SpanStyle(textDecoration = TextDecoration.LineThrough)
                        addStyle(style = style, start = start, end = end)
                    }

                    is ForegroundColorSpan -> {
                        // The span's colour is an ARGB int, which Color(Int) reads the same way.
                        val style = SpanStyle(color = Color(span.foregroundColor))
                        addStyle(style = style, start = start, end = end)
                    }

                    is BackgroundColorSpan -> {
                        val style = SpanStyle(background = Color(span.backgroundColor))
                        addStyle(style = style, start = start, end = end)
                    }
                }
            }
        }.let { built ->
            buildAnnotatedString {
                // Appending the built string keeps the styles and annotations from the HTML pass.
                // A URL that is also the visible text of an <a> tag gets a second URL_TAG
                // annotation over the same range.
                append(built)
                URL_REGEX.findAll(built.text).forEach { matchResult ->
                    addStringAnnotation(
                        tag = "URL_TAG",
                        annotation = matchResult.value,
                        start = matchResult.range.first,
                        end = matchResult.range.last + 1
                    )
                    // IntRange is inclusive while styles take an exclusive end, so a match at
                    // 4..12 is styled from 4 to 13.
                    addStyle(linkStyle, matchResult.range.first, matchResult.range.last + 1)
                }
            }.let { built ->
                buildAnnotatedString {
                    append(built)

                    // Tags are searched in the parsed plain text, so only literal angle-bracket
                    // text is found, such as text written as &lt;...&gt;.
                    val tagMatches = TAG_REGEX.findAll(built.text).toList()
                    val tagRanges = tagMatches.map { it.range }

                    DEEP_LINK_REGEX.findAll(built.text).forEach { matchResult ->
                        val start = matchResult.range.first
                        val end = matchResult.range.last + 1

                        // Deep links that lie entirely inside an HTML tag are not annotated
                        val isInsideTag = tagRanges.any { tagRange ->
                            start >= tagRange.first && end <= tagRange.last + 1
                        }
                        // A link that only partly overlaps a tag range is still annotated.
                        if (!isInsideTag) {
                            addStringAnnotation(
                                tag = "DEEP_LINK",
                                annotation = matchResult.value,
                                start = start,
                                end = end
                            )
                            addStyle(linkStyle, start, end)
                        }
                    }
                }
            }
        }
    }

    // Written by onTextLayout and needed to turn a tap position into a character offset.
    var layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    var textCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }

    // Refreshed on every placement so a long press reports the current on-screen bounds.
    var modifier = modifier.onGloballyPositioned { textCoordinates.value = it }

    // These keys restart gesture detection when the callback, message or menu state change, so the
    // handlers never use stale values.
    modifier = modifier.pointerInput(onLinkClick, data, contextMenuState) {
        detectTapGestures(
            onLongPress = { _ ->
                textCoordinates.value?.let { coords ->
                    val bounds = coords.boundsInWindow()
                    // The bounds are in window coordinates and are passed together with the
                    // message so the selection state knows where the message sits.
                    contextMenuState.onSelectMessageWithBounds(data, bounds)
                }
            },
            onTap = { offset ->
                val layout = layoutResult.value ?: return@detectTapGestures
                val position = layout.multiParagraph.getOffsetForPosition(offset)
                listOf("URL_TAG", "DEEP_LINK").forEach { tag ->
                    annotatedString
                        .getStringAnnotations(tag, position, position)
                        .firstOrNull()?.let { annotation ->
                            if (tag == "URL_TAG") {
                                // URL_TAG is checked before DEEP_LINK because of the list order,
                                // so a tap on a character with both annotations opens the web
                                // link.
                                var url = annotation.item
                                if (url.startsWith("www.")) url = "https://$url"
                                onLinkClick(ChatScreenEvent.OpenLink(url))
                            }
                            if (tag == "DEEP_LINK") {
                                var deepLink = annotation.item
                                // Scheme links are sent unchanged.
                                onLinkClick(ChatScreenEvent.OpenLink(deepLink))
                            }
                            // Only the first matching annotation is opened
                            return@detectTapGestures
                        }
                }
            }
        )
    }

    // onTextLayout stores each new layout, which the tap handler needs to resolve offsets.
    Text(
        modifier = modifier,
        text = annotatedString,
        onTextLayout = { layoutResult.value = it },
        style = combinedStyle,
    )
}
