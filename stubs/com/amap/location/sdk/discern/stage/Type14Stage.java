// Stand-in for discern stage type 14 (not served); see UnservedStage.
package com.amap.location.sdk.discern.stage;

import com.amap.location.support.handler.AmapLooper;

public class Type14Stage extends UnservedStage {
    public Type14Stage(AmapLooper looper, int code, int discernType) { super(looper, code, discernType); }
}
