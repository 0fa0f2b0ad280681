// Stand-in for the push SDK's struct descriptor (com.xiaomi.push.StructDesc), which is not served.
package com.xiaomi.push;

public final class StructDesc {
    public final String name;

    public StructDesc(String name) {
        this.name = name;
    }
}
