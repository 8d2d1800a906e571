package com.belnorex.PixelWeather.db;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.util.List;

/**
 * Queries of the city table and of the user's cities. The saves take the first match of the city
 * table for the city's id (and province, where none is given).
 */
public class DBHelper {
    /** The rows of the city table whose name holds the given text. */
    public static List<CityInfo> getFuzzyData(String cityName) {
        return LitePal.where("cityName LIKE ?", "%" + cityName + "%").find(CityInfo.class);
    }

    /** Saves the city as a new row. */
    public static void saveCityManageSQL(List<CityInfo> infos, String cityname, String street, String district, boolean isLocation) {
        CityManageSQL city = new CityManageSQL();
        city.cityName = cityname;
        city.cityId = infos.get(0).cityId;
        city.province = infos.get(0).province;
        city.street = street;
        city.district = district;
        city.isLocation = isLocation;
        city.save();
    }

    /** Saves the city as a new row, marked as the located one. */
    public static void saveCityManageSQL(List<CityInfo> infos, String cityname, String street, String district) {
        saveCityManageSQL(infos, cityname, street, district, true);
    }

    /** The rows marked as the located city. */
    public static List<CityManageSQL> getIsLocation() {
        return LitePal.where("isLocation = ?", "1").find(CityManageSQL.class);
    }

    /** The rows of that city name. */
    public static List<CityManageSQL> getByCityName(String cityname) {
        return LitePal.where("cityName = ?", cityname).find(CityManageSQL.class);
    }

    /** Marks the rows of that name as located and updates their place. */
    public static void saveContentValues(List<CityInfo> infos, String cityname, String street, String district) {
        ContentValues values = place(infos, street, district);
        values.put("isLocation", 1);
        LitePal.updateAll(CityManageSQL.class, values, "cityName = ?", cityname);
    }

    /** Moves the located row to this city. */
    public static void saveLocatedContentValues(List<CityInfo> infos, String cityname, String province, String street, String district) {
        ContentValues values = place(infos, street, district);
        values.put("cityName", cityname);
        values.put("province", province);
        LitePal.updateAll(CityManageSQL.class, values, "isLocation = ?", "1");
    }

    private static ContentValues place(List<CityInfo> infos, String street, String district) {
        ContentValues values = new ContentValues();
        values.put("cityId", infos.get(0).cityId);
        values.put("street", street);
        values.put("district", district);
        return values;
    }
}
