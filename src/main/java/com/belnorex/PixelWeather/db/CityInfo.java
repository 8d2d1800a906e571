package com.belnorex.PixelWeather.db;

import org.litepal.crud.LitePalSupport;

/**
 * A row of the city table, seeded from assets/city.json.
 */
public class CityInfo extends LitePalSupport {
    public String cityId;
    public String cityName;
    public String province;
}
