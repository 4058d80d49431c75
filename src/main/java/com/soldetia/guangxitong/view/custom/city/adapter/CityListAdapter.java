/*
 * Flattens the city data into one list. Position 0 is the current-city row, position 1 holds the
 * hot-city grid, and every later position maps to rows at position minus 2. setAllCities sorts a
 * copy of the cities by key and inserts a letter string before each new first letter;
 * getItemViewType then tells letter rows from city rows by element type. Taps on city rows send
 * the city's name and type to the listener, and the current-city row calls onLocateClick.
 */
package com.soldetia.guangxitong.view.custom.city.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetia.guangxitong.view.custom.CGridView;
import com.soldetia.guangxitong.view.custom.city.model.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 城市列表: the current city, a grid of hot cities, then all cities sorted by pinyin under a row
 * for each first letter. Cities whose service is not open yet (type other than 1) are greyed.
 */
public class CityListAdapter extends BaseAdapter {

    public interface OnCityClickListener {
        void onCityClick(String name, int type);

        void onLocateClick();
    }

    /**
     * LOCATE and HOT equal their fixed positions 0 and 1, which is why getItemViewType can return
     * the position itself for those rows.
     */
    private static final int LOCATE = 0, HOT = 1, SECTION = 2, CITY = 3;
    private Context context;
    private List<City> hotCities;
    /**
     * Null until update gives a name; the current-city row then shows an empty name.
     */
    private String city;
    /** A String for a letter row, a City for a city row. */
    private final List<Object> rows = new ArrayList<>();
    private OnCityClickListener listener;

    public CityListAdapter(Context context, List<City> allCities, List<City> hotCities) {
        this.context = context;
        this.hotCities = hotCities;
        setAllCities(allCities);
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    /**
     * Hot cities come before all cities here, the reverse of the constructor's order.
     */
    public void update(Context context, List<City> hotCities, List<City> allCities, String city) {
        this.context = context;
        this.hotCities = hotCities;
        this.city = city;
        setAllCities(allCities);
        notifyDataSetChanged();
    }

    /**
     * A null or empty pinyin sorts under "#", which comes before every capital letter; uppercasing
     * keeps one letter row per letter whatever the case.
     */
    private static String key(City c) {
        return TextUtils.isEmpty(c.getPinyin()) ? "#" : c.getPinyin().toUpperCase();
    }

    private void setAllCities(List<City> allCities) {
        rows.clear();
        if (allCities == null) {
            return;
        }
        // Sorts a copy, so the caller's list keeps its order.
        List<City> sorted = new ArrayList<>(allCities);
        Collections.sort(sorted, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                return key(a).compareTo(key(b));
            }
        });
        // A letter row is added whenever the key's first character changes, and since the list is
        // sorted, each letter appears once. For example, pinyins "nanning", "beihai" and empty
        // give the rows "#", that city, "B", the Beihai city, "N", the Nanning city.
        String letter = null;
        for (City c : sorted) {
            if (!key(c).substring(0, 1).equals(letter)) {
                letter = key(c).substring(0, 1);
                rows.add(letter);
            }
            rows.add(c);
        }
    }

    @Override
    public int getCount() {
        // The two fixed rows always count, so an empty or null city list still shows the current
        // city and the hot grid.
        return 2 + rows.size();
    }

    @Override
    public Object getItem(int position) {
        return position < 2 ? null : rows.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return position < 2 ? position : rows.get(position - 2) instanceof String ? SECTION : CITY;
    }

    private TextView text(int color, int background) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(color);
        tv.setBackgroundColor(background);
        return tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case LOCATE:
                TextView locate = text(0xFF333333, 0xFFFFFFFF);
                locate.setText("当前城市：" + (city == null ? "" : city));
                locate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLocateClick();
                        }
                    }
                });
                return locate;
            case HOT:
                LinearLayout hot = new LinearLayout(context);
                hot.setOrientation(LinearLayout.VERTICAL);
                TextView title = text(0xFF888888, 0xFFF0F0F0);
                title.setText("热门城市");
                hot.addView(title);
                // Grid position i is index i of hots, the same list the names come from.
                final List<City> hots = hotCities == null ? new ArrayList<City>() : hotCities;
                List<String> names = new ArrayList<>();
                for (City c : hots) {
                    names.add(c.getName());
                }
                // CGridView measures all its rows, so the whole three-column grid shows inside
                // this list row.
                CGridView grid = new CGridView(context);
                grid.setNumColumns(3);
                grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (listener != null) {
                            listener.onCityClick(hots.get(i).getName(), hots.get(i).getType());
                        }
                    }
                });
                hot.addView(grid);
                return hot;
            case SECTION:
                TextView section = text(0xFF888888, 0xFFF0F0F0);
                section.setText((String) getItem(position));
                return section;
            default:
                final City c = (City) getItem(position);
                // Cities of a type other than 1 are greyed but still clickable; the listener
                // receives the type.
                TextView name = text(c.getType() == 1 ? 0xFF333333 : 0xFFAAAAAA, 0xFFFFFFFF);
                name.setText(c.getName());
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCityClick(c.getName(), c.getType());
                        }
                    }
                });
                return name;
        }
    }
}
