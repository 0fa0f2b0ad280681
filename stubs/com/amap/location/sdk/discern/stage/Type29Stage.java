// Stand-in for discern stage type 29 (not served); see UnservedStage.
package com.amap.location.sdk.discern.stage;

import com.amap.location.support.handler.AmapLooper;

public class Type29Stage extends UnservedStage {
    public Type29Stage(AmapLooper looper, int code, int discernType) { super(looper, code, discernType); }
}
