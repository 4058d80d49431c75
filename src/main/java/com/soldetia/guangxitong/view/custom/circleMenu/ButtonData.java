package com.soldetia.guangxitong.view.custom.circleMenu;

import android.content.Context;

/**
 * One button of a SectorMenuButton: its icon, the icon's padding and the round background colour.
 */
public class ButtonData {
    int iconResId;
    int iconPadding;
    /**
     * Stays 0 (transparent) until setBackgroundColorId is called.
     */
    int backgroundColor;

    public static ButtonData buildIconButton(Context context, int iconResId, float iconPaddingDp) {
        ButtonData data = new ButtonData();
        data.iconResId = iconResId;
        // Converts dp to pixels with the fraction cut off; 8dp at density 2 is 16px.
        data.iconPadding = (int) (iconPaddingDp * context.getResources().getDisplayMetrics().density);
        return data;
    }

    public void setBackgroundColorId(Context context, int colorResId) {
        // Stores the resolved ARGB colour, not the resource id.
        backgroundColor = context.getResources().getColor(colorResId);
    }
}
