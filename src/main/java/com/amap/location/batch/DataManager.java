/*
 * Buffers typed byte records and saves them in batches. add wraps each record in an Item and
 * submits it to a BatchBuffer. The DataCallback is handed to the buffer only in start, together
 * with the looper, and its onBatch writes each non-empty batch into the Cache. The same Cache also
 * answers query, count, size and restore calls.
 */
package com.amap.location.batch;

import com.amap.location.collection.upsave.upload.UploadPayload;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;

import java.util.ArrayList;

public class DataManager {

  private AmapLooper looper;
  private Cache cache;
  private BatchBuffer<Item> queue;
  private DataCallback listener;

  public DataManager(AmapLooper looper) {
    this.looper = looper;
    this.cache = new Cache();
    this.queue = new BatchBuffer<>();
    this.listener = new DataCallback();
  }

  /**
   * Static accessor so the inner DataCallback can reach the enclosing instance's cache.
   */
  public static Cache getCache(DataManager instance) {
    return instance.cache;
  }

  public UploadPayload query(boolean upload, int page, long bytes) {
    return cache.query(upload, page, bytes);
  }

  public void add(int type, byte[] data) {
    queue.submit(new Item(type, data));
  }

  public void start() {
    queue.start(listener, looper);
  }

  /**
   * Stopping the buffer is wrapped so any failure is only logged and never reaches the caller.
   */
  public void flush() {
    try {
      queue.stop();
    } catch (Throwable e) {
      ALLog.e("datamgr", e);
    }
  }

  public int getCount() {
    return cache.count();
  }

  public int getSize() {
    return cache.size();
  }

  public void restore(UploadPayload payload) {
    cache.insert(payload);
  }

  public class DataCallback implements BatchBuffer.Business<Item> {

    private DataCallback() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onBatch(ArrayList<Item> data) {
      // Missing or empty batches are dropped, so the cache never receives a zero-item save.
      if (data == null || data.size() == 0) {
        return;
      }
      getCache(DataManager.this).saveBatch(data);
    }

    @Override
    public boolean shouldFlush(long size) {
      return getCache(DataManager.this).shouldFlush(size);
    }

    @Override
    public long getThreshold() {
      return 10240;
    }

    @Override
    public long getDelay() {
      return 60000;
    }

  }

}
