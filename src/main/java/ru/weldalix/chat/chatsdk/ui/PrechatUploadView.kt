/*
 * Prechat variant of FileUploadView: its init inflates nchat_prechat_attachment into this view and
 * binds the inherited name, thumbnail, progress and remove-button fields to that layout's ids.
 */
package ru.weldalix.chat.chatsdk.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.ui.view.CircleProgress

class PrechatUploadView(
    context: Context, attrs: AttributeSet
) : FileUploadView(context, attrs) {
    
    /**
     * findViewById returns null for any id missing from the layout.
     */
    override fun init() {
        LayoutInflater.from(context).inflate(R.layout.nchat_prechat_attachment, this, true)

        fileName = findViewById(R.id.attachment_file_name)
        imageThumb = findViewById(R.id.attachment_thumb)
        progressBar = findViewById(R.id.attachment_progress)
        removeAttach = findViewById(R.id.remove_attach)
    }
}
