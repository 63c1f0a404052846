/*
 * Image view tinted with a single color filter read from a styled attribute at construction. The
 * setter stores a new color and reapplies the filter at once, and the getter returns the stored
 * color.
 */
package ru.weldalix.chat.chatsdk.ui.internal;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sysavik.delivery.courier.R;

public class ColorableImageView extends ImageView {

    /**
     * Public and writable, but assigning it directly skips setColorFilter, so the shown tint
     * changes only through setColorFilterColor.
     */
    public int colorFilterColor;

    public ColorableImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorableImageView, 0, 0);
        Resources res = context.getResources();
        // Defaults to black when the attribute is absent.
        colorFilterColor = a.getColor(R.styleable.ColorableImageView_nchat_color_filter, res.getColor(android.R.color.black));
        a.recycle();

        // Applied in the constructor so the inflated image is tinted from its first draw.
        setColorFilter(colorFilterColor);
    }

    public int getColorFilterColor() {
        return colorFilterColor;
    }

    public void setColorFilterColor(int color) {
        colorFilterColor = color;
        setColorFilter(colorFilterColor);
    }
}
