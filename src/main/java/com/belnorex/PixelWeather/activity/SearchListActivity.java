/*
 * Lists the city-table rows whose name contains the typed text and saves the tapped one as a user
 * city. Each text change queries the table again and rebuilds both the row list and the adapter in
 * the same order, so a tapped position indexes the matching CityInfo. select then saves the row
 * and closes the screen.
 */
package com.belnorex.PixelWeather.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.belnorex.PixelWeather.R;
import com.belnorex.PixelWeather.base.BaseActivity1;
import com.belnorex.PixelWeather.db.CityInfo;
import com.belnorex.PixelWeather.db.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * City search: typing a name lists the matching rows of the city table; a picked row is saved as
 * one of the user's cities. Opened with "key" 1, MainActivity follows.
 */
public class SearchListActivity extends BaseActivity1 {
    /**
     * Row-for-row twin of the adapter's names; the click listener reads it by position, so both
     * must be refilled together.
     */
    private final List<CityInfo> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_list;
    }

    @Override
    protected void initView() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.lv_city);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> select(cities.get(position)));
        EditText search = findViewById(R.id.et_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                cities.clear();
                // Blank or all-space input shows nothing instead of querying, since a LIKE pattern
                // built from an empty name is just two wildcards and would match every named row.
                cities.addAll(name.isEmpty() ? Collections.<CityInfo>emptyList() : DBHelper.getFuzzyData(name));
                adapter.clear();
                for (CityInfo city : cities) {
                    adapter.add(city.cityName);
                }
            }
        });
    }

    private void select(CityInfo city) {
        // A name already among the user's cities is not saved twice; picking it again just closes
        // the screen.
        if (DBHelper.getByCityName(city.cityName).isEmpty()) {
            // The picked row itself supplies cityId and province; street and district stay null,
            // and the row is not the located one.
            DBHelper.saveCityManageSQL(Collections.singletonList(city), city.cityName, null, null, false);
        }
        // Without the extra the default 0 applies, so only callers that pass key 1 get
        // MainActivity started; others just return to the screen below.
        if (getIntent().getIntExtra("key", 0) == 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
