/*
 * Keeps an intellij-markdown AST node together with a text string for it.
 */
package com.sysavik.delivery.courier.sdk.ds.markdown

import org.intellij.markdown.ast.ASTNode

internal data class MarkdownParagraphItem(
    val node: ASTNode,
    val text: String,
)
