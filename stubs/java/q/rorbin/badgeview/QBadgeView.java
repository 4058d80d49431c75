// Stand-in for the QBadgeView library: a small red count placed next to the view it is bound to.
// A count of 0 hides it.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class QBadgeView extends TextView {
    private View target;

    public QBadgeView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(100);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setVisibility(GONE);
    }

    public QBadgeView bindTarget(View view) {
        if (target != view) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            target = view;
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view.getParent();
                // The badge goes in as the target's next sibling in the same parent, while
                // QBadgeView draws it over the target's corner.
                parent.addView(this, parent.indexOfChild(view) + 1,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return this;
    }

    /**
     * Negative and large counts show their digits as given, while QBadgeView shows a plain dot for
     * a negative count and 99+ above 99.
     */
    public QBadgeView setBadgeNumber(int number) {
        setText(String.valueOf(number));
        setVisibility(number == 0 ? GONE : VISIBLE);
        return this;
    }

    /** The horizontal padding, in dp when isDpValue, else in pixels. */
    public float getBadgePadding(boolean isDpValue) {
        return isDpValue ? getPaddingLeft() / getResources().getDisplayMetrics().density : getPaddingLeft();
    }
}
