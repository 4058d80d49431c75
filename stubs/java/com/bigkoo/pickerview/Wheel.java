// Part of the stand-in for the picker library: a ListView used as a wheel. Its checked row is the
// pick; a row the user taps becomes the pick and is reported through OnItemSelectedListener.
package com.bigkoo.pickerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.OnItemSelectedListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

final class Wheel {
    static void setItems(ListView wheel, List<?> items, final int textSizeSp, final int textColor) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        wheel.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        wheel.setAdapter(new ArrayAdapter<String>(wheel.getContext(), android.R.layout.simple_list_item_single_choice, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                if (textSizeSp > 0) {
                    view.setTextSize(textSizeSp);
                }
                if (textColor != 0) {
                    view.setTextColor(textColor);
                }
                return view;
            }
        });
        select(wheel, 0);
    }

    static void select(ListView wheel, int index) {
        if (index >= 0 && index < wheel.getCount()) {
            wheel.setItemChecked(index, true);
            wheel.setSelection(index);
        }
    }

    static int selected(ListView wheel) {
        return Math.max(wheel.getCheckedItemPosition(), 0);
    }

    static void onPick(ListView wheel, final OnItemSelectedListener listener) {
        wheel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(position);
            }
        });
    }
}
