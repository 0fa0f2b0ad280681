/*
 * Connects collection records to storage and upload. save feeds raw records into the DataManager's
 * batch buffer, while the UploadController, built over that same DataManager, handles the stored
 * data. takeCache pulls a small payload, encodes it and wraps it in a record that keeps the
 * payload. store takes such a record's payload, records it for the current network type and, if
 * asked, pushes it.
 */
package com.amap.location.upsave;

import com.amap.location.collection.CollectConfig;
import com.amap.location.collection.data.CollectRecord;
import com.amap.location.collection.sampling.Sampler;
import com.amap.location.batch.DataManager;
import com.amap.location.collection.upsave.upload.UploadController;
import com.amap.location.collection.upsave.upload.UploadPayload;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;

public class UploadWorker {

  private DataManager dataManager;
  private UploadController uploadManager;
  private Sampler sampler;

  public UploadWorker(AmapLooper looper, CollectConfig config) {
    // The DataManager is created first because the controller is built around it.
    dataManager = new DataManager(looper);
    uploadManager = new UploadController(looper, dataManager, config);
    sampler = new Sampler();
  }

  public void start() {
    dataManager.start();
    uploadManager.start();
  }

  public void save(CollectRecord record) {
    if (record != null) {
      dataManager.add(record.getType(), record.getData());
    }
  }

  public void store(boolean notify, CollectRecord record) {
    try {
      UploadPayload payload = (UploadPayload) record.getPayload();
      int netType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
      uploadManager.record(netType, payload);
      if (notify) {
        uploadManager.push(payload);
      }
    } catch (Throwable e) {
      ALLog.e("upsavemgr", e);
    }
  }

  public void stop() {
    // The upload task is released before the buffer is stopped.
    uploadManager.releaseTask();
    dataManager.flush();
  }

  public void flush() {
    uploadManager.resume();
  }

  public void clear() {
    uploadManager.pause();
  }

  public CollectRecord takeCache() {
    try {
      int netType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
      long size = uploadManager.pendingBytes(netType);
      if (size > 0) {
        // Pulls with upload true, page 1 and a limit of 1024. A null or empty payload, or a failed
        // encoding, makes the method return null.
        UploadPayload payload = uploadManager.pull(true, 1, 1024);
        byte[] data = UploadController.encode(sampler, payload);
        if (data != null && payload != null && payload.items.size() > 0) {
          CollectRecord record = new CollectRecord(0, data);
          record.setPayload(payload);
          return record;
        }
      }
    } catch (Throwable e) {
      ALLog.e("upsavemgr", e);
    }
    return null;
  }

}
