/*
 * Turns markdown text into an ordered list of typed paragraphs for display. parse builds a GFM
 * syntax tree, logs it at debug level, and then walks it with parseParagraph, which collects one
 * MarkdownParagraph per heading, paragraph, code fence or checkbox list item. After the walk, each
 * collected item is split into lines, and each line is parsed again into its own tree. The
 * intermediate lists, the log builder and parsedMarkdownText are instance state that every parse
 * call resets, so calls on one instance must not overlap.
 */
package com.sysavik.delivery.courier.sdk.ds.markdown

import com.sysavik.delivery.courier.sdk.ds.components.card.notice.style.DsNoticeCardStyle
import com.sysavik.delivery.courier.sdk.logger.Logger
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.flavours.gfm.GFMTokenTypes

internal class MarkdownParser {
    private val parser = org.intellij.markdown.parser.MarkdownParser(GFMFlavourDescriptor())
    /**
     * Filled by parseParagraph, in tree pre-order, with one item per paragraph.
     */
    private val markdownParagraphs = arrayListOf<MarkdownParagraph>()
    /**
     * Built from markdownParagraphs. It holds one entry per item, and each entry has one tree per
     * line.
     */
    private val resultParagraphs = arrayListOf<MarkdownParagraph>()

    private val treeStringBuilder: StringBuilder = StringBuilder()
    /**
     * logTree reads node text through offsets into this string, so it must hold the text the tree
     * was built from.
     */
    private var parsedMarkdownText: String = ""

    /**
     * List containers are not listed here. A paragraph inside a list item is caught here, and the
     * list type is then taken from its grandparent.
     */
    private val markdownParagraphElements = setOf(
        MarkdownElementTypes.ATX_1,
        MarkdownElementTypes.ATX_2,
        MarkdownElementTypes.ATX_3,
        MarkdownElementTypes.ATX_4,
        MarkdownElementTypes.ATX_5,
        MarkdownElementTypes.ATX_6,
        MarkdownElementTypes.PARAGRAPH,
        MarkdownElementTypes.CODE_FENCE
    )

    /**
     * ATX_1 and ATX_2 both map to Score1. Any node type missing from this map falls back to
     * Default.
     */
    private val paragraphTypeMapper = mapOf(
        MarkdownElementTypes.UNORDERED_LIST to MarkdownParagraphType.UnorderedList,
        MarkdownElementTypes.ORDERED_LIST to MarkdownParagraphType.OrderedList,
        MarkdownElementTypes.CODE_FENCE to MarkdownParagraphType.Notice(DsNoticeCardStyle.Neutral),
        MarkdownElementTypes.ATX_1 to MarkdownParagraphType.Score1,
        MarkdownElementTypes.ATX_2 to MarkdownParagraphType.Score1,
        MarkdownElementTypes.ATX_3 to MarkdownParagraphType.Headline4,
        MarkdownElementTypes.ATX_4 to MarkdownParagraphType.Headline5,
        MarkdownElementTypes.ATX_5 to MarkdownParagraphType.Headline6,
        MarkdownElementTypes.ATX_6 to MarkdownParagraphType.Headline7,
    )

    /**
     * Keys are fence language tags, and both "critical" and "error" map to Error.
     */
    private val noticeCardStyleMap = mapOf(
        "info" to DsNoticeCardStyle.Info,
        "success" to DsNoticeCardStyle.Success,
        "warning" to DsNoticeCardStyle.Warning,
        "critical" to DsNoticeCardStyle.Error,
        "error" to DsNoticeCardStyle.Error
    )

    /**
     * Depth-first dump with one line per node, indented one space per tree level.
     */
    private fun logTree(node: ASTNode, indent: Int) {
        val identation = " ".repeat(indent)
        val nodeType = node.type
        val nodeMarkdownText = node.getTextInNode(parsedMarkdownText)

        treeStringBuilder.append("$identation$nodeType $nodeMarkdownText").append('\n')
        node.children.forEach {
            logTree(it, indent + 1)
        }
    }

    fun parse(markdownText: String): ImmutableMarkdownText {
        markdownParagraphs.clear()
        resultParagraphs.clear()
        treeStringBuilder.clear()
        parsedMarkdownText = ""

        val tree = parser.buildMarkdownTreeFromString(markdownText)

        // This is set only after the tree is built and before logTree runs, because logTree
        // resolves node text against it.
        parsedMarkdownText = markdownText

        treeStringBuilder.clear()
        logTree(tree, 0)
        Logger.debug(treeStringBuilder.toString(), tag = "CourierMarkdownLog")

        parseParagraph(tree, markdownText)

        // Example: an item with text "a\nb" becomes one result paragraph with two items. Their
        // trees hold offsets into "a" and "b" alone, not into the full text.
        for (paragraph in markdownParagraphs) {
            paragraph.items.forEach { item ->
                val paragraphItems = arrayListOf<MarkdownParagraphItem>()

                // Each line of a paragraph item is parsed into its own tree
                item.text.split("\n").forEach {
                    val tree = parser.buildMarkdownTreeFromString(it)
                    paragraphItems.add(MarkdownParagraphItem(tree, it))
                }

                resultParagraphs.add(MarkdownParagraph(paragraphItems, paragraph.type))
            }
        }

        return ImmutableMarkdownText(resultParagraphs.toList())
    }

    /**
     * Walks the tree in pre-order and records matching nodes. It descends into the children of
     * every node except checkbox list items.
     */
    private fun parseParagraph(
        tree: ASTNode,
        markdownText: String
    ) {
        val nodeType = tree.type

        if (nodeType == MarkdownElementTypes.LIST_ITEM) {
            val hasCheckbox = tree.findChildOfType(GFMTokenTypes.CHECK_BOX) != null

            if (hasCheckbox) {
                val childTree = tree.findChildOfType(MarkdownElementTypes.PARAGRAPH)
                // The text comes only from the paragraph child, which leaves out the list marker
                // and checkbox, while the item keeps the whole list-item node.
                val text = childTree?.getTextInNode(markdownText).toString()

                val item = MarkdownParagraphItem(tree, text)
                val paragraph =
                    MarkdownParagraph(listOf(item), MarkdownParagraphType.Checkbox())

                markdownParagraphs.add(paragraph)

                // Stops the descent so that the inner paragraph is not recorded a second time.
                return
            }
        } else if (markdownParagraphElements.contains(nodeType)) {
            val listItemParent = tree.parent

            // For text inside a list item, the whole list item, marker included, becomes the item.
            // Its type comes from the enclosing list, so UNORDERED_LIST gives UnorderedList.
            val (parentNode, paragraphType) = if (listItemParent != null && listItemParent.type == MarkdownElementTypes.LIST_ITEM) {
                val paragraphPresentation = listItemParent.parent!!
                val type = paragraphTypeMapper.getOrDefault(
                    paragraphPresentation.type,
                    MarkdownParagraphType.Default
                )
                listItemParent to type
            } else if (tree.type == MarkdownElementTypes.CODE_FENCE) {
                val codeTypeNode = tree.findChildOfType(MarkdownTokenTypes.FENCE_LANG)
                // toString is needed because the map keys are Strings and a CharSequence lookup
                // may not match them. Example: "```warning" gives Warning, while "```kotlin" or no
                // tag gives "" or an unknown key, and so Neutral.
                val codeType = codeTypeNode?.getTextInNode(markdownText)?.toString() ?: ""
                val cardStyle = noticeCardStyleMap.getOrDefault(
                    codeType,
                    defaultValue = DsNoticeCardStyle.Neutral
                )

                tree to MarkdownParagraphType.Notice(cardStyle)
            } else {
                val type =
                    paragraphTypeMapper.getOrDefault(tree.type, MarkdownParagraphType.Default)

                tree to type
            }
            // This is the raw source of the node, so "## Title" keeps its hashes and a code fence
            // keeps its fence lines.
            val text = parentNode.getTextInNode(markdownText).toString()

            val item = MarkdownParagraphItem(parentNode, text)
            val paragraph = MarkdownParagraph(listOf(item), paragraphType)

            markdownParagraphs.add(paragraph)
        }

        tree.children.forEach { parseParagraph(it, markdownText) }
    }
}
