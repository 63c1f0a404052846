/*
 * Turns message HTML into a SpannableString in which Linkify makes addresses, emails and phone
 * numbers clickable, while keeping the links declared in the HTML itself.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import android.text.Html
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify

import kotlin.jvm.JvmStatic

public object HtmlHelper {
    @JvmStatic
    fun linkifyHtml(html: String?): SpannableString? {
        if (html == null) return null
        // Newlines become <br> because Html.fromHtml collapses raw line breaks into spaces.
        val htmlSpanned = Html.fromHtml(html.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY)
        val spannable = SpannableString(htmlSpanned)
        Linkify.addLinks(spannable, Linkify.ALL)
        // возвращаем ссылки из HTML, снятые Linkify
        val spans = htmlSpanned.getSpans(0, html.length, URLSpan::class.java)
        // Each anchor span from the parsed HTML is reapplied over its original range.
        for (span in spans) {
            val start = htmlSpanned.getSpanStart(span)
            val end = htmlSpanned.getSpanEnd(span)
            spannable.setSpan(span, start, end, 0)
        }
        return spannable
    }
}
