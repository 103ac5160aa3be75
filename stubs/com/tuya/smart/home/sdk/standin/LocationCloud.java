/*
 * Stand-in for the device cloud's location API: the country lookup of a position. It has no map
 * data, so it answers with the position it was given and no country.
 */
package com.tuya.smart.home.sdk.standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocationCloud {

    public static void register() {
        CloudApi.register("tuya.m.location.country.get", params -> {
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("lat", params.getPostData().get("lat"));
            location.put("lon", params.getPostData().get("lon"));
            return location;
        });
    }
}
