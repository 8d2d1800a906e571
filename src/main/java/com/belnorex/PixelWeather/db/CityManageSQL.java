package com.belnorex.PixelWeather.db;

import org.litepal.crud.LitePalSupport;

/**
 * A city the user keeps; at most one is marked as the located one.
 */
public class CityManageSQL extends LitePalSupport {
    public String cityName;
    public String cityId;
    public String province;
    public String district;
    public String street;
    public boolean isLocation;
}
