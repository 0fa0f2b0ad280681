package com.zalsavo.kuaitutu.util;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinmeta.Metadata;

import nullness.NotNull;

@Metadata(d1 = {"\u0000\u001c\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0007\n\u0002\b\u0005\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J \u0010\b\u001a\u00020\u00072\u0006\u0010\t\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\u00042\b\b\u0002\u0010\u000b\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0006\u001a\u00020\u0007X\u0086T¢\u0006\u0002\n\u0000¨\u0006\f"}, d2 = {"Lcom/zalsavo/kuaitutu/util/PdfRenderScale;", "", "()V", "MAX_SIDE_PX", "", "QUARK_MAX_SIDE_PX", "TARGET_SCALE", "", "scaleFor", "pageWidthPt", "pageHeightPt", "maxSidePx", "app_CNProRelease"}, k = 1, mv = {1, 9, 0}, xi = 48)
@StabilityInferred(parameters = 0)
public final class PdfRenderScale {

    /**
     * 渲染时长边的默认上限（px）。
     */
    public static final int MAX_SIDE_PX = 2560;

    /**
     * 渲染倍率上限。
     */
    public static final float TARGET_SCALE = 2.0F;

    /**
     * QUARK 相关渲染使用的长边上限（px）。
     */
    public static final int QUARK_MAX_SIDE_PX = 1920;

    @NotNull
    public static final PdfRenderScale INSTANCE = new PdfRenderScale();

    private PdfRenderScale() {
    }

    public static float scaleFor$default(PdfRenderScale renderScale, int pageWidthPt, int pageHeightPt, int maxSidePx, int defaultsMask, Object marker) {
        if ((defaultsMask & 4) != 0) {
            maxSidePx = MAX_SIDE_PX;
        }
        return renderScale.scaleFor(pageWidthPt, pageHeightPt, maxSidePx);
    }

    // 按页面长边计算渲染倍率，结果限制在 1.0 ~ 2.0 之间；长边无效时返回 1.0
    public final float scaleFor(int pageWidthPt, int pageHeightPt, int maxSidePx) {
        int pageMaxSidePt = Math.max(pageWidthPt, pageHeightPt);
        if (pageMaxSidePt <= 0) {
            return 1.0F;
        }
        return Math.max(1.0F, Math.min(2.0F, (float) maxSidePx / pageMaxSidePt));
    }
}
