/*
 * LinearLayout that keeps its attribute wrapper children in a list alongside the view hierarchy.
 * It creates an attribute controller for itself once its XML content has been inflated.
 */
package ru.weldalix.chat.chatsdk.ui.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.weldalix.chat.chatsdk.ui.attribute.AttributeController;

public class AttributesView extends LinearLayout {

    public final ArrayList<ChatAttributeWrapperView> attributeWrapperViews = new ArrayList<>();
    public AttributeController controller;

    public AttributesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Built here rather than in the constructor, so the controller is created after inflation.
        // Until this runs, controller is null and getController returns null.
        controller = new AttributeController(getContext(), this);
    }


    /**
     * Add wrappers through this method rather than addView so the list stays in step with the
     * children; duplicates are not checked.
     */
    public final void addAttributeView(@NonNull ChatAttributeWrapperView view) {
        addView(view);
        attributeWrapperViews.add(view);
    }

    @NonNull
    public List<ChatAttributeWrapperView> getAttributeWrapperViews() {
        // Returns the live list, so callers see later additions and can modify it.
        return attributeWrapperViews;
    }

    @NonNull
    public AttributeController getController() {
        return controller;
    }
}
