/*
 * Plain RecyclerView view holder base that the chat holders here build on, adding nothing.
 */
package ru.weldalix.chat.chatsdk.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
