/*
 * Binds the conversation footer that can show an inline welcome message. newViewHolder inflates
 * the footer and stores the welcome container and text view in the holder's public fields, which
 * bindViewHolder depends on. The container is visible only when a welcome message exists and the
 * item's flag asks for it.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysavik.delivery.courier.R;

import ru.weldalix.chat.chatsdk.ui.BaseBinder;
import ru.weldalix.chat.chatsdk.ui.conversation.holder.FooterHolder;
import ru.weldalix.chat.chatsdk.ui.conversation.items.FooterItem;
import ru.weldalix.chat.chatsdk.util.ext.TextViewExtKt;

public final class FooterBinder extends BaseBinder<FooterHolder, FooterItem> {
    @Override
    public void bindViewHolder(FooterHolder holder, FooterItem item, int position) {
        // A null or empty message hides the container and returns before any text or movement
        // method is set.
        if (TextUtils.isEmpty(item.welcomeMessage)) {
            holder.view.setVisibility(View.GONE);
            return;
        }
        holder.view.setVisibility(item.showWelcomeMessage && !TextUtils.isEmpty(item.welcomeMessage) ? View.VISIBLE : View.GONE);
        holder.welcomeText.setText(HtmlHelper.linkifyHtml(item.welcomeMessage));
        TextViewExtKt.trySetMovementMethod(holder.welcomeText, LinkMovementMethod.getInstance());
    }

    @Override
    public FooterHolder newViewHolder(ViewGroup parent) {
        // Inflation uses the parent's context rather than the binder's own context field.
        View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nchat_item_chat_conversation_footer, parent, false);
        FooterHolder holder = new FooterHolder(footerView);
        holder.view = footerView.findViewById(R.id.inline_welcome_view);
        holder.welcomeText = footerView.findViewById(R.id.welcome_text);
        return holder;
    }
}
