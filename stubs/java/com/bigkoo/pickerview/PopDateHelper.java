// Stand-in for the picker library's PopDateHelper: a bottom dialog (layout picker_date) with a
// date wheel for the next 30 days, an hour wheel and a minute wheel. Pressing 确定
// (R.id.btnDateOk) reports the picks as ("2020年03月05日周四", "09", "30") and closes it.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soldetia.guangxitong.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PopDateHelper {
    private final Dialog dialog;
    private final List<String> dates = new ArrayList<>(), hours = new ArrayList<>(), minutes = new ArrayList<>();
    private OnClickOkListener onClickOkListener;

    public PopDateHelper(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.picker_date);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Calendar day = Calendar.getInstance();
        int hour = day.get(Calendar.HOUR_OF_DAY), minute = day.get(Calendar.MINUTE);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        for (int i = 0; i < 30; i++) {
            dates.add(format.format(day.getTime()) + "周" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < 60; i++) {
            if (i < 24) {
                hours.add(String.format(Locale.US, "%02d", i));
            }
            minutes.add(String.format(Locale.US, "%02d", i));
        }
        final ListView dateWheel = (ListView) dialog.findViewById(R.id.wvDate);
        final ListView hourWheel = (ListView) dialog.findViewById(R.id.wvHour);
        final ListView minuteWheel = (ListView) dialog.findViewById(R.id.wvMinute);
        Wheel.setItems(dateWheel, dates, 0, 0);
        Wheel.setItems(hourWheel, hours, 0, 0);
        Wheel.setItems(minuteWheel, minutes, 0, 0);
        Wheel.select(hourWheel, hour);
        Wheel.select(minuteWheel, minute);
        dialog.findViewById(R.id.btnDateOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickOkListener != null) {
                    onClickOkListener.onClickOk(dates.get(Wheel.selected(dateWheel)), hours.get(Wheel.selected(hourWheel)),
                            minutes.get(Wheel.selected(minuteWheel)));
                }
            }
        });
        dialog.findViewById(R.id.btnDateCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void setOnClickOkListener(OnClickOkListener listener) {
        onClickOkListener = listener;
    }

    /** Opens the picker at the bottom of the window; the anchor view is not used for placing. */
    public void show(View anchor) {
        dialog.show();
    }

    public interface OnClickOkListener {
        void onClickOk(String date, String hour, String minute);
    }
}
