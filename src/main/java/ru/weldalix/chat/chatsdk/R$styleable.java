/*
 * Integer arrays of attribute resource ids, one array per custom styleable view of the chat SDK.
 * An attribute's index within its array is the index used when reading styled attribute values.
 */
package ru.weldalix.chat.chatsdk;

public final class R$styleable {
    public static final int[] ChatMenuItems = { 16842930 };
    public static final int[] CircleProgress = {
        2130968805, 2130968806, 2130968807, 2130968808, 2130968809,
        2130968810, 2130968811, 2130968812
    };
    public static final int[] ColorableImageButton = { 2130968801, 2130968802 };
    public static final int[] ColorableImageView = { 2130968819 };
    public static final int[] MultiSelectItem = { 2130970124, 2130970157 };
    public static final int[] NChatPulseButton = {
        2130969761, 2130969762, 2130969949, 2130969950, 2130970004,
        2130970005, 2130970128, 2130970129
    };
    public static final int[] RateButton = {
        2130968629, 2130969231, 2130969262, 2130969385, 2130969386, 2130970622
    };
}
