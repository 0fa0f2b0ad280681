/*
 * Base for a command built from a JSON object: subclasses fill their fields in parse and report
 * usability through isValid, while getJson returns the source object.
 */
package com.amap.location.tunnel.model;

import org.json.JSONObject;

abstract public class TunnelItem {

    protected int type;
    
    protected JSONObject json;

    public TunnelItem(JSONObject json){
        this.json = json;
    }
    
    public JSONObject getJson(){
    	return this.json;
    }
    
    abstract public boolean isValid();
    
    abstract public void parse(JSONObject params);
}
