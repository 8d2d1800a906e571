/*
 * Checks SearchListActivity's filtering and picking against a seeded city table of 深圳, 北京 and 南京.
 * Typing into et_search changes what lv_city's adapter holds. Clicking a row saves that city as
 * the only CityManageSQL row, starts MainActivity and finishes. start() launches the activity with
 * extra key 1 for each test.
 */
package com.belnorex.PixelWeather.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belnorex.PixelWeather.R;
import com.belnorex.PixelWeather.RoboTest;
import com.belnorex.PixelWeather.db.CityManageSQL;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SearchListActivityTest extends RoboTest {
    private SearchListActivity start() {
        seedCityTable("深圳", "北京", "南京");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class).putExtra("key", 1);
        return Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
    }

    @Test
    public void pickedCityIsSavedAndMainOpens() {
        SearchListActivity search = start();
        ((EditText) search.findViewById(R.id.et_search)).setText("京");
        ListView list = search.findViewById(R.id.lv_city);
        // 京 matches 北京 and 南京 in seed order, so position 1 is 南京.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("南京", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        List<CityManageSQL> cities = LitePal.findAll(CityManageSQL.class);
        assertEquals("南京", cities.get(0).cityName);
        assertEquals(1, cities.size());
        assertEquals(MainActivity.class.getName(), nextStarted(search));
        assertTrue(search.isFinishing());
    }

    @Test
    public void emptyOrUnmatchedInputListsNothing() {
        SearchListActivity search = start();
        EditText input = search.findViewById(R.id.et_search);
        ListView list = search.findViewById(R.id.lv_city);
        input.setText("深");
        // A blank query typed after 深 must empty the list rather than keep the 深圳 match.
        input.setText(" ");
        assertEquals(0, list.getAdapter().getCount());
        input.setText("火星");
        assertEquals(0, list.getAdapter().getCount());
    }
}
