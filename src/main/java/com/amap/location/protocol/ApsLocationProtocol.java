/*
 * Builds the URL and the protobuf body of a network location request from a LocationRequest.
 * buildUrl picks the host from the main cell's country and the backup/https flags, then appends
 * the response format, the common parameters, the request's trace id and, when asked for, the
 * language. buildRequestBody tags the request with a header and sets up an ApsRequest keyed by the
 * request's version string with only Wi-Fi switched on. It then lets ApsRequestHelper copy in the
 * scan, body, history and device data, and encodes the result to bytes.
 */
package com.amap.location.protocol;

import positioning.result.DataFormat;

import apscommon.FieldKey;

import apsconfig.RequestConfig;

import apsrequest.ApsRequest;

import com.amap.location.protocol.constant.ProtocolConstants;
import com.amap.location.protocol.request.ApsProtocolClientUtil;
import com.amap.location.protocol.request.ApsRequestHelper;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.network.HttpRequestHelper;
import com.amap.location.support.util.GeoUtils;

/**
 * 定位请求
 * 回应格式 pb
 */
public class ApsLocationProtocol extends BaseProtocol {

    @Override
    public String buildUrl(LocationRequest locationRequest, boolean backupHost, boolean useHttps) {
        boolean isOverseas = false;
        AmapCell amapCell = locationRequest.getFps().mainCell;
        if (amapCell != null) {
            // Without a main cell, the request is treated as domestic.
            isOverseas = GeoUtils.mccOutOfCN(amapCell.getMccInt());
        }
        StringBuilder urlBuilder = new StringBuilder();
        // The overseas host is used only when the MCC is outside China and the product id is
        // neither 6 nor 12; it ignores both backupHost and useHttps. The backup host likewise
        // ignores useHttps.
        if (isOverseas && HeaderConfig.getProductId() != 6 && HeaderConfig.getProductId() != 12) {
            urlBuilder.append(ProtocolConstants.OVERSEAS_HOST + locationRequest.getVersion());
        } else {
            if (backupHost) {
                urlBuilder.append(ProtocolConstants.BACKUP_HOST + locationRequest.getVersion());
            } else {
                urlBuilder.append((useHttps ? "https://" : "http://") + ProtocolConstants.DOMAIN_HOST + locationRequest.getVersion());
            }
        }
        // Asks for a protobuf response, which LocationResponse later decodes.
        urlBuilder.append("&rt=pb");
        // 公共参数
        urlBuilder.append(HttpRequestHelper.getCommonParams());
        urlBuilder.append("&csid=").append(locationRequest.getTraceId());
        if (locationRequest.needLanguage()) {
            urlBuilder.append("&language=").append(HeaderConfig.getLanguage());// 多语言
        }
        return urlBuilder.toString();
    }

    @Override
    public byte[] buildRequestBody(LocationRequest requestBean) throws Exception {
        // The header is added to the request object itself, as a side effect of building the body.
        requestBean.addHeader("et", "111");

        boolean enableCrypt = requestBean.isEncrypted();
        boolean reGeocode = requestBean.needLanguage();
        boolean useLbs = requestBean.isUseLbs();

        ApsRequest apsRequest = new ApsRequest();
        FieldKey fieldKey = FieldKey.fromString(requestBean.getVersion());
        apsRequest.setFieldKey(fieldKey);
        RequestConfig.Settings settings = new RequestConfig.Settings();
        // GPS, cell and sensor are switched off here; only Wi-Fi is on.
        settings.setEnableGps(false);
        settings.setEnableWifi(true);
        settings.setEnableCell(false);
        settings.setEnableSensor(false);
        apsRequest.setSettings(settings);
        RequestConfig.Item item = new RequestConfig.Item();
        item.setFieldKey(fieldKey);
        item.setDataFormat(DataFormat.PB);
        apsRequest.setItem(item);

        //填充 ApsRequest
        ApsRequestHelper.fillRequest(apsRequest,
                requestBean.getFps(),
                requestBean.getBody(),
                requestBean.getHistory(),
                requestBean.getDeviceId(),
                ProtocolConstants.SOURCE,
                HeaderConfig.getAdiu(),
                enableCrypt,
                reGeocode,
                useLbs,
                requestBean.getFixType(),
                requestBean.getRetryCount());
        //ApsRequest转换为Byte
        return ApsProtocolClientUtil.getInstance().encodeApsRequestProtocol(apsRequest).toByteArray();
    }

}
