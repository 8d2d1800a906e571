/* Stand-in for the maker's SDK (com.bafenyi.zh.bafenyilib): remote params, with no server behind them. */
package com.bafenyi.zh.bafenyilib.config;

import java.util.HashMap;
import java.util.Map;

public class BFYConfig {
    /** The remote params; empty until a value is put, so each read answers its default. */
    public static final Map<String, String> otherParams = new HashMap<>();

    public static String getOtherParamsForKey(String key, String defaultValue) {
        String value = otherParams.get(key);
        return value == null ? defaultValue : value;
    }

    public static String getAdServer() {
        return getOtherParamsForKey("adServer", "");
    }
}
