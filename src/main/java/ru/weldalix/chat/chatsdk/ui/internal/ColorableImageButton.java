/*
 * Image button that tints its icon with one color normally and another while pressed. The
 * constructor reads both colors from styled attributes. It then looks up the icon from the src
 * attribute, falling back to srcCompat, and wraps it in an inner layer drawable. That drawable
 * applies the matching color filter whenever its state changes.
 */
package ru.weldalix.chat.chatsdk.ui.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import androidx.core.content.ContextCompat;
import com.sysavik.delivery.courier.R;

@SuppressLint("RestrictedApi")
public class ColorableImageButton extends AppCompatImageButton {

    public final int color;
    public final int colorPressed;

    public ColorableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, com.sysavik.delivery.courier.R.styleable.ColorableImageButton, 0, 0);
        Resources res = context.getResources();
        // Both colors default to black.
        color = a.getColor(com.sysavik.delivery.courier.R.styleable.ColorableImageButton_nchat_color, res.getColor(android.R.color.black));
        colorPressed = a.getColor(com.sysavik.delivery.courier.R.styleable.ColorableImageButton_nchat_color_pressed, res.getColor(android.R.color.black));
        a.recycle();

        // Получаем drawable кнопки
        Drawable src = null;
        // Reads only the src attribute; the index count is above zero only when the layout gave it
        // a value.
        final TypedArray b = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src}, 0, 0);
        if (b.getIndexCount() > 0) {
            src = ContextCompat.getDrawable(context, b.getResourceId(0, 0));
        }
        b.recycle();

        // srcCompat is tried only when src yielded no drawable, so src wins when both are set.
        if (src == null) {
            final TypedArray c = context.obtainStyledAttributes(attrs, new int[]{R.attr.srcCompat}, 0, 0);
            if (c.getIndexCount() > 0) {
                src = ContextCompat.getDrawable(context, c.getResourceId(0, 0));
            }
            c.recycle();
        }

        // Добавляем новый drawable
        if (src != null) {
            // The icon becomes the single layer of the wrapper. When no icon is found, the button
            // keeps the image the superclass constructor loaded, with no tint from this class.
            setImageDrawable(new StateDrawable(new Drawable[]{src}));
        }
    }

    /**
     * Inner, non-static class so that it can read the outer button's color and colorPressed.
     */
    public final class StateDrawable extends LayerDrawable {

        @Override
        public final boolean isStateful() {
            // Reporting itself as stateful makes the framework deliver state changes to this
            // drawable.
            return true;
        }

        public StateDrawable(Drawable[] drawables) {
            super(drawables);
        }

        @Override
        public final boolean onStateChange(int[] states) {
            // Each non-pressed state sets the normal color, and the loop stops as soon as pressed
            // is found, so the pressed color wins. Example: {focused, pressed} ends with
            // colorPressed, while {focused} ends with color. An empty array sets no filter and
            // leaves the previous one in place.
            for (int state : states) {
                if (state == android.R.attr.state_pressed) {
                    setColorFilter(colorPressed, PorterDuff.Mode.SRC_ATOP);
                    break;
                } else {
                    setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            }
            // Lets LayerDrawable pass the new state on to its layers and report whether any of
            // them changed.
            return super.onStateChange(states);
        }
    }
}
