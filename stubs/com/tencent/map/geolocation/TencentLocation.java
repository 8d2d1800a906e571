/* Stand-in for the location SDK (com.tencent.map.geolocation), which no registry serves: one located place. */
package com.tencent.map.geolocation;

import android.location.Address;

public class TencentLocation {
    public static final int ERROR_OK = 0;
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_BAD_JSON = 2;
    private final Address address;

    TencentLocation(Address address) {
        this.address = address;
    }

    public String getProvince() {
        return address.getAdminArea();
    }

    public String getCity() {
        return address.getLocality();
    }

    public String getDistrict() {
        return address.getSubLocality();
    }

    public String getStreet() {
        return address.getThoroughfare();
    }
}
