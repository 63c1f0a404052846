/*
 * Keeps a CoordinatorLayout child above a showing Snackbar by declaring a dependency on any
 * SnackbarLayout, matching its offset, and resetting to zero when it leaves.
 */
package ru.weldalix.chat.chatsdk.behavior;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

@SuppressWarnings("unused")
public class ChatDialogFragmentBehavior extends CoordinatorLayout.Behavior<ViewGroup> {
    /**
     * The context-and-attributes constructor lets the behavior be named in layout XML; it needs no
     * setup.
     */
    public ChatDialogFragmentBehavior(Context context, AttributeSet attrs) {
    }

    @SuppressLint("RestrictedApi")
    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, ViewGroup child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, ViewGroup child, View snackbar) {
        // For example, a 120 px snackbar at rest (translation 0) gives -120, raising the child by
        // its full height. Partway in, at translation 120, the result is 0. min stops the child
        // from moving down.
        float translationY = Math.min(0, snackbar.getTranslationY() - snackbar.getHeight());
        child.setTranslationY(translationY);
        // Returning true tells the layout that the child's position changed.
        return true;
    }

    @Override
    public final void onDependentViewRemoved(CoordinatorLayout parent, ViewGroup child, View snackbar) {
        child.setTranslationY(0f);
    }
}
