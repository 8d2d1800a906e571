package com.belnorex.PixelWeather.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnorex.PixelWeather.RoboTest;

import org.junit.Test;
import org.litepal.LitePal;

import java.util.List;

public class DBHelperTest extends RoboTest {
    @Test
    public void fuzzyMatchFindsEveryCityHoldingTheText() {
        seedCityTable("北京", "南京", "深圳");
        List<CityInfo> found = DBHelper.getObscureData("京");
        assertEquals(2, found.size());
        assertEquals("南京", found.get(1).cityName);
        assertTrue(DBHelper.getObscureData("上海").isEmpty());
    }

    @Test
    public void updatesTouchOnlyTheirRows() {
        seedCityTable("北京", "南京", "深圳");
        saveCity("北京", true);
        saveCity("南京", false);
        List<CityInfo> shenzhen = DBHelper.getObscureData("深圳");
        DBHelper.savContentValues1(shenzhen, "深圳", "广东", "深南大道", "福田");
        CityManageSQL located = DBHelper.getIsLocation().get(0);
        assertEquals("深圳", located.cityName);
        assertEquals("福田", located.district);
        assertFalse(DBHelper.getIsLocation("南京").get(0).isLocation);

        DBHelper.savContentValues(DBHelper.getObscureData("南京"), "南京", "中山路", "鼓楼");
        assertEquals(2, DBHelper.getIsLocation().size());
        assertEquals("中山路", DBHelper.getIsLocation("南京").get(0).street);
        assertEquals(2, LitePal.findAll(CityManageSQL.class).size());
    }
}
