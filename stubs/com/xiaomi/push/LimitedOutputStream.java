// Stand-in for the push SDK's size-bounded buffer (com.xiaomi.push.LimitedOutputStream), which is
// not served: counts every byte written and keeps the first maxSize of them.
package com.xiaomi.push;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class LimitedOutputStream extends OutputStream {
    private final int maxSize;
    private final ByteArrayOutputStream kept = new ByteArrayOutputStream();
    private int size;

    public LimitedOutputStream(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public void write(int b) {
        if (size < maxSize) kept.write(b);
        size++;
    }

    public int getSize() {
        return size;
    }

    public byte[] toByteArray() {
        return kept.toByteArray();
    }
}
