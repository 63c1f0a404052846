/*
 * Holder for a location response message that exposes the message text, plus the wrapper and
 * progress bar for the location fetching state, as final fields looked up by id at construction.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.sysavik.delivery.courier.R;

public final class MessageWithLocationResponseHolder extends MessageHolder {
    /**
     * ContentLoadingProgressBar delays showing and hiding, so a fetch that finishes quickly does
     * not flash the spinner.
     */
    public final ContentLoadingProgressBar fetchingProgress;
    public final ViewGroup fetchingWrapper;
    public final TextView messageText;

    public MessageWithLocationResponseHolder(View view) {
        super(view);

        final ImageView mapImageView = view.findViewById(R.id.message_map_image);
        final ContentLoadingProgressBar fetchingMapImageProgress = view.findViewById(R.id.message_map_image_progress);
        final ViewGroup mapImageWrapper = view.findViewById(R.id.map_image_wrapper);
        final ViewGroup buttonsHolder = view.findViewById(R.id.vertical_buttons_holder_view);
        messageText = view.findViewById(R.id.message_text);
        fetchingWrapper = view.findViewById(R.id.location_fetching_wrapper);
        fetchingProgress = view.findViewById(R.id.location_fetching_progress);
        final Button acceptLocation = view.findViewById(R.id.ok_button);
        final Button editLocation = view.findViewById(R.id.edit_button);
    }
}
