/*
 * Lets the user choose a crop rectangle for each page of a PDF before handing all of them to the
 * host. open stores the path and title and queues renderPdfPages on the executor. That method
 * renders each page through the callback, saves it as an image file and posts the path, crop and
 * ratio lists to the UI thread. There onPagesRendered replaces the shared lists and shows the
 * first page. pageImagePaths, cropRects and aspectRatios run in parallel and are indexed by
 * currentPage, and the overlay's rectangle is written back into cropRects before any page change
 * or submit. bindListeners has to be called for any of the buttons to respond.
 */
package com.zalsavo.kuaitutu.ui.activity;

import app.bitmap.SafeBitmapDisplay;

import resources.ColorResources;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.ui.widget.CropOverlayView;
import com.zalsavo.kuaitutu.util.FloatingToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class PdfRangeSelector {
    /**
     * Host-side hooks. renderPage and saveBitmapToFile run on the executor thread, and a null
     * return from either drops that page. hideLoading and confirmCrop run on the UI thread.
     */
    public interface PdfRangeCallback {
        Bitmap renderPage(PdfRenderer renderer, int pageIndex);

        String saveBitmapToFile(Bitmap bitmap, String baseName);

        void confirmCrop(String pdfPath, String pdfTitle, ArrayList<RectF> cropRects);

        void hideLoading();

        void showMessage(String message);
    }

    public final Activity activity;
    public final ExecutorService executor;
    public final PdfRangeCallback callback;
    /**
     * Set by open; confirmSelection does nothing while pdfPath is null or empty.
     */
    public String pdfPath;
    public String pdfTitle;
    /**
     * These three lists always have the same length because onPagesRendered fills them together.
     * Crop rectangles are fractions (0 to 1) of the displayed image, and NaN in aspectRatios means
     * the crop is not locked to a ratio.
     */
    public final ArrayList<String> pageImagePaths = new ArrayList<String>();
    public final ArrayList<RectF> cropRects = new ArrayList<RectF>();
    public final ArrayList<Float> aspectRatios = new ArrayList<Float>();
    public int currentPage = 0;

    /**
     * Looked up once in the constructor. Any of these may be null if the layout lacks the id,
     * which is why every use is null-checked.
     */
    public final View rangeLayout;
    public final ImageView pageImageView;
    public final CropOverlayView cropOverlay;
    public final TextView pageIndicator;
    public final View prevButton;
    public final View nextButton;
    public final View fullButton;
    public final View closeButton;
    public final View submitButton;
    public final View submitBottomButton;
    public final View resetButton;
    public final TextView ratio1x1Button;
    public final TextView ratio3x4Button;
    public final TextView ratio3x2Button;
    public final TextView ratio16x9Button;

    /**
     * The views must already be in the activity's content view, since the lookups happen only
     * here.
     */
    public PdfRangeSelector(Activity activity, ExecutorService executor, PdfRangeCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
        rangeLayout = activity.findViewById(R.id.layout_pdf_range_select);
        pageImageView = activity.findViewById(R.id.iv_pdf_range_page);
        cropOverlay = activity.findViewById(R.id.crop_pdf_range);
        pageIndicator = activity.findViewById(R.id.tv_pdf_range_indicator);
        prevButton = activity.findViewById(R.id.btn_pdf_range_prev);
        nextButton = activity.findViewById(R.id.btn_pdf_range_next);
        fullButton = activity.findViewById(R.id.btn_pdf_range_full);
        closeButton = activity.findViewById(R.id.btn_pdf_range_close);
        submitButton = activity.findViewById(R.id.btn_pdf_range_submit);
        submitBottomButton = activity.findViewById(R.id.btn_pdf_range_submit_bottom);
        resetButton = activity.findViewById(R.id.btn_pdf_range_reset);
        ratio1x1Button = activity.findViewById(R.id.btn_pdf_range_ratio_1_1);
        ratio3x4Button = activity.findViewById(R.id.btn_pdf_range_ratio_3_4);
        ratio3x2Button = activity.findViewById(R.id.btn_pdf_range_ratio_3_2);
        ratio16x9Button = activity.findViewById(R.id.btn_pdf_range_ratio_16_9);
    }

    /**
     * Prev and next read currentPage when clicked, and goToPage ignores indices past either end.
     */
    public void bindListeners(Runnable closePdfRange) {
        if (prevButton != null) {
            prevButton.setOnClickListener(view -> goToPage(currentPage - 1));
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(view -> goToPage(currentPage + 1));
        }
        if (fullButton != null) {
            // Full selection clears any locked ratio before saving, so the page returns to
            // free-form. updateRatioButtons then highlights the full button through
            // isFullCropSelected.
            fullButton.setOnClickListener(view -> {
                if (cropOverlay == null) {
                    return;
                }
                cropOverlay.selectFullImage();
                setCurrentAspectRatio(Float.NaN);
                saveCurrentCropRect();
                updateRatioButtons();
            });
        }
        if (ratio1x1Button != null) {
            ratio1x1Button.setOnClickListener(view -> setAspectRatio(1f));
        }
        if (ratio3x4Button != null) {
            ratio3x4Button.setOnClickListener(view -> setAspectRatio(3f / 4f));
        }
        if (ratio3x2Button != null) {
            ratio3x2Button.setOnClickListener(view -> setAspectRatio(3f / 2f));
        }
        if (ratio16x9Button != null) {
            ratio16x9Button.setOnClickListener(view -> setAspectRatio(16f / 9f));
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(view -> closePdfRange.run());
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(view -> confirmSelection());
        }
        if (submitBottomButton != null) {
            submitBottomButton.setOnClickListener(view -> confirmSelection());
        }
        if (resetButton != null) {
            resetButton.setOnClickListener(view -> resetCurrentCrop());
        }
    }

    /**
     * The message is shown on the caller's thread before the render work is queued.
     */
    public void open(String path, String title) {
        pdfPath = path;
        pdfTitle = title;
        callback.showMessage("正在准备PDF页面...");
        executor.execute(() -> renderPdfPages(path, title));
    }

    /**
     * Runs on the executor thread. Pages that fail to render or save are skipped, so list indices
     * can drift from PDF page numbers. For example, if page 2 of 3 fails, indices 0 and 1 hold
     * pages 1 and 3.
     */
    private void renderPdfPages(String path, String title) {
        PdfRenderer pdfRenderer = null;
        ParcelFileDescriptor descriptor = null;
        try {
            File pdfFile = new File(path);
            // postError switches to the UI thread itself, so it can be called from here.
            if (!pdfFile.exists()) {
                postError("PDF文件不存在");
                return;
            }
            descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(descriptor);
            int pageCount = pdfRenderer.getPageCount();
            if (pageCount <= 0) {
                postError("PDF没有可识别页面");
                return;
            }

            // Built locally and published in a single UI post, so the UI never sees a partly
            // filled set of lists.
            ArrayList<String> paths = new ArrayList<String>();
            ArrayList<RectF> rects = new ArrayList<RectF>();
            ArrayList<Float> ratios = new ArrayList<Float>();
            for (int index = 0; index < pageCount; index++) {
                // Copied into a final local so the progress lambda captures this page's number.
                final int pageNumber = index + 1;
                activity.runOnUiThread(() -> showPreparingProgress(pageNumber, pageCount));
                Bitmap bitmap = callback.renderPage(pdfRenderer, index);
                if (bitmap == null) {
                    continue;
                }
                // With title "report", index 2 is saved under the base name "report_page_3".
                String imagePath = callback.saveBitmapToFile(bitmap, title + "_page_" + pageNumber);
                if (imagePath != null) {
                    paths.add(imagePath);
                    rects.add(defaultCropRect());
                    ratios.add(Float.NaN);
                }
                // Only the saved file path is kept, so the bitmap is recycled even when saving
                // failed. Recycle errors are ignored.
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception ignored) {
                }
            }
            activity.runOnUiThread(() -> onPagesRendered(paths, rects, ratios));
        } catch (Exception e) {
            activity.runOnUiThread(() -> showPrepareError(e));
        } finally {
            // The renderer is closed before its descriptor, and errors while closing are
            // swallowed.
            try {
                if (pdfRenderer != null) {
                    pdfRenderer.close();
                }
                if (descriptor != null) {
                    descriptor.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void showPreparingProgress(int current, int total) {
        callback.showMessage("正在准备第" + current + "/" + total + "页...");
    }

    /**
     * Posted from the background thread, so this returns early if the activity has gone away in
     * the meantime. If no page was saved, the previous lists are left untouched and the selector
     * stays hidden.
     */
    private void onPagesRendered(ArrayList<String> paths, ArrayList<RectF> rects, ArrayList<Float> ratios) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        callback.hideLoading();
        if (paths.isEmpty()) {
            FloatingToast.makeText(activity, "PDF页面准备失败", Toast.LENGTH_SHORT).show();
            return;
        }
        pageImagePaths.clear();
        pageImagePaths.addAll(paths);
        cropRects.clear();
        cropRects.addAll(rects);
        aspectRatios.clear();
        aspectRatios.addAll(ratios);
        showFirstPage();
    }

    private void showPrepareError(Exception error) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        callback.hideLoading();
        FloatingToast.makeText(activity, "PDF页面准备失败: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * A new instance on each call, so list entries never share one object. This insets the crop 4%
     * from the left and right edges and 3% from the top and bottom.
     */
    public final RectF defaultCropRect() {
        return new RectF(0.04f, 0.03f, 0.96f, 0.97f);
    }

    public final void showFirstPage() {
        currentPage = 0;
        if (rangeLayout != null) {
            rangeLayout.setVisibility(View.VISIBLE);
        }
        loadPageImage(0);
    }

    /**
     * The decode is capped near 1600x2200 to bound memory. Applying the crop state is posted
     * because the image matrix is only valid after layout.
     */
    public final void loadPageImage(int index) {
        if (pageImageView == null || index < 0 || index >= pageImagePaths.size()) {
            return;
        }
        Bitmap bitmap = decodeSampledBitmap(pageImagePaths.get(index), 1600, 2200);
        SafeBitmapDisplay.setBitmap(pageImageView, bitmap);
        updatePageIndicator();
        pageImageView.post(() -> applyPageStateAfterLayout(index));
    }

    private void applyPageStateAfterLayout(int index) {
        applyPageState(index);
    }

    /**
     * getDisplayedImageRect gives where the image is drawn in view coordinates. While it is empty,
     * this reschedules itself every 80 ms.
     */
    public final void applyPageState(int index) {
        if (cropOverlay == null || pageImageView == null) {
            return;
        }
        RectF imageRect = getDisplayedImageRect(pageImageView);
        if (imageRect.isEmpty()) {
            // Image not laid out yet; try again shortly.
            cropOverlay.postDelayed(() -> retryApplyPageDelayed(index), 80L);
            return;
        }
        cropOverlay.setImageRect(imageRect);
        // Falls back to the defaults when the index is outside the stored lists.
        RectF ratio = (index >= 0 && index < cropRects.size())
                ? cropRects.get(index)
                : defaultCropRect();
        Float aspectRatio = (index >= 0 && index < aspectRatios.size())
                ? aspectRatios.get(index)
                : Float.NaN;
        // NaN or null is passed as null, which leaves the overlay free-form.
        cropOverlay.setFixedAspectRatio((aspectRatio == null || aspectRatio.isNaN()) ? null : aspectRatio);
        cropOverlay.setCropRectRatio(ratio);
        updateRatioButtons();
    }

    private void retryApplyPageDelayed(int index) {
        applyPageState(index);
    }

    /**
     * The first decode reads only the dimensions. The sample size then doubles until both sides
     * fit. For 4000x3000 against 1600x2200: 1 gives 4000, 2 gives 2000, and 4 gives 1000x750, so 4
     * is used.
     */
    public final Bitmap decodeSampledBitmap(String imagePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        int sampleSize = 1;
        while (bounds.outWidth / sampleSize > maxWidth || bounds.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Maps the drawable's intrinsic bounds through the image matrix, which accounts for scaling
     * and letterboxing inside the view. With no drawable it returns an empty rect, and
     * applyPageState treats that as "retry later".
     */
    public final RectF getDisplayedImageRect(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return new RectF();
        }
        RectF rectF = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(rectF);
        return rectF;
    }

    /**
     * The 0.001 tolerance lets a rectangle that reaches the edges through float rounding still
     * count as full.
     */
    public final boolean isFullCropSelected() {
        if (currentPage < 0 || currentPage >= cropRects.size()) {
            return false;
        }
        RectF rect = cropRects.get(currentPage);
        return rect != null
                && rect.left <= 0.001f
                && rect.top <= 0.001f
                && rect.right >= 0.999f
                && rect.bottom >= 0.999f;
    }

    /**
     * Ratios match within 0.01, and NaN never matches, so a free-form page highlights no ratio
     * button. The full button is styled only if it is a TextView.
     */
    public final void updateRatioButtons() {
        Float ratio = (currentPage >= 0 && currentPage < aspectRatios.size())
                ? aspectRatios.get(currentPage)
                : Float.NaN;
        styleRatioButton(ratio1x1Button, ratio != null && !ratio.isNaN() && Math.abs(ratio - 1f) < 0.01f);
        styleRatioButton(ratio3x4Button, ratio != null && !ratio.isNaN() && Math.abs(ratio - 3f / 4f) < 0.01f);
        styleRatioButton(ratio3x2Button, ratio != null && !ratio.isNaN() && Math.abs(ratio - 3f / 2f) < 0.01f);
        styleRatioButton(ratio16x9Button, ratio != null && !ratio.isNaN() && Math.abs(ratio - 16f / 9f) < 0.01f);
        styleRatioButton(fullButton instanceof TextView ? (TextView) fullButton : null, isFullCropSelected());
    }

    public final void styleRatioButton(TextView button, boolean selected) {
        if (button == null) {
            return;
        }
        if (selected) {
            button.setBackgroundResource(R.drawable.bg_button_secondary_medium);
        } else {
            button.setBackgroundColor(Color.TRANSPARENT);
        }
        button.setTextColor(ColorResources.getColor(activity,
                selected ? R.color.blue_primary : R.color.common_text_color));
        button.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * With three pages and currentPage 0, this shows "1/3" and disables prev, dimming it to 0.38
     * alpha.
     */
    public final void updatePageIndicator() {
        if (pageIndicator != null) {
            pageIndicator.setText((currentPage + 1) + "/" + pageImagePaths.size());
        }
        boolean canGoPrev = currentPage > 0;
        boolean canGoNext = currentPage < pageImagePaths.size() - 1;
        if (prevButton != null) {
            prevButton.setEnabled(canGoPrev);
            prevButton.setAlpha(canGoPrev ? 1f : 0.38f);
        }
        if (nextButton != null) {
            nextButton.setEnabled(canGoNext);
            nextButton.setAlpha(canGoNext ? 1f : 0.38f);
        }
    }

    /**
     * The crop is saved before currentPage changes, so it is stored against the page being left.
     */
    public final void goToPage(int index) {
        if (index < 0 || index >= pageImagePaths.size()) {
            return;
        }
        saveCurrentCropRect();
        currentPage = index;
        loadPageImage(currentPage);
    }

    /**
     * The overlay reports its rectangle as fractions. An out-of-range currentPage stores nothing.
     */
    public final void saveCurrentCropRect() {
        if (cropOverlay == null) {
            return;
        }
        if (currentPage >= 0 && currentPage < cropRects.size()) {
            cropRects.set(currentPage, cropOverlay.getCropRectRatio());
        }
    }

    /**
     * The overlay is reshaped first, so the rectangle saved afterwards already has the new ratio.
     */
    public final void setAspectRatio(float ratio) {
        if (cropOverlay == null) {
            return;
        }
        cropOverlay.setCropRectForAspectRatio(ratio);
        setCurrentAspectRatio(ratio);
        saveCurrentCropRect();
        updateRatioButtons();
    }

    public final void setCurrentAspectRatio(Float aspectRatio) {
        if (currentPage >= 0 && currentPage < aspectRatios.size()) {
            aspectRatios.set(currentPage, aspectRatio == null ? Float.NaN : aspectRatio);
        }
    }

    /**
     * Reloading the page lets applyPageState push the default rectangle back into the overlay
     * after layout. The buttons are restyled right away because aspectRatios is already reset.
     */
    public final void resetCurrentCrop() {
        if (currentPage < 0 || currentPage >= cropRects.size()) {
            return;
        }
        cropRects.set(currentPage, defaultCropRect());
        setCurrentAspectRatio(Float.NaN);
        loadPageImage(currentPage);
        updateRatioButtons();
    }

    /**
     * The current page is saved first so its latest edit is included. The callback gets a new
     * list, so later changes to cropRects do not alter what it received.
     */
    public final void confirmSelection() {
        if (pdfPath == null || pdfPath.isEmpty()) {
            return;
        }
        saveCurrentCropRect();
        if (rangeLayout != null) {
            rangeLayout.setVisibility(View.GONE);
        }
        callback.confirmCrop(pdfPath, pdfTitle, new ArrayList<RectF>(cropRects));
    }

    /**
     * Can be called from any thread because the UI work is posted to the UI thread.
     */
    public final void postError(String message) {
        activity.runOnUiThread(() -> {
            callback.hideLoading();
            FloatingToast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        });
    }
}
