/*
 * View holder for an audio record message that keeps the player view, timestamp, status icon and
 * message container passed in by the caller, and looks up the reply preview views from the item
 * view. Reply previews come in three layouts, plain text, image and generic attachment, each with
 * its own message text and operator name views. The image variant also carries an image, its card
 * wrapper and a loading spinner. boundItem is the only mutable field and is left null by the
 * constructor, so the code that binds the holder must set it.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.sysavik.delivery.courier.R;

import ru.weldalix.chat.chatsdk.audioplayer.presentation.list.IPlayListItem;
import ru.weldalix.chat.chatsdk.audioplayer.presentation.view.PlayerViewDefault;
import ru.weldalix.chat.chatsdk.ui.BaseHolder;

public final class RecordHolder extends BaseHolder {
    /**
     * Playlist item currently shown by this holder; it is null until assigned after construction.
     */
    public IPlayListItem boundItem;
    public final PlayerViewDefault playerView;
    public final TextView messageTimestamp;
    public final ImageView statusImageView;
    public final View messageHolder;
    public final View replyHolder;
    public final View replyTextHolder;
    public final View replyImageHolder;
    public final View replyAttachHolder;
    public final TextView replySimpleTextMessage;
    public final TextView replySimpleOperatorName;
    public final TextView replyImageTextMessage;
    public final TextView replyImageOperatorName;
    public final ImageView replyAttachmentImage;
    public final CardView replyImageWrapper;
    public final ContentLoadingProgressBar replyImageAttachmentProgress;
    public final TextView replyAttachTextMessage;
    public final TextView replyAttachOperatorName;

    /**
     * The player, timestamp, status icon and message container come in as arguments rather than by
     * id lookup, so the caller must locate them itself. The reply views are found by id inside
     * view, and any id missing from that hierarchy leaves its field null.
     */
    public RecordHolder(
            View view, PlayerViewDefault playerView, TextView messageTimestamp, ImageView statusImageView,
            View messageHolder) {
        super(view);
        this.playerView = playerView;
        this.replyHolder = view.findViewById(R.id.reply_bubble_layout);
        this.replyTextHolder = view.findViewById(R.id.nchat_chat_text_reply_view_stab);
        this.replyImageHolder = view.findViewById(R.id.nchat_chat_image_reply_view_stab);
        this.replyAttachHolder = view.findViewById(R.id.nchat_chat_reply_attachment_view_stab);
        this.replySimpleTextMessage = view.findViewById(R.id.nchat_chat_reply_message_text);
        this.replySimpleOperatorName = view.findViewById(R.id.nchat_reply_operator_name);
        this.replyImageTextMessage = view.findViewById(R.id.nchat_chat_reply_image_message_text);
        this.replyImageOperatorName = view.findViewById(R.id.nchat_reply_image_operator_name);
        this.replyImageWrapper = view.findViewById(R.id.reply_image_wrapper);
        this.replyAttachmentImage = view.findViewById(R.id.reply_attachment_image);
        this.replyImageAttachmentProgress = view.findViewById(R.id.reply_attachment_image_progress);
        this.replyAttachTextMessage = view.findViewById(R.id.nchat_chat_reply_attach_message_text);
        this.replyAttachOperatorName = view.findViewById(R.id.nchat_reply_attach_operator_name);
        this.messageTimestamp = messageTimestamp;
        this.statusImageView = statusImageView;
        this.messageHolder = messageHolder;
    }
}
