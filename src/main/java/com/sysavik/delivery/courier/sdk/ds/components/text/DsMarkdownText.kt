/*
 * Renders parsed markdown as Compose text, one block per paragraph stacked in a spaced Column. For
 * each paragraph, a paragraph style is chosen from the paragraph type. Each item's syntax tree is
 * then walked by appendMarkdown into one AnnotatedString.Builder, which records the character
 * range and destination of every inline link as it goes. The result is shown as plain text, inside
 * a notice card, or next to a checkbox whose state comes from a caller-owned flow. A tap is turned
 * into a character offset using the last text layout, matched against the recorded link ranges,
 * reported to the caller and then opened with an ACTION_VIEW intent.
 */
package com.sysavik.delivery.courier.sdk.ds.components.text

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sysavik.delivery.courier.sdk.ds.components.LocalContentColor
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.DsNoticeCard
import com.sysavik.delivery.courier.sdk.ds.components.checkbox.DsCheckboxContent
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.markdown.ImmutableMarkdownText
import com.sysavik.delivery.courier.sdk.ds.markdown.MarkdownParagraph
import com.sysavik.delivery.courier.sdk.ds.markdown.MarkdownParagraphItem
import com.sysavik.delivery.courier.sdk.ds.markdown.MarkdownParagraphType
import com.sysavik.delivery.courier.sdk.ds.theme.DsColors
import com.sysavik.delivery.courier.sdk.ds.theme.DsTypography
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography
import kotlinx.coroutines.flow.MutableStateFlow
import org.intellij.markdown.MarkdownElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes

/**
 * Pairs a span of character offsets in the built annotated string with the raw destination text of
 * the inline link that produced it; offsets are only meaningful for the builder of the paragraph
 * that recorded them.
 */
private typealias LinkRange = Pair<IntRange, String>

/**
 * Entry point. Every paragraph is composed separately and in list order, separated by
 * spacing.space, and all styling and callback parameters are forwarded unchanged. checkboxValues
 * is keyed by the item id of checkbox paragraphs; paragraphs without an entry render unchecked.
 */
@Composable
internal fun DsMarkdownText(
    text: ImmutableMarkdownText,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalDsTypography.current.body1,
    textAlign: TextAlign = TextAlign.Start,
    color: Color = LocalDsColors.current.onSurface.high,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Visible,
    spacing: DsSpacing = DsSpacing.Small,
    checkboxValues: Map<String, MutableStateFlow<Boolean>> = emptyMap(),
    onLinkClick: ((String) -> Unit)? = null,
    onCheckboxChange: ((String) -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.space),
        horizontalAlignment = Alignment.Start,
    ) {
        for (paragraph in text.paragraphList) {
            // No modifier is passed here, so the caller's modifier applies only to the surrounding
            // Column and each paragraph gets a default Modifier.
            DsMarkdownText(
                paragraph = paragraph,
                style = style,
                textAlign = textAlign,
                color = color,
                maxLines = maxLines,
                overflow = overflow,
                checkboxValues = checkboxValues,
                onLinkClick = onLinkClick,
                onCheckboxChange = onCheckboxChange
            )
        }
    }
}

/**
 * Builds the annotated string for one paragraph, collecting link ranges alongside it, then picks
 * the container for the paragraph type. The builder and link list are created anew on every
 * recomposition, so link offsets always match the string built in the same pass.
 */
@Composable
private fun DsMarkdownText(
    paragraph: MarkdownParagraph,
    modifier: Modifier = Modifier,
    style: TextStyle,
    textAlign: TextAlign,
    color: Color,
    maxLines: Int,
    overflow: TextOverflow,
    checkboxValues: Map<String, MutableStateFlow<Boolean>>,
    onLinkClick: ((String) -> Unit)? = null,
    onCheckboxChange: ((String) -> Unit)? = null,
) {
    val colors = LocalDsColors.current
    val typography = LocalDsTypography.current
    val stringBuilder = AnnotatedString.Builder()
    val linksLocations = ArrayList<LinkRange>()
    // Default, notice and checkbox paragraphs follow the caller's style. Headline and score
    // paragraphs ignore it and use fixed typography entries. List paragraphs keep the caller's
    // style but gain a hanging indent.
    val paraStyle = when (paragraph.type) {
        MarkdownParagraphType.Default,
        is MarkdownParagraphType.Notice,
        is MarkdownParagraphType.Checkbox -> {
            style.toParagraphStyle()
        }
        MarkdownParagraphType.Score1 -> {
            typography.score1.toParagraphStyle()
        }
        MarkdownParagraphType.Headline4 -> {
            typography.h4.toParagraphStyle()
        }
        MarkdownParagraphType.Headline5 -> {
            typography.h5.toParagraphStyle()
        }
        MarkdownParagraphType.Headline6 -> {
            typography.h6.toParagraphStyle()
        }
        MarkdownParagraphType.Headline7 -> {
            typography.h7.toParagraphStyle()
        }
        MarkdownParagraphType.OrderedList,
        MarkdownParagraphType.UnorderedList -> {
            // The indent is chosen by comparing the caller's style for equality against each
            // typography entry. For example, body1 gets an 8.sp first line and 18.sp following
            // lines. A style that matches none of them keeps its own textIndent, which may be
            // null.
            val newStyle = when (style) {
                typography.score1 -> style.copy(textIndent = TextIndent(8.sp, 39.sp))
                typography.h4 -> style.copy(textIndent = TextIndent(8.sp, 29.sp))
                typography.h5 -> style.copy(textIndent = TextIndent(8.sp, 20.sp))
                typography.h6 -> style.copy(textIndent = TextIndent(8.sp, 20.sp))
                typography.h7 -> style.copy(textIndent = TextIndent(8.sp, 18.sp))
                typography.body1 -> style.copy(textIndent = TextIndent(8.sp, 18.sp))
                typography.body2 -> style.copy(textIndent = TextIndent(8.sp, 17.sp))
                typography.label -> style.copy(textIndent = TextIndent(8.sp, 17.sp))
                typography.caption -> style.copy(textIndent = TextIndent(8.sp, 15.sp))
                typography.button -> style.copy(textIndent = TextIndent(8.sp, 18.sp))
                else -> style
            }
            newStyle.toParagraphStyle()
        }
    }

    val textIndent = paraStyle.textIndent
    // This copy carries exactly the indent already in paraStyle; the first item therefore keeps
    // the hanging indent, such as 8.sp then 18.sp for body1.
    val firstParaStyle = paraStyle.copy(textIndent = textIndent)
    // Following items start at the rest-line indent so they line up under the first item's text
    val nextParaStyle = paraStyle.copy(
        textIndent = textIndent?.let { TextIndent(it.restLine, it.restLine) }
    )
    // Items of a notice are appended without any paragraph style, so they run together as one
    // block. For every other type, each item is wrapped in its own paragraph style and so becomes
    // a separate paragraph inside the same annotated string.
    paragraph.items.forEachIndexed { index, paragraphItem ->
        when (paragraph.type) {
            is MarkdownParagraphType.Notice -> stringBuilder.appendThisMarkdown(
                style = style,
                typography = typography,
                colors = colors,
                paragraphItem = paragraphItem,
                linksLocations = linksLocations
            )
            else -> {
                when(index) {
                    // With body1 in a list, item 0 starts at 8.sp and wraps at 18.sp. Items 1 and
                    // later use 18.sp for both, so every item's text sits in the same column.
                    0 -> stringBuilder.withStyle(firstParaStyle) {
                        appendThisMarkdown(
                            style = style,
                            typography = typography,
                            colors = colors,
                            paragraphItem = paragraphItem,
                            linksLocations = linksLocations
                        )
                    }
                    else -> stringBuilder.withStyle(nextParaStyle) {
                        appendThisMarkdown(
                            style = style,
                            typography = typography,
                            colors = colors,
                            paragraphItem = paragraphItem,
                            linksLocations = linksLocations
                        )
                    }
                }
            }
        }
    }
    // All three branches hand the same builder and link list to TextImpl. Only the container
    // around the text and the text colour differ.
    when (paragraph.type) {
        is MarkdownParagraphType.Notice -> {
            // Inside a notice the caller's color is not used. The text takes the provided
            // LocalContentColor, or onSurface.high when none is provided. The card itself always
            // spans the full width with 8.dp vertical padding, while the caller's modifier goes to
            // the inner text.
            DsNoticeCard(
                content = {
                    TextImpl(
                        stringBuilder = stringBuilder,
                        style = style,
                        textAlign = textAlign,
                        overflow = overflow,
                        maxLines = maxLines,
                        linksLocations = linksLocations,
                        onLinkClick = onLinkClick,
                        modifier = modifier,
                        color = LocalContentColor.current ?: LocalDsColors.current.onSurface.high,
                    )
                },
                elevation = 0.dp,
                style = paragraph.type.noticeCardStyle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
            )
        }
        is MarkdownParagraphType.Checkbox -> {
            // The flow is collected as State, so the checkbox recomposes whenever the caller
            // updates it. A missing entry makes the box render unchecked.
            val checked = checkboxValues[paragraph.type.itemId]?.collectAsState()?.value ?: false
            DsCheckboxContent(
                checked = checked,
                onClick = { onCheckboxChange?.invoke(paragraph.type.itemId) },
                content = {
                    TextImpl(
                        stringBuilder = stringBuilder,
                        style = style,
                        textAlign = textAlign,
                        overflow = overflow,
                        maxLines = maxLines,
                        linksLocations = linksLocations,
                        onLinkClick = onLinkClick,
                        modifier = modifier,
                        color = color,
                    )
                },
            )
        }
        else -> {
            TextImpl(
                stringBuilder = stringBuilder,
                style = style,
                textAlign = textAlign,
                overflow = overflow,
                maxLines = maxLines,
                linksLocations = linksLocations,
                onLinkClick = onLinkClick,
                modifier = modifier,
                color = color,
            )
        }
    }
}

/**
 * Shows the annotated string and reports the character offset of every tap. The layout result from
 * onTextLayout is kept in remembered state because the tap handler needs it to map a pointer
 * position to an offset.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
private fun DsMarkdownTextImpl(
    string: AnnotatedString,
    style: TextStyle,
    textAlign: TextAlign,
    color: Color,
    overflow: TextOverflow,
    maxLines: Int,
    onLinkClick: (Int) -> Unit,
    modifier: Modifier,
) {
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // Recreated only when the state holder or the offset callback changes. It reads
    // layoutResult.value at tap time, so it always uses the most recent layout.
    val onClick = remember(layoutResult, onLinkClick) {
        PointerInputEventHandler {
            detectTapGestures(
                onTap = {
                    val position = layoutResult.value
                    if (position != null) {
                        // Every tap is reported, whether or not it lands on a link. Taps before
                        // the first layout completes are ignored because the state is still null.
                        // Deciding whether the offset hits a link is left to the callback.
                        onLinkClick(position.multiParagraph.getOffsetForPosition(it))
                    }
                }
            )
        }
    }

    Text(
        text = string,
        modifier = modifier.then(Modifier.pointerInput(Unit, onClick)),
        color = color,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = remember(layoutResult) {
            { layoutResult.value = it }
        },
        // Indents are already applied per paragraph inside the annotated string
        style = style.copy(textIndent = null),
    )
}

/**
 * Freezes the builder into an AnnotatedString and supplies the offset-to-link lookup used by
 * DsMarkdownTextImpl.
 */
@Composable
private fun TextImpl(
    stringBuilder: AnnotatedString.Builder,
    style: TextStyle,
    textAlign: TextAlign,
    overflow: TextOverflow,
    maxLines: Int,
    linksLocations: ArrayList<LinkRange>,
    onLinkClick: ((String) -> Unit)?,
    modifier: Modifier,
    color: Color
) {
    // Taken from composition because the link lookup below runs later, on tap, when composition
    // locals cannot be read.
    val context = LocalContext.current

    DsMarkdownTextImpl(
        string = stringBuilder.toAnnotatedString(),
        style = style,
        textAlign = textAlign,
        color = color,
        overflow = overflow,
        maxLines = maxLines,
        onLinkClick = remember(linksLocations, onLinkClick, context) {
            { offset: Int ->
                val link = linksLocations.firstOrNull { offset in it.first }
                // Only the first recorded range containing the offset counts. For example, if
                // "here" was appended when the builder length was 10, the range is 10..14, and a
                // tap resolving to offset 12 selects that link.
                if (link != null) {
                    val stringLink = link.second
                    // The caller is notified first. The intent is then launched whether or not a
                    // callback was supplied.
                    onLinkClick?.invoke(stringLink)
                    // Any exception thrown while starting the activity is swallowed, so a link
                    // that no app can open simply does nothing after the callback has already run.
                    try {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(stringLink))
                        )
                    } catch (e: Exception) {
                        // No-op if failed launch
                    }
                }
            }
        },
        modifier = modifier,
    )
}

/**
 * Adapts one paragraph item to appendMarkdown and stores each found link in the paragraph's shared
 * list. Since all items share one builder, the ranges are offsets into the whole paragraph's
 * string, not into the single item.
 */
private fun AnnotatedString.Builder.appendThisMarkdown(
    style: TextStyle,
    typography: DsTypography,
    colors: DsColors,
    paragraphItem: MarkdownParagraphItem,
    linksLocations: MutableList<LinkRange>
) {
    appendMarkdown(
        style = style,
        typography = typography,
        colors = colors,
        text = paragraphItem.text,
        node = paragraphItem.node,
        addLinkToList = { range, s ->
            linksLocations.add(range to s)
        },
    )
}

/**
 * Walks the syntax tree recursively, slicing leaf text out of text by each node's offsets.
 * Container nodes just recurse. Styled nodes drop their delimiter tokens and wrap their children
 * in the span from getSpanStyle. Any other node is appended verbatim. It returns the same builder
 * so calls can be chained.
 */
private fun AnnotatedString.Builder.appendMarkdown(
    style: TextStyle,
    typography: DsTypography,
    colors: DsColors,
    text: String,
    node: ASTNode,
    addLinkToList: (IntRange, String) -> Unit,
): AnnotatedString.Builder {
    when (node.type) {
        // Containers add no separators of their own. Spaces and line breaks reach the output only
        // as raw tokens through the fallback branch.
        MarkdownElementTypes.MARKDOWN_FILE,
        MarkdownElementTypes.PARAGRAPH,
        MarkdownElementTypes.ORDERED_LIST,
        MarkdownElementTypes.UNORDERED_LIST -> for (child in node.children) {
            appendMarkdown(
                style = style,
                typography = typography,
                colors = colors,
                text = text,
                node = child,
                addLinkToList = addLinkToList
            )
        }
        // The heading marker lies outside ATX_CONTENT and is never appended, and the first child
        // of ATX_CONTENT is skipped as well. A heading without ATX_CONTENT throws on the non-null
        // assertion.
        MarkdownElementTypes.ATX_1,
        MarkdownElementTypes.ATX_2,
        MarkdownElementTypes.ATX_3,
        MarkdownElementTypes.ATX_4,
        MarkdownElementTypes.ATX_5,
        MarkdownElementTypes.ATX_6 -> withStyle(style.getSpanStyle(node.type as MarkdownElementType, typography, colors)) {
            node.findChildOfType(MarkdownTokenTypes.ATX_CONTENT)!!.children.drop(1).forEach {
                appendMarkdown(
                    style = style,
                    typography = typography,
                    colors = colors,
                    text = text,
                    node = it,
                    addLinkToList = addLinkToList
                )
            }
        }
        MarkdownElementTypes.CODE_FENCE -> {
            // The first two children of the fence and the trailing closing fence with its line
            // break are not rendered. Only the remaining children are appended.
            node.children.drop(2).dropLastWhile {
                it.type == MarkdownTokenTypes.CODE_FENCE_END || it.type == MarkdownTokenTypes.EOL
            }.forEach {
                // Code tokens fall through to the fallback branch, so code is appended as plain
                // text with no span of its own.
                appendMarkdown(
                    style = style,
                    typography = typography,
                    colors = colors,
                    text = text,
                    node = it,
                    addLinkToList = addLinkToList
                )
            }
        }
        MarkdownElementTypes.EMPH -> {
            withStyle(style.getSpanStyle(node.type as MarkdownElementType, typography, colors)) {
                // Drops the single delimiter on each side, so "*word*" becomes an italic "word".
                node.children.drop(1).dropLast(1).forEach {
                    appendMarkdown(
                        style = style,
                        typography = typography,
                        colors = colors,
                        text = text,
                        node = it,
                        addLinkToList = addLinkToList
                    )
                }
            }
        }
        MarkdownElementTypes.STRONG -> {
            withStyle(style.getSpanStyle(node.type as MarkdownElementType, typography, colors)) {
                // Drops two delimiter tokens on each side, so "**bold**" becomes a bold "bold".
                node.children.drop(2).dropLast(2).forEach {
                    appendMarkdown(
                        style = style,
                        typography = typography,
                        colors = colors,
                        text = text,
                        node = it,
                        addLinkToList = addLinkToList
                    )
                }
            }
        }
        MarkdownElementTypes.INLINE_LINK -> {
            val linkDestinationNode = node.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)
            // A link without a destination node appends nothing at all, not even its text.
            if (linkDestinationNode != null) {
                val destination = linkDestinationNode.getTextInNode(text).toString()
                // The builder length before the link text is the start offset that later taps are
                // matched against.
                val startLink = this.length
                withStyle(style.getSpanStyle(node.type as MarkdownElementType, typography, colors)) {
                    // The first and last children of LINK_TEXT, the square brackets, are dropped.
                    // LINK_TEXT must exist or the assertion throws. For example, "[here](dest)"
                    // appends "here" in the primary colour.
                    node.findChildOfType(MarkdownElementTypes.LINK_TEXT)!!.children.drop(1).dropLast(1).forEach {
                        appendMarkdown(
                            style = style,
                            typography = typography,
                            colors = colors,
                            text = text,
                            node = it,
                            addLinkToList = addLinkToList
                        )
                    }
                    // Measured after the children have been appended, so nested emphasis inside
                    // the link text lies within the recorded range.
                    val endLink = this@appendMarkdown.length
                    addLinkToList(IntRange(startLink, endLink), destination)
                }
            }
        }
        // Bullet items get a literal "• " prefix. Numbered items copy their number token exactly
        // as written in the source, for example "2.".
        MarkdownElementTypes.LIST_ITEM -> {
            if (node.findChildOfType(MarkdownTokenTypes.LIST_BULLET) != null) {
                append("• ")
            }
            node.findChildOfType(MarkdownTokenTypes.LIST_NUMBER)?.getTextInNode(text)?.let {
                // Both branches append the same text, only through different append overloads
                // depending on the runtime type.
                if (it is AnnotatedString) {
                    append(it)
                } else {
                    append(it)
                }
            }

            // The first child, which holds the bullet or number marker, is skipped because the
            // prefix was already written above.
            for (child in node.children.drop(1)) {
                appendMarkdown(
                    style = style,
                    typography = typography,
                    colors = colors,
                    text = text,
                    node = child,
                    addLinkToList = addLinkToList
                )
            }
        }
        GFMElementTypes.STRIKETHROUGH -> {
            withStyle(style.getSpanStyle(node.type as MarkdownElementType, typography, colors)) {
                node.children.drop(2).dropLast(2).forEach {
                    appendMarkdown(
                        style = style,
                        typography = typography,
                        colors = colors,
                        text = text,
                        node = it,
                        addLinkToList = addLinkToList
                    )
                }
            }
        }
        else -> {
            // Text, whitespace, line-break and any unhandled node types are appended exactly as
            // they appear in the source, with no styling.
            val string = node.getTextInNode(text).toString()
            append(string)
        }
    }
    return this
}

/**
 * Maps a markdown element to the span that styles its children. Unlisted types get an empty
 * SpanStyle, which adds no styling.
 */
private fun TextStyle.getSpanStyle(
    type: MarkdownElementType,
    typography: DsTypography,
    colors: DsColors,
): SpanStyle {
    return when (type) {
        MarkdownElementTypes.ATX_1,
        MarkdownElementTypes.ATX_2,
        MarkdownElementTypes.ATX_3,
        MarkdownElementTypes.ATX_4,
        MarkdownElementTypes.ATX_5,
        MarkdownElementTypes.ATX_6 -> {
            val resultTextStyle = when (type) {
                // Levels 1 and 2 share score1, so six heading levels map onto five typography
                // entries.
                MarkdownElementTypes.ATX_1, MarkdownElementTypes.ATX_2 -> typography.score1
                MarkdownElementTypes.ATX_3 -> typography.h4
                MarkdownElementTypes.ATX_4 -> typography.h5
                MarkdownElementTypes.ATX_5 -> typography.h6
                MarkdownElementTypes.ATX_6 -> typography.h7
                else -> this
            }
            // The whole typography entry becomes the span, so an inline heading also takes that
            // entry's size and weight. Its colour is forced to onSurface.high regardless of the
            // colour passed to the text.
            resultTextStyle.toSpanStyle().copy(color = colors.onSurface.high)
        }
        MarkdownElementTypes.EMPH -> SpanStyle(fontStyle = FontStyle.Italic)
        MarkdownElementTypes.STRONG -> SpanStyle(fontWeight = FontWeight.Bold)
        MarkdownElementTypes.INLINE_LINK -> SpanStyle(color = colors.primary)
        GFMElementTypes.STRIKETHROUGH -> SpanStyle(textDecoration = TextDecoration.LineThrough)
        else -> SpanStyle()
    }
}
