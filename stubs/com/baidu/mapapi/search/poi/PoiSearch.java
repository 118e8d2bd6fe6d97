// Stand-in for the Baidu map SDK's place search (com.baidu.mapapi.search.poi), an outside service
// that can't be had here: search(words) returns the places of the small list shipped beside this
// class (places.json) whose name, address or city holds every word typed; no words give them all.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public static List<PoiInfo> search(String words) {
        PoiInfo[] places;
        try (Reader reader = new InputStreamReader(PoiSearch.class.getResourceAsStream("places.json"),
                StandardCharsets.UTF_8)) {
            places = new Gson().fromJson(reader, PoiInfo[].class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : places) {
            String text = place.name + " " + place.address + " " + place.city;
            boolean matches = true;
            for (String word : words.trim().split("\\s+")) {
                matches &= text.contains(word);
            }
            if (matches) {
                found.add(place);
            }
        }
        return found;
    }
}
