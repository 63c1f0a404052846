/*
 * Shows short toasts from string resources and cancels the previous toast first, so toasts do not
 * queue up. lastToast is static state shared by all callers.
 */
package ru.weldalix.chat.chatsdk.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

public final class Toaster {

    public static Toast lastToast;
    public static final Toaster INSTANCE = new Toaster();

    public final static void toast(final int resourceId, @NonNull final Context context) {
        final String text = context.getString(resourceId);
        if (lastToast != null) {
            lastToast.cancel();
        }
        // The toast is built on the application context rather than on the caller's context.
        lastToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        lastToast.show();
    }
}
