/*
 * Collects key/value pairs in a HashMap and serializes them with Gson as one JSON object. Putting
 * an existing key replaces the earlier value, and toJson reflects the map at the moment it is
 * called.
 */
package com.peldenor.wdb.bean;

import com.google.gson.Gson;

import java.util.HashMap;

public class KeJson {
    private Gson mGson ;
    private HashMap<String, Object> mHashMap ;

    public KeJson() {
        mGson = new Gson();
        mHashMap = new HashMap<>();
    }

    public static KeJson newKeJson() {
        return new KeJson();
    }

    public void put(String key, Object o) {
        mHashMap.put(key, o);
    }

    public Object get(String key) {
        return mHashMap.get(key);
    }

    public String toJson() {
        return mGson.toJson(mHashMap);
    }

    public boolean isEmpty() {
        return mHashMap.isEmpty();
    }
}
