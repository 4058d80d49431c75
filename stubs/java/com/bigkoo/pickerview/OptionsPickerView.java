// Stand-in for the picker library's OptionsPickerView: a bottom dialog with up to three linked
// wheels (the second lists the children of the first's pick, the third those of the second's).
// Pressing 确定 (R.id.btnPickerSubmit) reports the picked indexes and closes it.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.OnItemSelectedListener;
import com.soldetia.guangxitong.R;

import java.util.List;

public class OptionsPickerView {
    private final Dialog dialog;
    private final Builder builder;
    private final ListView wheel1, wheel2, wheel3;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    private OptionsPickerView(final Builder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        dialog.setContentView(R.layout.pickerview_options);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheel1 = (ListView) dialog.findViewById(R.id.wvOptions1);
        wheel2 = (ListView) dialog.findViewById(R.id.wvOptions2);
        wheel3 = (ListView) dialog.findViewById(R.id.wvOptions3);
        TextView title = (TextView) dialog.findViewById(R.id.tvPickerTitle);
        title.setText(builder.titleText);
        if (builder.titleSize > 0) {
            title.setTextSize(builder.titleSize);
        }
        final Button submit = (Button) dialog.findViewById(R.id.btnPickerSubmit);
        Button cancel = (Button) dialog.findViewById(R.id.btnPickerCancel);
        style(submit, builder.submitColor);
        style(cancel, builder.cancelColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                builder.listener.onOptionsSelect(Wheel.selected(wheel1), Wheel.selected(wheel2), Wheel.selected(wheel3), submit);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // In this stub a pick is a tap on a ListView row, while the library's wheels pick the row
        // left centred after a scroll.
        Wheel.onPick(wheel1, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillChildren(index);
            }
        });
        Wheel.onPick(wheel2, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (options3 != null) {
                    Wheel.setItems(wheel3, options3.get(Wheel.selected(wheel1)).get(index), builder.contentTextSize, builder.textColorCenter);
                }
            }
        });
    }

    private void style(Button button, int color) {
        if (color != 0) {
            button.setTextColor(color);
        }
        if (builder.subCalSize > 0) {
            button.setTextSize(builder.subCalSize);
        }
    }

    private void fillChildren(int index1) {
        if (options2 != null) {
            Wheel.setItems(wheel2, options2.get(index1), builder.contentTextSize, builder.textColorCenter);
        }
        if (options3 != null) {
            Wheel.setItems(wheel3, options3.get(index1).get(0), builder.contentTextSize, builder.textColorCenter);
        }
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        this.options2 = options2;
        this.options3 = options3;
        wheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        Wheel.setItems(wheel1, options1, builder.contentTextSize, builder.textColorCenter);
        fillChildren(0);
    }

    /** Preselects a row of the first wheel (the pick is only reported on 确定). */
    public void setSelectOptions(int option1) {
        Wheel.select(wheel1, option1);
        fillChildren(Wheel.selected(wheel1));
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int titleSize, subCalSize, contentTextSize, submitColor, cancelColor, textColorCenter;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setTitleSize(int sp) {
            titleSize = sp;
            return this;
        }

        /** Text size of the 确定 and 取消 buttons. */
        public Builder setSubCalSize(int sp) {
            subCalSize = sp;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            contentTextSize = sp;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
