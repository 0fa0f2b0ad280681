/*
 * Converts location result entries into org.json objects and strings. toJsonArray walks a list and
 * calls toJson on each non-null entry. toJson copies the entry's own coordinates, confidence,
 * scenes and scode, and nests one object each for poi, building, block and area through the
 * private helpers. Each helper returns null for a null part or when a put fails. org.json removes
 * a key whose value is null, so such a part is left out of the parent rather than written as null.
 */
package com.amap.location.protocol;

import positioning.result.GeoEntry;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoResultJson {

    /**
     * A null list yields "[]" and null elements are skipped, so the array can be shorter than the
     * list: [a, null, b] gives two objects.
     */
    public static String toJsonArray(List<GeoEntry> list) {
        JSONArray jsonArray = new JSONArray();
        if (list != null) {
            for (GeoEntry entry : list) {
                if (entry != null) {
                    jsonArray.put(toJson(entry));
                }
            }
        }
        return jsonArray.toString();
    }

    /**
     * Writes floor, id, name, lon, lat, categoryIds and extConfidence. If any put throws, the
     * partly filled object is discarded and null returned, so the poi key drops out of the parent.
     */
    private static JSONObject poiToJson(GeoEntry.Poi poi) {
        if (poi == null) {
            return null;
        }

        JSONObject poiJson = new JSONObject();
        try {
            poiJson.put("floor", poi.getFloor());
            poiJson.put("id", poi.getId());
            poiJson.put("name", poi.getName());
            poiJson.put("lon", poi.getLon());
            poiJson.put("lat", poi.getLat());
            poiJson.put("categoryIds", poi.getCategoryIds());
            poiJson.put("extConfidence", poi.getExtConfidence());
        } catch (final JSONException e) {
            return null;
        }
        return poiJson;
    }

    /**
     * Uses the same key set and the same all-or-nothing rule as poiToJson.
     */
    private static JSONObject buildingToJson(GeoEntry.Building building) {
        if (building == null) {
            return null;
        }

        JSONObject buildingJson = new JSONObject();
        try {
            buildingJson.put("floor", building.getFloor());
            buildingJson.put("id", building.getId());
            buildingJson.put("name", building.getName());
            buildingJson.put("lon", building.getLon());
            buildingJson.put("lat", building.getLat());
            buildingJson.put("categoryIds", building.getCategoryIds());
            buildingJson.put("extConfidence", building.getExtConfidence());
        } catch (final JSONException e) {
            return null;
        }
        return buildingJson;
    }

    /**
     * Writes the poi key set without floor; the parameter name does not match the type.
     */
    private static JSONObject blockToJson(GeoEntry.Block poi) {
        if (poi == null) {
            return null;
        }

        JSONObject poiJson = new JSONObject();
        try {
            poiJson.put("id", poi.getId());
            poiJson.put("name", poi.getName());
            poiJson.put("lon", poi.getLon());
            poiJson.put("lat", poi.getLat());
            poiJson.put("categoryIds", poi.getCategoryIds());
            poiJson.put("extConfidence", poi.getExtConfidence());
        } catch (final JSONException e) {
            return null;
        }
        return poiJson;
    }

    /**
     * Writes the same six keys as blockToJson, with no floor.
     */
    private static JSONObject areaToJson(GeoEntry.Area area) {
        if (area == null) {
            return null;
        }

        JSONObject areaJson = new JSONObject();
        try {
            areaJson.put("id", area.getId());
            areaJson.put("name", area.getName());
            areaJson.put("lon", area.getLon());
            areaJson.put("lat", area.getLat());
            areaJson.put("categoryIds", area.getCategoryIds());
            areaJson.put("extConfidence", area.getExtConfidence());
        } catch (final JSONException e) {
            return null;
        }
        return areaJson;
    }

    /**
     * geo must not be null, since the first getter would throw; toJsonArray filters nulls before
     * calling it. Unlike the helpers, a JSONException here keeps the keys already written and
     * returns the partial object.
     */
    public static JSONObject toJson(GeoEntry geo) {
        JSONObject geoJson = new JSONObject();
        try {
            geoJson.put("lon", geo.getLon());
            geoJson.put("lat", geo.getLat());
            geoJson.put("confidence", geo.getConfidence());
            geoJson.put("scenes", geo.getScenes());
            // A null from a helper makes put remove the key, so a missing poi means the part was
            // absent or failed to convert.
            geoJson.put("poi", poiToJson(geo.getPoi()));
            geoJson.put("building", buildingToJson(geo.getBuilding()));
            geoJson.put("block", blockToJson(geo.getBlock()));
            geoJson.put("area", areaToJson(geo.getArea()));
            geoJson.put("scode", geo.getScode());
        } catch (final JSONException ignored) {
        }
        return geoJson;
    }
}
