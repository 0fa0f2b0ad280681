/*
 * Builds the JSON body of device and app parameters for a request. buildRequestParams first runs
 * fillHeaderConfig, which copies adiu and tid from DeviceParams into HeaderConfig when
 * HeaderConfig lacks them. It then runs fillRequestParams, which reads adiu and tid back from
 * HeaderConfig. fillRequestParams keeps most values the caller already set and fills only missing
 * ones. netloc, gpsstatus, nbssid, upcolmobile and enablegetreq are written on every call. Any
 * exception while filling is swallowed, so the object can come back partly filled.
 */
package com.amap.location.fusion.iod;

import com.amap.location.fusion.device.DeviceParams;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.util.TextUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 融合相关参数配置
 */
public class FusionConfig {

    /**
     * 构建请求参数
     */
    public static JSONObject buildRequestParams() {
        //填充公共参数
        fillHeaderConfig();

        // The order matters: fillHeaderConfig must run first so the adiu and tid that
        // fillRequestParams reads from HeaderConfig are already filled.
        JSONObject jsonObject = new JSONObject();
        fillRequestParams(jsonObject);
        return jsonObject;
    }

    /**
     * 填充公共参数
     */
    public static void fillHeaderConfig() {
        // Only an empty or missing HeaderConfig value is replaced, so a value set earlier always
        // wins over DeviceParams.
        if (TextUtils.isEmpty(HeaderConfig.getAdiu())) {
            HeaderConfig.setAdiu(DeviceParams.getAdiu());
        }
        if (TextUtils.isEmpty(HeaderConfig.getTid())) {
            HeaderConfig.setTid(DeviceParams.getTid());
        }
    }

    /**
     * 请求参数填充
     */
    public static void fillRequestParams(JSONObject jsonObject) {
        // A failing put or encode ends the whole block, and later keys stay unset; the method
        // itself never throws.
        try {
            // optString with default "" makes an absent key and an empty value both count as
            // missing, so a non-empty caller value is kept.
            if (TextUtils.isEmpty(jsonObject.optString("adiu", ""))) {
                jsonObject.put("adiu", HeaderConfig.getAdiu());
            }
            if (TextUtils.isEmpty(jsonObject.optString("diu", ""))) {
                jsonObject.put("diu", HeaderConfig.getDiu());
            }
            if (TextUtils.isEmpty(jsonObject.optString("tid", ""))) {
                jsonObject.put("tid", HeaderConfig.getTid());
            }

            if (TextUtils.isEmpty(jsonObject.optString("channel", ""))) {
                jsonObject.put("channel", DeviceParams.getChannel());
            }
            if (TextUtils.isEmpty(jsonObject.optString("dip", ""))) {
                // These values are URL-encoded as UTF-8. If a getter returns null,
                // URLEncoder.encode throws, and the catch stops the filling here.
                jsonObject.put("dip", URLEncoder.encode(DeviceParams.getDip(), "UTF-8"));
            }
            if (TextUtils.isEmpty(jsonObject.optString("div", ""))) {
                jsonObject.put("div", URLEncoder.encode(DeviceParams.getDiv(), "UTF-8"));
            }
            if (TextUtils.isEmpty(jsonObject.optString("dibv", ""))) {
                jsonObject.put("dibv", URLEncoder.encode(DeviceParams.getDibv(), "UTF-8"));
            }
            if (TextUtils.isEmpty(jsonObject.optString("dic", ""))) {
                jsonObject.put("dic", URLEncoder.encode(DeviceParams.getDic(), "UTF-8"));
            }
            if (TextUtils.isEmpty(jsonObject.optString("diu2", ""))) {
                jsonObject.put("diu2", URLEncoder.encode(DeviceParams.getDiu2(), "UTF-8"));
            }
            if (TextUtils.isEmpty(jsonObject.optString("diu3", ""))) {
                jsonObject.put("diu3", URLEncoder.encode(DeviceParams.getDiu3(), "UTF-8"));
            }
            if (TextUtils.isEmpty(jsonObject.optString("cifa", ""))) {
                jsonObject.put("cifa", DeviceParams.getCifa());
            }

            // These keys use has() rather than an emptiness test, so a caller's explicitly empty
            // value is kept and not replaced by "Unknown".
            if (!jsonObject.has("die")) {
                jsonObject.put("die", "Unknown");
            }
            if (!jsonObject.has("did")) {
                jsonObject.put("did", "Unknown");
            }
            if (!jsonObject.has("from")) {
                jsonObject.put("from", "Unknown");
            }

            // These three are overwritten without a check, so any caller value is replaced with
            // "0".
            jsonObject.put("netloc", "0");
            jsonObject.put("gpsstatus", "0");
            jsonObject.put("nbssid", "0");

            if (!jsonObject.has("reversegeo")) {
                jsonObject.put("reversegeo", "0");
            }
            if (!jsonObject.has("wait1stwifi")) {
                jsonObject.put("wait1stwifi", "0");
            }
            if (!jsonObject.has("autoup")) {
                jsonObject.put("autoup", "1");
            }
            if (!jsonObject.has("fetchoffdatamobile")) {
                jsonObject.put("fetchoffdatamobile", "1");
            }
            if (!jsonObject.has("enableofflineloc")) {
                jsonObject.put("enableofflineloc", "1");
            }

            // Stored as the number 1, not the string "1" used by the defaults above.
            jsonObject.put("upcolmobile", 1);

            //request时打开getreq
            jsonObject.put("enablegetreq", 1);

            // Defaults loc_scene to "0" only when the key is absent.
            if (!jsonObject.has("loc_scene")) {
                jsonObject.put("loc_scene", "0");
            }

        } catch (Exception e) {
        }
    }
}
