// Stand-in for discern stage type 11 (not served); see stage/UnservedStage.
package com.amap.location.sdk.discern.checker;

import com.amap.location.sdk.discern.stage.UnservedStage;
import com.amap.location.support.handler.AmapLooper;

public class Type11Stage extends UnservedStage {
    public Type11Stage(AmapLooper looper, int code, int discernType) { super(looper, code, discernType); }
}
