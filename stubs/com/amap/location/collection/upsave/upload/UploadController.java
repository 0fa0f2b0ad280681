// Stand-in for the collector's upload manager (not served; the first commit's com.amap.location.upload
// .UploadController is the network locator's and has another API). Pages come from the DataManager's store;
// push() sends one through CollectUploader and puts it back when the upload fails; record() puts a page back.
package com.amap.location.collection.upsave.upload;

import com.amap.location.batch.DataManager;
import com.amap.location.batch.Item;
import com.amap.location.collectupload.CollectUploader;
import com.amap.location.collection.CollectConfig;
import com.amap.location.collection.sampling.Sampler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.upload.UploadResult;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class UploadController {
    private final DataManager data;
    private boolean running;
    private boolean paused;

    public UploadController(AmapLooper looper, DataManager data, CollectConfig config) { this.data = data; }

    public void start() { running = true; }

    public void releaseTask() { running = false; }

    public void resume() { paused = false; }

    public void pause() { paused = true; }

    public void record(int netType, UploadPayload payload) {
        if (payload != null && !payload.items.isEmpty()) data.restore(payload);
    }

    public boolean push(UploadPayload payload) {
        if (!running || paused || payload == null || payload.items.isEmpty()) return false;
        UploadResult result = CollectUploader.upload(0, encode(new Sampler(), payload));
        if (result.code == UploadResult.SUCCESS.code) return true;
        data.restore(payload);
        return false;
    }

    public long pendingBytes(int netType) { return data.getSize(); }

    public UploadPayload pull(boolean upload, int page, long bytes) { return data.query(upload, page, bytes); }

    /** the kept records as [type int][length int][data] */
    public static byte[] encode(Sampler sampler, UploadPayload payload) {
        if (payload == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (Item item : payload.items) {
                if (sampler != null && !sampler.keep(item)) continue;
                out.writeInt(item.type);
                out.writeInt(item.data.length);
                out.write(item.data);
            }
        } catch (IOException e) {
            return null;
        }
        return bytes.size() == 0 ? null : bytes.toByteArray();
    }
}
