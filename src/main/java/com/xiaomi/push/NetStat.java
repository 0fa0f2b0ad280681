/*
 * Holds one network measurement (weight, cost, size, creation timestamp and the simple class name
 * of any exception) and round-trips it through a JSON object with short keys.
 */
package com.xiaomi.push;

import org.json.JSONException;
import org.json.JSONObject;

public class NetStat {
    public long cost;
    public String exceptionName;
    public long size;
    public long timestamp;
    public int weight;

    public NetStat() {
        this(0, 0L, 0L, null);
    }

    /**
     * The timestamp is taken at construction. exceptionName stays null when no exception is given.
     */
    public NetStat(int weight, long cost, long size, Exception e) {
        this.weight = weight;
        this.cost = cost;
        this.size = size;
        this.timestamp = System.currentTimeMillis();
        if (e != null) {
            this.exceptionName = e.getClass().getSimpleName();
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("cost", this.cost);
        json.put("size", this.size);
        json.put("ts", this.timestamp);
        json.put("wt", this.weight);
        json.put("expt", this.exceptionName);
        return json;
    }

    public int getWeight() {
        return this.weight;
    }

    /**
     * Overwrites this instance and returns it. cost, size, ts and wt are required and throw
     * JSONException when absent, while a missing expt does not throw.
     */
    public NetStat fromJson(JSONObject json) throws JSONException {
        this.cost = json.getLong("cost");
        this.size = json.getLong("size");
        this.timestamp = json.getLong("ts");
        this.weight = json.getInt("wt");
        this.exceptionName = json.optString("expt");
        return this;
    }
}
