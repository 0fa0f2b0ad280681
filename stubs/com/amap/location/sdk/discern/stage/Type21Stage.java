// Stand-in for discern stage type 21 (not served); see UnservedStage.
package com.amap.location.sdk.discern.stage;

import com.amap.location.support.handler.AmapLooper;

public class Type21Stage extends UnservedStage {
    public Type21Stage(AmapLooper looper, int code, int discernType) { super(looper, code, discernType); }
}
