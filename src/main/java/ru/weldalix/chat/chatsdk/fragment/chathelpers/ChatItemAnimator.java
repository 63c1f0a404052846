/*
 * RecyclerView item animator that runs the default change animation only when change animations
 * are enabled. Otherwise it skips the animation and reports each affected holder as finished at
 * once.
 */
package ru.weldalix.chat.chatsdk.fragment.chathelpers;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public final class ChatItemAnimator extends DefaultItemAnimator {

    /**
     * Returning true allows oldHolder and newHolder in animateChange to be the same instance.
     */
    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        // holder всегда переиспользуется при обновлении элемента
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromX, int fromY, int toX, int toY) {
        if (getSupportsChangeAnimations()) {
            return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
        } else {
            // With change animations off and one holder reused in place, it is marked finished
            // only once, so the same holder is never reported twice.
            if (oldHolder == newHolder) {
                dispatchAnimationFinished(oldHolder);
                return false;
            }
        }
        // Here the old and new holders differ, so each is marked finished. Returning false tells
        // RecyclerView that no animation is pending.
        dispatchAnimationFinished(oldHolder);
        dispatchAnimationFinished(newHolder);
        return false;
    }
}
