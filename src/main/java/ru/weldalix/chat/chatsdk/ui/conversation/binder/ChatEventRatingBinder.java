/*
 * Binds a rating response event to a row of five read-only star buttons. newViewHolder inflates
 * the row, clears the rating layout and adds five freshly inflated, disabled RateButtons, handing
 * the same list to RatingHolder. bindViewHolder then marks the first rating stars as liked and the
 * rest as not.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysavik.delivery.courier.R;

import java.util.ArrayList;

import ru.weldalix.chat.chatsdk.model.event.ChatEventRatingResponse;
import ru.weldalix.chat.chatsdk.ui.conversation.holder.RatingHolder;
import ru.weldalix.chat.chatsdk.ui.view.rateItem.RateButton;

public final class ChatEventRatingBinder extends BaseConversationBinder<RatingHolder, ChatEventRatingResponse> {
    @Override
    public void bindViewHolder(RatingHolder holder, ChatEventRatingResponse item, int position) {
        final int rating = item.rating;

        // Every star is reset, so a recycled holder keeps no stale state; for example, rating 3
        // lights stars 0 to 2 and clears 3 and 4.
        for (int i = 0; i < holder.stars.size(); i++) {
            holder.stars.get(i).setLiked(i < rating);
        }
    }

    @Override
    public RatingHolder newViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View item = inflater.inflate(R.layout.nchat_item_chat_event_rating, parent, false);
        final ViewGroup ratingLayout = item.findViewById(R.id.rating_layout);
        final ArrayList<RateButton> buttons = new ArrayList<>(5);
        ratingLayout.removeAllViews();
        for (int i = 0; i < 5; i++) {
            // Inflated against parent for layout params but not attached, so it can be added to
            // ratingLayout instead.
            RateButton button = (RateButton) inflater.inflate(R.layout.nchat_star_item, parent, false);
            button.setEnabled(false);
            ratingLayout.addView(button);
            buttons.add(button);
        }
        return new RatingHolder(item, buttons);
    }
}
