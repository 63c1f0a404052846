package ru.weldalix.chat.chatsdk.util

import android.annotation.SuppressLint
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Делает TextView с Html по-прежнему не интерактивным, но дающим возможность
 * реагировать на нажатия на ссылки. Использование: tvTextView.setMovementMethod(null)
 * Из-за того что onTouch возвращает false, и по documentation события туда приходят
 * даже когда они обработаны ChildViews, TextView не ломает реагирование на Touch события
 * для родительских элементов, что очень удобно, когда TextView используется как один из
 * полей RecyclerView холдера
 */
class LinkWithoutMovementMethod : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {

	    // Throws ClassCastException if this listener is attached to anything but a TextView.
	    val textView = v as TextView
	    val text = textView.text
	    if (text is Spanned) {
		    val action = event.action
		    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
			    var x = event.x.toInt()
			    var y = event.y.toInt()

			    // Turns view-relative touch coordinates into layout coordinates: first remove the
			    // padding, then add the scroll offset.
			    x -= textView.totalPaddingLeft
			    y -= textView.totalPaddingTop

			    x += textView.scrollX
			    y += textView.scrollY

			    val layout = textView.layout
			    val line = layout.getLineForVertical(y)
			    val off = layout.getOffsetForHorizontal(line, x.toFloat())

			    // A zero-length range returns the spans that cover that character offset.
			    val link = text.getSpans(off, off, ClickableSpan::class.java)
			    // Returning true on DOWN over a link lets the matching UP reach this listener. The
			    // click fires only on UP.
			    if (link.isNotEmpty()) {
				    if (action == MotionEvent.ACTION_UP) {
					    link[0].onClick(textView)
				    }
				    return true
			    }
		    }
	    }
	    // Touches outside links are not consumed, so parent views still receive them.
	    return false
    }

}
