/*
 * Array adapter that shows ChatAttributeClassifier titles in a spinner. It inflates
 * dropDownItemRes for rows of the open list and selectedItemRes for the closed field, and both
 * layouts need a TextView root because of the casts. convertView is ignored, so every call
 * inflates a new view. The -1 resource given to ArrayAdapter is never read, because both view
 * methods are overridden.
 */
package ru.weldalix.chat.chatsdk.ui.attribute

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.annotation.LayoutRes

import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeClassifier

class StringSpinnerAdapter(
    context: Context,
    val values: List<ChatAttributeClassifier>,
    @LayoutRes val dropDownItemRes: Int,
    @LayoutRes val selectedItemRes: Int
) : ArrayAdapter<ChatAttributeClassifier>(context, -1, values) {

    @SuppressLint("ViewHolder")
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(dropDownItemRes, parent, false) as TextView
        getItem(position)?.let { view.text = it.title }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(selectedItemRes, parent, false) as TextView
        getItem(position)?.let { view.text = it.title }
        return view
    }
}
