/*
 * Sends one collected data blob by HTTP POST and turns the reply into an UploadResult. The request
 * carries the bytes as an octet stream, with the product type and product info as Base64 headers.
 * Its URL depends on the type and on two CollectConfig flags. Success needs status 200 and a body
 * of exactly "true". A non-200 LocalHttpResponse returns its reason and arg1, and apart from the
 * product-id shortcut every other outcome is FAILURE.
 */
package com.amap.location.collectupload;

import com.amap.location.collection.CollectConfig;
import com.amap.location.upload.UploadResult;
import com.amap.location.support.AmapContext;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.gateway.LocalHttpResponse;
import com.amap.location.support.security.Base64;

import java.nio.charset.StandardCharsets;

public class CollectUploader {

    public static UploadResult upload(int type, byte[] uploadData) {

        // 产品 8 不上传，直接按上传成功返回
        if (HeaderConfig.getProductId() == 8) {
            return UploadResult.SUCCESS;
        }

        // Only the paths below replace this, so a null response or a caught exception returns
        // FAILURE.
        UploadResult ret = UploadResult.FAILURE;
        if (uploadData == null) {
            return ret;
        }

        try {
            // Type 0 picks the baseCol source; any other value picks extCol.
            boolean isBase = type == 0;

            HttpRequest request = new HttpRequest();

            request.headers.put("Content-Type", "application/octet-stream");
            request.headers.put("aps_c_src", Base64.encodeToString(HttpRequest.getHeaderProductType().getBytes(), 2));
            request.headers.put("aps_c_key", Base64.encodeToString(HttpRequest.getHeaderProductInfo().getBytes(), 2));
            request.body = uploadData;

            if (CollectConfig.debugEnabled) {
                request.url = isBase ? "http://staging-host.example/collection/collectData?src=baseCol&ver=v75&" : "http://staging-host.example/collection/collectData?src=extCol&ver=v75&";
            } else {
                // Outside debug mode, HTTPS is used only while collectEnabled is true.
                String protocol = CollectConfig.collectEnabled ? "https://" : "http://";
                request.url = isBase ? protocol + "upload-host.example/collection/collectData?src=baseCol&ver=v75&" : protocol + "upload-host.example/collection/collectData?src=extCol&ver=v75&";
            }

            HttpResponse response = AmapContext.getNetwork().post(request);
            if (response != null && response.statusCode == 200) {
                // A 200 whose body is null or anything but "true", such as "false", stays FAILURE.
                if (response.body != null && "true".equals(new String(response.body, StandardCharsets.UTF_8))) {
                    ret = UploadResult.SUCCESS;
                }
            } else if (response instanceof LocalHttpResponse) {
                LocalHttpResponse localResponse = (LocalHttpResponse) response;
                ret = new UploadResult(-1, localResponse.reason, localResponse.arg1);
            }
        } catch (Exception e) {
            ALLog.e("colup", e);
        }

        return ret;
    }
}
