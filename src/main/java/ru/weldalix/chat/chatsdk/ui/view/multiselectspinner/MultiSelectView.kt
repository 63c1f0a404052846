/*
 * A non-typeable edit text that opens a modal popup list on focus or click. Tapping a row flips
 * the row's flag and background and the matching pair in the holder, which re-emits. A coroutine
 * collects the holder's joined titles and sets them as the text. The popup is created in
 * onFinishInflate, so setAdapter must come after inflation.
 */
package ru.weldalix.chat.chatsdk.ui.view.multiselectspinner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListAdapter
import android.widget.ListPopupWindow

import androidx.appcompat.widget.AppCompatEditText

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MultiSelectView(context: Context, attributeSet: AttributeSet?) :
    AppCompatEditText(context, attributeSet) {

    /**
     * Uninitialized until onFinishInflate; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dropDownListView: ListPopupWindow
    private var multiSelectAttributesHolder: MultiSelectAttributesHolder? = null
    private var selectedTitlesJob: Job? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val holder = multiSelectAttributesHolder
        // Restarts collection after a detach cancelled it; the null check avoids a second
        // collector when setAttributesHolder already started one.
        if (selectedTitlesJob == null && holder != null) {
            selectedTitlesJob = holder.selectedTitlesChannel
                .receiveAsFlow()
                .onEach {
                    setText(it)
                }.launchIn(CoroutineScope(Dispatchers.Main))
        }
    }

    override fun onDetachedFromWindow() {
        // Each launch builds its own scope, so this job is the only handle to stop setText calls
        // on a detached view.
        selectedTitlesJob?.cancel()
        selectedTitlesJob = null
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        dropDownListView = ListPopupWindow(context).apply {
            anchorView = this@MultiSelectView
            isModal = true
            setOnItemClickListener { _, view, position, _ ->
                val textView = view as MultiSelectItem
                if (textView.isSelect) {
                    multiSelectAttributesHolder?.apply {
                        // The row position indexes the holder list, so adapter rows must follow
                        // its order; the check avoids re-emitting when the pair already matches.
                        if (allAttributesListMutable[position].second) {
                            allAttributesListMutable[position] = allAttributesListMutable[position].copy(
                                second = false
                            )
                            emitSelectedList()
                        }
                    }
                    textView.isSelect = false
                    // Color 0 means the attribute was unset, so the background is left as is.
                    if (textView.unselectedColor != 0) textView.setBackgroundColor(textView.unselectedColor)
                } else {
                    multiSelectAttributesHolder?.apply {
                        if (!allAttributesListMutable[position].second) {
                            allAttributesListMutable[position] = allAttributesListMutable[position].copy(
                                second = true
                            )
                            emitSelectedList()
                        }
                    }
                    textView.isSelect = true
                    if (textView.selectedColor != 0) textView.setBackgroundColor(textView.selectedColor)
                }
            }
        }
        // Focus and click both open the popup, covering a tap that gives focus and one on an
        // already focused view.
        onFocusChangeListener =
            OnFocusChangeListener { _: View?, isFocus: Boolean ->
                if (isFocus) {
                    dropDownListView.show()
                }
            }
        setOnClickListener { dropDownListView.show() }
    }

    /**
     * Reporting not editable keeps typed input out; text comes only from the titles channel.
     */
    override fun getDefaultEditable(): Boolean {
        return false
    }

    fun setAdapter(listPopupAdapter: ListAdapter) {
        dropDownListView.setAdapter(listPopupAdapter)
    }

    fun setAttributesHolder(multiSelectAttributesHolder: MultiSelectAttributesHolder) {
        // Cancels the previous holder's collector so only the new holder's titles reach the text;
        // collection starts even before attachment, and the conflated channel delivers the latest
        // titles at once.
        selectedTitlesJob?.cancel()
        selectedTitlesJob = multiSelectAttributesHolder.selectedTitlesChannel
            .receiveAsFlow()
            .onEach {
                setText(it)
            }.launchIn(CoroutineScope(Dispatchers.Main))

        this.multiSelectAttributesHolder = multiSelectAttributesHolder
    }

}
