// Stand-in for discern stage type 13 (not served); see UnservedStage.
package com.amap.location.sdk.discern.stage;

import com.amap.location.support.handler.AmapLooper;

public class Type13Stage extends UnservedStage {
    public Type13Stage(AmapLooper looper, int code, int discernType) { super(looper, code, discernType); }
}
