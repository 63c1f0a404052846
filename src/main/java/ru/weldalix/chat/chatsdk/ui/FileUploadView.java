/*
 * Compound view that shows one pending attachment in the chat input: its file name, an optional
 * image or video thumbnail loaded through Coil, a circular upload progress indicator and a remove
 * button. init inflates the layout into this view and looks up the four child views, so it must
 * run before setFile or the progress methods; the constructor calls it. The remove button's
 * visibility is derived from the progress bar: it appears only while the bar is hidden and
 * progress has not reached 100.
 */
package ru.weldalix.chat.chatsdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.size.Scale;
import coil.target.ImageViewTarget;

import com.sysavik.delivery.courier.R;

import ru.weldalix.chat.chatsdk.model.FileInfo;
import ru.weldalix.chat.chatsdk.ui.view.CircleProgress;

public class FileUploadView extends LinearLayout {

    public TextView fileName;
    public ImageView imageThumb;
    public CircleProgress progressBar;
    public ImageButton removeAttach;

    public FileUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.nchat_input_attachment, this, true);

        fileName = findViewById(R.id.attachment_file_name);
        imageThumb = findViewById(R.id.attachment_thumb);
        progressBar = findViewById(R.id.attachment_progress);
        removeAttach = findViewById(R.id.remove_attach);
    }

    final public void setFile(FileInfo fileInfo, ImageLoader imageLoader) {
        fileName.setText(fileInfo.name);

        imageThumb.setVisibility(View.GONE);
        // The remove button shows only if nothing has been uploaded yet; progress 0 shows it,
        // while 40 hides it.
        removeAttach.setVisibility(progressBar.getProgress() == 0 ? View.VISIBLE : View.GONE);
        // A null MIME type falls back to a generic binary type, which matches neither check below,
        // so no thumbnail is loaded.
        final String mimeType = fileInfo.mimeType != null ? fileInfo.mimeType : "application/octet-stream";

        // Only images and videos get a preview thumbnail
        if (mimeType.contains("image") || mimeType.contains("video")) {
            imageThumb.setVisibility(View.VISIBLE);
            // The thumbnail is cropped to fill the view, and hardware bitmaps are disabled for
            // this request.
            ImageRequest imageRequest = new ImageRequest.Builder(getContext())
                    .data(fileInfo.uri)
                    .target(new ImageViewTarget(imageThumb))
                    .scale(Scale.FILL)
                    .allowHardware(false)
                    .build();
            imageLoader.enqueue(imageRequest);
        }
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
        // For example, hiding the bar at progress 40 shows the remove button, while at 100 it
        // stays hidden.
        removeAttach.setVisibility((visible || progressBar.getProgress() == 100) ? GONE : VISIBLE);
    }

    public void setRemoveAttachClickListener(OnClickListener listener) {
        removeAttach.setOnClickListener(listener);
    }
}
