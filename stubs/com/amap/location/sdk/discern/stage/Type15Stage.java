// Stand-in for discern stage type 15 (not served); see UnservedStage.
package com.amap.location.sdk.discern.stage;

import com.amap.location.support.handler.AmapLooper;

public class Type15Stage extends UnservedStage {
    public Type15Stage(AmapLooper looper, int code, int discernType) { super(looper, code, discernType); }
}
