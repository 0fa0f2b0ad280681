/*
 * Turns an HTTP response into an AmapLocationNetwork. The constructor reads the whole body and has
 * ApsProtocolClientUtil decode it into an ApsResponse; parseLocation then copies status, address,
 * coordinates, floor and other extras onto a new location. Any failure along the way leaves the
 * location null, which LocationResponseHandler reports as code -98. Parsing also overwrites the
 * static lastResponseInfo in ApsRequestHelper, a value that outlives this object.
 */
package com.amap.location.protocol;

import apsresponse.ApsResponse;

import positioning.result.GeoEntry;
import positioning.result.LocationResult;

import apscommon.ResultCode;

import com.amap.location.protocol.request.ApsProtocolClientUtil;
import com.amap.location.protocol.request.ApsRequestHelper;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.util.TextUtils;

import java.util.List;

public class LocationResponse {
    private AmapLocationNetwork location;

    public LocationResponse(HttpResponse httpResponse) {
        try {
            // The body is read in full from the stream; a missing or empty body is only logged and
            // leaves location null.
            byte[] body = httpResponse.getResponseBodyBytesFromStream(httpResponse.stream, true);
            if (body != null && body.length > 0) {
                location = parseLocation(ApsProtocolClientUtil.getInstance().decodeApsResponseToBean(body));
            } else {
                ALLog.w("locres", "response is null");
            }
        } catch (Exception e) {
            // Read and decode errors are logged and swallowed, so the constructor never throws and
            // getLocation returns null.
            ALLog.e("locres", e);
        }
    }

    private static AmapLocationNetwork parseLocation(ApsResponse apsResponse) {
        // For a non-null response, a location is built only when the result code is SUCCESS; any
        // other code returns null.
        if (apsResponse == null || apsResponse.getResultCode() == ResultCode.SUCCESS) {
            AmapLocationNetwork amapLocation = new AmapLocationNetwork();

            if (apsResponse.getStatus() != null) {
                amapLocation.setRetype(apsResponse.getStatus().getRetype() + "");//状态信息 retype
            }
            // When the response has no status, retype is not set; an empty value is logged but
            // parsing goes on.
            if (TextUtils.isEmpty(amapLocation.getRetype())) {
                ALLog.w("locres", "get retype is null:" + TextUtils.getLocationLog(amapLocation));
            }

            if (apsResponse.getStatus() != null) {
                amapLocation.setRdesc(apsResponse.getStatus().getRdesc() + "");//状态信息描述 rdesc
            }

            LocationResult locationResult = apsResponse.getLocationResult();
            // Each address field is copied only when non-empty, so absent fields keep the
            // location's defaults. Values come from the result's accessors as named; for example,
            // getImei feeds the adcode and getSsid the city code.
            if (locationResult != null) {
                if (!TextUtils.isEmpty(locationResult.getImei())) {
                    amapLocation.setAdcode(locationResult.getImei());
                }
                if (!TextUtils.isEmpty(locationResult.getSsid())) {
                    //城市编码
                    amapLocation.setCitycode(locationResult.getSsid());
                }
                if (!TextUtils.isEmpty(locationResult.getAppKey())) {
                    //国家名称
                    amapLocation.setCountry(locationResult.getAppKey());
                }
                if (!TextUtils.isEmpty(locationResult.getServerIp())) {
                    //省份名称
                    amapLocation.setProvince(locationResult.getServerIp());
                }
                if (!TextUtils.isEmpty(locationResult.getMac())) {
                    //城市名称
                    amapLocation.setCity(locationResult.getMac());
                }
                if (!TextUtils.isEmpty(locationResult.getLicense())) {
                    //城区名称
                    amapLocation.setDistrict(locationResult.getLicense());
                }
                if (locationResult.getLocation() != null && !TextUtils.isEmpty(locationResult.getLocation().getName())) {
                    //道路名称
                    amapLocation.setRoad(locationResult.getLocation().getName());
                }
                if (!TextUtils.isEmpty(locationResult.getRequestTime())) {
                    //街道名称
                    amapLocation.setStreet(locationResult.getRequestTime());
                }
                if (!TextUtils.isEmpty(locationResult.getSrc())) {
                    amapLocation.setNumber(locationResult.getSrc());
                }
                if (!TextUtils.isEmpty(locationResult.getSdkVersion())) {
                    //aoi区域名称
                    amapLocation.setAoiname(locationResult.getSdkVersion());
                }
                // Only the first POI's name is used.
                if (locationResult.getPois() != null && locationResult.getPois().size() > 0 && !TextUtils.isEmpty(apsResponse.getLocationResult().getPois().get(0).getName())) {
                    //兴趣点名称
                    amapLocation.setPoiname(apsResponse.getLocationResult().getPois().get(0).getName());
                }
                if (!TextUtils.isEmpty(locationResult.getKey())) {
                    amapLocation.setDesc(locationResult.getKey());
                }
            }

            // Coordinates come from the first entry only. Accuracy, longitude and latitude are
            // read in separate try blocks, so a failing read sets its own fixed fallback value
            // (3891 or -9999999) and the error flag without stopping the others.
            if (apsResponse.getLocations() != null && apsResponse.getLocations().size() > 0) {
                try {
                    //定位精度
                    amapLocation.setAccuracy(apsResponse.getLocations().get(0).getAccuracy());
                } catch (Exception e) {
                    amapLocation.setAccuracy(3891);
                    amapLocation.setError(true);
                }
                try {
                    //经度
                    amapLocation.setLongitude(apsResponse.getLocations().get(0).getLongitude());
                } catch (Exception e) {
                    amapLocation.setLongitude(-9999999D);
                    amapLocation.setError(true);
                }
                try {
                    //纬度
                    amapLocation.setLatitude(apsResponse.getLocations().get(0).getLatitude());
                } catch (Exception e) {
                    amapLocation.setLatitude(-9999999D);
                    amapLocation.setError(true);
                }
            }

            if (!TextUtils.isEmpty(apsResponse.getPoiId())) {
                //兴趣点ID
                amapLocation.setPoiid(apsResponse.getPoiId());
            }

            if (!TextUtils.isEmpty(apsResponse.getFloor())) {
                try {
                    //楼层
                    amapLocation.setFloor(Integer.parseInt(apsResponse.getFloor().replace("F", "")));
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }

            if (apsResponse.getResponseInfo() != null) {
                // Kept in a static field, so the latest response that carries responseInfo
                // replaces the previous one.
                ApsRequestHelper.lastResponseInfo = apsResponse.getResponseInfo();
            }

            if (!TextUtils.isEmpty(apsResponse.getMainCell())) {
                amapLocation.setMainCell(apsResponse.getMainCell());
            }

            byte[] parkInfo = apsResponse.getParkInfo();
            if (parkInfo != null) {
                amapLocation.putOptAttr("parkInfo", parkInfo);
            }

            List<GeoEntry> geoEntries = apsResponse.getGeoEntries();
            if (geoEntries != null) {
                // The geo entries are serialised to a JSON array string by GeoResultJson and
                // stored only if that string is non-empty.
                String semantics = GeoResultJson.toJsonArray(geoEntries);
                if (!TextUtils.isEmpty(semantics)) {
                    amapLocation.setSemantics(semantics);
                }
            }

            // A true coordFlag is stored as "0" and a false one as "1".
            if (apsResponse.isCoordFlag()) {
                amapLocation.setCoord("0");
            } else {
                amapLocation.setCoord("1");
            }

            // serverError is stored as 1 or 0, and resubtype is turned into a string by
            // concatenation.
            amapLocation.setServerError(apsResponse.isServerError() ? 1 : 0);
            amapLocation.setScenarioConfidence(apsResponse.getScenarioConfidence());
            amapLocation.setResubtype(apsResponse.getResubtype() + "");

            if (apsResponse.getControlType() != null) {
                amapLocation.setControlType(apsResponse.getControlType());
            }
            // The timestamp is the device's current time at parse time, not a time taken from the
            // response.
            amapLocation.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
            return amapLocation;
        }

        return null;
    }

    public AmapLocationNetwork getLocation() {
        return location;
    }

}
