/*
 * Computes a rendering scale for a PDF page from the page's longer side, limited to the range 1.0
 * to 2.0, through one shared instance. scaleFor$default fills in MAX_SIDE_PX when the caller
 * leaves out the pixel limit.
 */
package com.zalsavo.kuaitutu.util;

import androidx.compose.runtime.internal.StabilityInferred;


import org.jetbrains.annotations.NotNull;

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

    /**
     * Bit 4 of defaultsMask marks the third argument as omitted; marker is not used.
     */
    public static float scaleFor$default(PdfRenderScale renderScale, int pageWidthPt, int pageHeightPt, int maxSidePx, int defaultsMask, Object marker) {
        if ((defaultsMask & 4) != 0) {
            maxSidePx = MAX_SIDE_PX;
        }
        return renderScale.scaleFor(pageWidthPt, pageHeightPt, maxSidePx);
    }

    // 按页面长边计算渲染倍率，结果限制在 1.0 ~ 2.0 之间；长边无效时返回 1.0
    public final float scaleFor(int pageWidthPt, int pageHeightPt, int maxSidePx) {
        int pageMaxSidePt = Math.max(pageWidthPt, pageHeightPt);
        // A zero or negative longer side returns 1.0 before any division by it.
        if (pageMaxSidePt <= 0) {
            return 1.0F;
        }
        // For a 595×842 pt page, 2560/842 ≈ 3.04 is capped at 2.0; for a 3000 pt side, 2560/3000 ≈
        // 0.85 is raised to 1.0.
        return Math.max(1.0F, Math.min(TARGET_SCALE, (float) maxSidePx / pageMaxSidePt));
    }
}
