/* Stand-in for the location SDK (com.tencent.map.geolocation), which no registry serves: one located place. */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;
    int ERROR_BAD_JSON = 2;

    String getProvince();

    String getCity();

    String getDistrict();

    String getStreet();
}
