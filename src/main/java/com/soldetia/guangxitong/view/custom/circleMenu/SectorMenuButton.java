/*
 * Builds round ImageView buttons from ButtonData and keeps them in list order. Button 0 toggles
 * the others between VISIBLE and GONE through expand, which also calls onExpand or onCollapse on
 * the listener. Every tap goes through onButton, which first asks the click checker whether the
 * tap came too quickly. Layout puts button 0 half a button in from the bottom-right corner and
 * places the others on an arc around it.
 */
package com.soldetia.guangxitong.view.custom.circleMenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 扇形菜单: button 0 sits in the bottom-right corner and opens or closes the menu; the other
 * buttons fan out on a quarter circle from its left round to above it. A tap on one of them
 * closes the menu and reports its index. Taps that follow too fast are ignored.
 */
public class SectorMenuButton extends ViewGroup {
    private final List<ImageView> buttons = new ArrayList<>();
    private final QuickClickChecker clickChecker = new QuickClickChecker(300);
    private ButtonEventListener listener;
    private boolean expanded;
    /**
     * At density 2.0 every button is 96 pixels square, whatever its ButtonData says.
     */
    private final int buttonSize;

    public SectorMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonSize = (int) (48 * getResources().getDisplayMetrics().density);
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all buttons and ends collapsed, which already calls onCollapse if a listener was
     * set before this call.
     */
    public void setButtonDatas(List<ButtonData> buttonDatas) {
        removeAllViews();
        buttons.clear();
        for (int i = 0; i < buttonDatas.size(); i++) {
            final int index = i;
            ButtonData data = buttonDatas.get(i);
            ImageView button = new ImageView(getContext());
            button.setImageResource(data.iconResId);
            button.setPadding(data.iconPadding, data.iconPadding, data.iconPadding, data.iconPadding);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(data.backgroundColor);
            button.setBackgroundDrawable(background);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButton(index);
                }
            });
            buttons.add(button);
            addView(button);
        }
        expand(false);
    }

    private void onButton(int index) {
        if (clickChecker.isQuick()) {
            return;
        }
        // Any button other than 0 collapses the menu before reporting, so the listener sees
        // onCollapse before onButtonClicked.
        if (index == 0) {
            expand(!expanded);
        } else {
            expand(false);
            if (listener != null) {
                listener.onButtonClicked(index);
            }
        }
    }

    private void expand(boolean expand) {
        expanded = expand;
        // Starts at 1 so button 0 stays visible and can reopen the menu.
        for (int i = 1; i < buttons.size(); i++) {
            buttons.get(i).setVisibility(expand ? VISIBLE : GONE);
        }
        if (listener != null) {
            if (expand) {
                listener.onExpand();
            } else {
                listener.onCollapse();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int spec = MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY);
        measureChildren(spec, spec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int half = buttonSize / 2;
        int centerX = r - l - half, centerY = b - t - half;
        // For a 400 by 300 view with 96-pixel buttons, the centre is (352, 252) and the arc radius
        // is 300 - 96 = 204.
        float radius = Math.min(r - l, b - t) - buttonSize;
        for (int i = 0; i < buttons.size(); i++) {
            // Buttons 1 to n-1 spread from 180 degrees (left) to 270 (up, since y grows downward).
            // With four buttons the angles are 180, 225 and 270; with two buttons the single one
            // sits at 180, because the divisor is at least 1.
            double angle = i == 0 ? 0 : Math.toRadians(180 + 90.0 * (i - 1) / Math.max(1, buttons.size() - 2));
            float distance = i == 0 ? 0 : radius;
            int x = (int) (centerX + distance * Math.cos(angle));
            int y = (int) (centerY + distance * Math.sin(angle));
            buttons.get(i).layout(x - half, y - half, x + half, y + half);
        }
    }
}
