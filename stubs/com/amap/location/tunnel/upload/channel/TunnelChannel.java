// Stand-in for an up-tunnel channel (not served). Records (type, bytes) are buffered up to the policy's
// maxSizeInDB (oldest dropped) and, when the policy allows upload, sent as one batch once bufferSize records wait,
// or at prepare/open/close. A batch is [type int][length int][bytes] per record; it stays buffered if the post fails.
package com.amap.location.tunnel.upload.channel;

import com.amap.location.sdk.uptunnel.TunnelAdapter;
import com.amap.location.sdk.uptunnel.UploadPolicy;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.tunnel2.TunnelStats;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;

public class TunnelChannel {
    private final ArrayDeque<Object[]> records = new ArrayDeque<>();
    private TunnelStats stats;
    private UploadPolicy policy;
    private int format;
    private long size;
    private boolean paused;
    private int statCount;
    TunnelAdapter adapter = new TunnelAdapter(null);

    public void setup(TunnelStats stats, UploadPolicy policy, int format, AmapLooper looper) {
        this.stats = stats;
        this.policy = policy;
        this.format = format;
    }

    public void sendBytes(int type, byte[] bytes) {
        if (paused || bytes == null) return;
        records.addLast(new Object[]{type, bytes});
        size += bytes.length;
        stats.add(format, 1);
        while (policy != null && size > policy.maxSizeInDB && records.size() > 1) {
            size -= ((byte[]) records.removeFirst()[1]).length;
        }
        if (policy == null || records.size() >= policy.bufferSize) upload();
    }

    public void prepare() { upload(); }

    public void open() { upload(); }

    public void close() { upload(); }

    public void pause() {
        upload();
        paused = true;
    }

    public void updateStat(int count) { statCount = count; }

    public int getStatCount() { return statCount; }

    private void upload() {
        if (records.isEmpty() || (policy != null && !policy.canUpload())) return;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (Object[] r : records) {
                out.writeInt((Integer) r[0]);
                out.writeInt(((byte[]) r[1]).length);
                out.write((byte[]) r[1]);
            }
        } catch (IOException e) {
            return;
        }
        if (adapter.upload(format, bytes.toByteArray())) {
            stats.add(TunnelStats.UPLOADED, records.size());
            records.clear();
            size = 0;
        }
    }
}
