// Stand-in base for the discern stages whose signal checks are not served: with no signal to weigh, a stage
// marks nothing, so discern() returns an unmarked result.
package com.amap.location.sdk.discern.stage;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.sdk.discern.DiscernStage;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.type.location.Location;

public abstract class UnservedStage extends DiscernStage {
    protected UnservedStage(AmapLooper looper, int code, int discernType) { super(looper, code, discernType); }

    @Override public VALocationResult discern(Location location) { return new VALocationResult(); }

    @Override public void onStart() { }

    @Override public void onStop() { }
}
