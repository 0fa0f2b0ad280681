/*
 * Shows OCR text from an image, a cloud document or a PDF, and lets the user edit, page through,
 * pick, copy, translate, export and save it. onCreate gets the singletons and DAOs, then runs
 * initViews before loadIntentExtras and setupListeners, because both use the views.
 * loadIntentExtras picks one start path: PDF range selection and page OCR, image OCR, passed-in
 * text, a cache lookup by document ID, or an empty editor. Slow work runs on a single-thread
 * executor or on plain threads and returns through runOnUiThread, where most callbacks check
 * isFinishing or isDestroyed first. In paged mode etContent mirrors the current entry of
 * pageTexts.
 */
package com.zalsavo.kuaitutu.ui.activity;

import compat.ColorResolver;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.core.manager.OSSManager;
import com.zalsavo.kuaitutu.core.manager.TranslationManager;
import com.zalsavo.kuaitutu.data.local.AuthTokenStore;
import com.zalsavo.kuaitutu.data.local.database.AppDatabase;
import com.zalsavo.kuaitutu.data.local.database.dao.DocumentDao;
import com.zalsavo.kuaitutu.data.local.database.dao.PageDao;
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity;
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity;
import com.zalsavo.kuaitutu.data.local.database.entity.TextExtractEntity;
import com.zalsavo.kuaitutu.data.remote.QuarkOCRService;
import com.zalsavo.kuaitutu.data.remote.dto.ActivityPopupDto;
import com.zalsavo.kuaitutu.data.repository.ActivityPopupRepository;
import com.zalsavo.kuaitutu.data.repository.TextExtractRepository;
import com.zalsavo.kuaitutu.data.service.DocumentService;
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment;
import com.zalsavo.kuaitutu.ui.dialog.ShareActivityPopupHelper;
import com.zalsavo.kuaitutu.ui.dialog.TranslationResultDialog;
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog;
import com.zalsavo.kuaitutu.ui.widget.SelectableTextLayout;
import com.zalsavo.kuaitutu.util.FloatingToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;

import kotlin.Unit;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

/**
 * 文字选取页面。
 *
 * <p>展示图片或 PDF 的 OCR 结果，支持分段选择、分页编辑、复制、导出 Word、翻译以及本地/云端保存。
 */
public class TextSelectionActivity extends AppCompatActivity {
    /** 日志标签。 */
    public static final String TAG = "TextSelectionActivity";

    /** 直接传入的已有文本内容。 */
    public static final String EXTRA_TEXT = "extra_text";
    /** 传入的原始图片路径。 */
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";
    /** 是否从预览页进入。 */
    public static final String EXTRA_FROM_PREVIEW = "extra_from_preview";
    /** 云端或本地文档 ID。 */
    public static final String EXTRA_DOCUMENT_ID = "extra_document_id";
    /** 是否需要从图片执行 OCR。 */
    public static final String EXTRA_PENDING_OCR = "extra_pending_ocr";
    /** 传入文本为 PDF 分页识别结果。 */
    public static final String EXTRA_PDF_TEXT_RESULT = "extra_pdf_text_result";
    /** PDF 原始文件路径，用于 PDF OCR。 */
    public static final String EXTRA_PDF_PATH = "extra_pdf_path";
    /** PDF 标题。 */
    public static final String EXTRA_PDF_TITLE = "extra_pdf_title";
    /** 标记本轮需要渲染 PDF 页面并做 OCR。 */
    public static final String EXTRA_PENDING_PDF_OCR = "extra_pending_pdf_ocr";
    /** PDF 文字提取文档的标题前缀。 */
    public static final String PDF_TEXT_TITLE_PREFIX = "PDF文字提取_";
    /** 一秒毫秒数，用于延迟弹窗。 */
    public static final long ONE_SECOND_MS = 1_000L;

    /** 文档 Service。 */
    public DocumentService textBackupService;
    /** OSS 管理器，用于生成云端图片的签名 URL。 */
    public com.zalsavo.kuaitutu.core.manager.OSSManager ossManager;
    /** 远程 OCR 服务。 */
    public QuarkOCRService ocrRemoteService;
    /** 翻译管理器。 */
    public TranslationManager translationManager;
    /** 活动弹窗仓库。 */
    public ActivityPopupRepository documentRepository;
    /** 页面 DAO，用于读取和更新页面图片路径。 */
    public PageDao pageDao;
    /** 文档数据库 DAO。 */
    public DocumentDao documentDao;

    /** 文字编辑输入框，承载 OCR 文本。 */
    public EditText etContent;
    /** 字数统计文本。 */
    public TextView tvCharCount;
    /** “完整”文字分段按钮。 */
    public TextView tvSegmentFull;
    /** “选择”文字分段按钮。 */
    public TextView tvSegmentSelect;
    /** 查看当前图片按钮。 */
    public TextView tvCheckImage;
    /** 文字分段选择栏。 */
    public View layoutSegment;
    /** 全局加载容器。 */
    public FrameLayout loadingContainer;
    /** 加载动画图片。 */
    public ImageView loadingGif;
    /** OCR loading 图片。 */
    public ImageView ivOcrLoading;
    /** OCR 加载时替换输入框显示的容器。 */
    public LinearLayout layoutOcrLoading;
    /** OCR loading 文案。 */
    public TextView tvOcrLoadingHint;
    /** PDF 页码导航容器，多页时显示。 */
    public LinearLayout layoutPdfPageNav;
    /** PDF 页码指示文本。 */
    public TextView tvPdfPageIndicator;
    /** 上一页按钮。 */
    public View btnPdfPrev;
    /** 下一页按钮。 */
    public View btnPdfNext;
    /** PDF 区域选择 OCR 助手。 */
    public PdfRangeSelector pdfOcrHelper;
    /** “选择”分段模式下的可点选文字列表。 */
    public ScrollView scrollSelectable;
    /** 可点选文字布局。 */
    public SelectableTextLayout selectableTextLayout;

    /** 当前图片路径；OCR 重跑、查看原图和本地替换都依赖它。 */
    public String currentImagePath;
    /** 当前文档 ID；用于云端/本地持久化并关联 OCR 缓存。 */
    public String documentId;
    /** 是否从预览页进入。 */
    public boolean fromPreview;
    /** 是否正在导出 Word，避免重复点击。 */
    public boolean exporting = false;
    /** 主线程 Handler，用于延迟弹窗。 */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 后台任务线程池，覆盖图片下载、OCR、PDF 渲染和保存。 */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** 是否已经安排过活动弹窗。 */
    public boolean popupScheduled = false;
    /** 当前是否按多页模式管理文本。 */
    public boolean hasPages = false;
    /** 程序更新 EditText 时临时抑制 TextWatcher。 */
    public boolean suppressTextWatcher = false;

    /** 多页文本列表。 */
    public final ArrayList<String> pageTexts = new ArrayList<>();
    /** “选择”分段模式下每页记录的选中字符区间。 */
    public final SparseArray<int[]> pageSelections = new SparseArray<>();
    /** 当前页索引。 */
    public int currentPageIndex = 0;
    /** 当前是否处于“选择”字符分段模式。 */
    public boolean segmentSelectMode = false;

    /**
     * Starts the PDF path. No EXTRA_TEXT is put and the pending-PDF flag is set, so
     * loadIntentExtras hides the segment bar and opens the range selector; OCR only begins once a
     * range is confirmed. fromPreview is true, so confirming later goes through login and
     * saveDocument.
     */
    public static void startWithPendingPdfOcr(Context context, String pdfPath, String title) {
        Intent intent = new Intent(context, TextSelectionActivity.class);
        intent.putExtra(EXTRA_PDF_PATH, pdfPath);
        intent.putExtra(EXTRA_PDF_TITLE, title);
        intent.putExtra(EXTRA_FROM_PREVIEW, true);
        intent.putExtra(EXTRA_PENDING_PDF_OCR, true);
        context.startActivity(intent);
    }

    /**
     * Opens existing text with fromPreview false. The confirm button then calls saveEditedText,
     * which updates the record for documentId rather than creating a new document.
     */
    public static void start(Context context, String text, String imagePath, String documentId) {
        startWithText(context, text, imagePath, documentId, false);
    }

    /**
     * Passes no document ID with fromPreview false. Confirming reaches saveEditedText, which only
     * shows the success toast when documentId is empty.
     */
    public static void launchTextWithImage(Context context, String text, String imagePath) {
        startWithText(context, text, imagePath, null, false);
    }

    /**
     * Starts OCR of a local image: loadIntentExtras clears the editor and queues
     * recognizeImageFile. fromPreview is true, so confirming needs a login and then creates or
     * updates a document through saveDocument.
     */
    public static void launchImageOcr(Context context, String imagePath) {
        Intent intent = new Intent(context, TextSelectionActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        intent.putExtra(EXTRA_FROM_PREVIEW, true);
        intent.putExtra(EXTRA_PENDING_OCR, true);
        context.startActivity(intent);
    }

    /**
     * Shared builder for the text launchers. A null documentId reads back as null, and a numeric
     * one makes loadIntentExtras resolve the image path as a cloud document.
     */
    public static void startWithText(Context context, String text, String imagePath, String documentId,
            boolean fromPreview) {
        Intent intent = new Intent(context, TextSelectionActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        intent.putExtra(EXTRA_FROM_PREVIEW, fromPreview);
        intent.putExtra(EXTRA_DOCUMENT_ID, documentId);
        context.startActivity(intent);
    }

    /**
     * Marks the text as a PDF page result, so loadIntentExtras splits it into pages by the 第N页
     * markers even when it does not begin with 第1页. fromPreview is not put, so it reads back as
     * false.
     */
    public static void startResult(Context context, String text, String imagePath, String documentId) {
        Intent intent = new Intent(context, TextSelectionActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        intent.putExtra(EXTRA_DOCUMENT_ID, documentId);
        intent.putExtra(EXTRA_PDF_TEXT_RESULT, true);
        context.startActivity(intent);
    }

    /**
     * Word 导出完成回调。
     *
     * @param wordFile 成功时为生成的 docx 文件，失败时为 null
     */
    private void onWordExported(@Nullable File wordFile) {
        // 导出线程完成后回到主线程恢复按钮状态，并决定是否继续分享或提示失败。
        exporting = false;
        setToolbarEnabled(true);
        if (wordFile != null) {
            // The cache-dir file is copied to public Documents first. If that copy fails it is
            // only logged, and sharing still uses the original cache file.
            saveToPublicDocuments(wordFile);
            FloatingToast.makeText(this, getString(R.string.export_word_success), Toast.LENGTH_SHORT).show();
            shareWordFile(wordFile);
        } else {
            FloatingToast.makeText(this, getString(R.string.export_word_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 确认按钮：从预览页进入时需登录后保存为文档，否则保存编辑内容。
     */
    private void onConfirmClick(View v) {
        // From the preview flow a login is required. The login sheet gets saveDocument as its
        // success callback, so the save runs only after the sheet reports a successful login.
        if (fromPreview) {
            if (!AuthTokenStore.LocalDocumentCacheChecker.INSTANCE.isLoggedIn(this)) {
                showLoginSheet(this::saveDocument);
                return;
            }
            saveDocument();
        } else {
            saveEditedText();
        }
    }

    /**
     * 导出按钮：需要 VIP 才能导出 Word。
     */
    private void onExportClick(View v) {
        // ensureVip shows the upgrade dialog itself when it returns false, so this handler just
        // stops.
        if (!ensureVip()) return;
        exportWord();
    }

    public final void exportWord() {
        String text;
        // In paged select mode only the picked segments are exported. getSelectedTextOrToast
        // returns null after its own toast when none are picked, and that ends the method below.
        // Otherwise collectCurrentText first flushes the editor into pageTexts and joins every
        // page under its 第N页 marker.
        if (hasPages && segmentSelectMode) {
            text = getSelectedTextOrToast();
        } else {
            text = collectCurrentText();
        }
        if (text == null) return;

        if (text.isEmpty()) {
            FloatingToast.makeText(this, "没有可导出的内容", Toast.LENGTH_SHORT).show();
            return;
        }

        // The exporting flag is checked only after the text is validated. setToolbarEnabled also
        // disables the export button until onWordExported resets both.
        if (exporting) return;

        startExport(text);
    }

    /**
     * Runs on the UI thread: the flag and the disabled toolbar are set before the task is queued,
     * and onWordExported clears them. Because the executor has one thread, the export waits behind
     * any OCR, download or cache task already queued.
     */
    public final void startExport(String text) {
        exporting = true;
        setToolbarEnabled(false);
        FloatingToast.makeText(this, "正在导出...", Toast.LENGTH_SHORT).show();

        executor.execute(() -> exportWordInBackground(text));
    }

    /**
     * Create Word document using Apache POI.
     */
    public final File createWordDocument(String content) {
        // Any exception, including a file write error, is logged and turned into null, which
        // onWordExported reports as a failed export.
        try {
            // Create XWPFDocument from Apache POI
            XWPFDocument document = new XWPFDocument();

            // Create paragraph and run
            XWPFParagraph paragraph = document.createParagraph();
            XWPFRun run = paragraph.createRun();

            // Split content by newlines and add as hard breaks
            String[] lines = content.split("\n");
            // All lines go into one run, separated by hard breaks. For a, newline, b, two
            // newlines, c the split gives a, b, empty and c, with three breaks between them.
            // String.split drops trailing empty strings, so trailing newlines add no breaks.
            for (int i = 0; i < lines.length; i++) {
                run.setText(lines[i]);
                if (i < lines.length - 1) {
                    run.addBreak();
                }
            }

            // Set font and size
            run.setFontFamily("宋体");
            // Font and size are set on the single run, so they apply to the whole document text.
            run.setFontSize(12);

            // Create output file
            String fileName = buildDocxFileName();
            // The docx is written to the app cache dir under a timestamped name, so repeated
            // exports create new files instead of overwriting. shareWordFile later exposes this
            // file through FileProvider.
            File file = new File(getCacheDir(), fileName);

            // Write to file
            FileOutputStream fos = new FileOutputStream(file);
            document.write(fos);
            fos.close();
            document.close();

            Log.d(TAG, "Word document created: " + file.getAbsolutePath());
            return file;
        } catch (Exception e) {
            Log.e(TAG, "Create Word document failed", e);
            return null;
        }
    }

    /**
     * 单页选区：在已渲染的页面位图上按相对坐标裁剪后再 OCR。
     *
     * <p>相对坐标来自 {@link PdfRangeSelector}，范围为 0-1；这里把它映射回最终渲染位图的像素边界。
     */
    public final Bitmap cropPageBitmap(Bitmap renderedPageBitmap, ArrayList<RectF> pageRanges, int pageIndex) {
        // Returns the input bitmap itself when there are no ranges, when the index is outside the
        // list or when the rect is null. runPdfOcr therefore compares identities before recycling
        // both bitmaps.
        if (renderedPageBitmap == null || pageRanges == null || pageIndex < 0 || pageIndex >= pageRanges.size()) {
            return renderedPageBitmap;
        }
        RectF normalizedRect = pageRanges.get(pageIndex);
        if (normalizedRect == null) {
            return renderedPageBitmap;
        }

        // Each edge is clamped into 0..1, and right and bottom are raised to at least left and
        // top. An inverted rect therefore shrinks to zero width or height instead of going
        // negative.
        float left = Math.max(0f, Math.min(1f, normalizedRect.left));
        float top = Math.max(0f, Math.min(1f, normalizedRect.top));
        float right = Math.max(left, Math.min(1f, normalizedRect.right));
        float bottom = Math.max(top, Math.min(1f, normalizedRect.bottom));
        // A rect within 0.001 of the full page counts as no crop, which avoids copying a whole
        // page bitmap.
        if (left <= 0.001f && top <= 0.001f && right >= 0.999f && bottom >= 0.999f) {
            return renderedPageBitmap;
        }

        // Example: a 1000x1400 bitmap with rect 0.1, 0.2, 0.6, 0.5 gives x=100, y=280, right=600
        // and bottom=700, so the crop is 500x420.
        int x = Math.max(0, Math.round(renderedPageBitmap.getWidth() * left));
        int y = Math.max(0, Math.round(renderedPageBitmap.getHeight() * top));
        int cropRight = Math.min(renderedPageBitmap.getWidth(), Math.round(renderedPageBitmap.getWidth() * right));
        int cropBottom = Math.min(renderedPageBitmap.getHeight(), Math.round(renderedPageBitmap.getHeight() * bottom));
        // Width and height are kept at least 1 because createBitmap rejects zero sizes. If
        // rounding puts x at the bitmap's edge, the 1-pixel crop falls outside it, createBitmap
        // throws and the catch below returns the whole page.
        int cropWidth = Math.max(1, cropRight - x);
        int cropHeight = Math.max(1, cropBottom - y);

        try {
            return Bitmap.createBitmap(renderedPageBitmap, x, y, cropWidth, cropHeight);
        } catch (Exception e) {
            Log.w(TAG, "PDF裁剪识别范围失败，使用整页: " + e.getMessage());
            return renderedPageBitmap;
        }
    }

    /**
     * 按“第N页”标记把文本拆成分页列表。
     */
    public final ArrayList<String> splitPages(String raw) {
        // Never returns an empty list. Blank or null input yields one empty page, so setPageTexts
        // always has a current page to show.
        ArrayList<String> parts = new ArrayList<>();
        if (raw == null || raw.trim().isEmpty()) {
            parts.add("");
            return parts;
        }
        // The lookahead splits before every line that is exactly 第N页 plus optional spaces, and
        // keeps the marker at the start of each chunk. Example: 第1页, A, a blank line, 第2页 and B on
        // separate lines yield two chunks; trimming each and removing its leading marker gives
        // pages A and B. Text before the first marker becomes its own page.
        String[] chunks = raw.trim().split("(?m)(?=^第\\d+页\\s*$)");
        for (String chunk : chunks) {
            String normalized = chunk.trim();
            if (!normalized.isEmpty()) {
                // A chunk that holds only a marker is non-empty before the marker is removed. It
                // therefore becomes an empty page, and the page count stays in step with the
                // markers.
                parts.add(normalized.replaceFirst("^第\\d+页\\s*\\n?", "").trim());
            }
        }
        if (parts.isEmpty()) {
            parts.add(raw);
        }
        return parts;
    }

    /**
     * True only for preview entries already in paged mode. Save success then keeps the user on
     * this screen instead of returning to MainActivity.
     */
    public final boolean isFromPreviewMultiPage() {
        return fromPreview && hasPages;
    }

    /**
     * Counts UTF-16 units through String.length, so an emoji or any other supplementary character
     * counts as 2.
     */
    public final void updateCharCount(String text) {
        tvCharCount.setText("共 " + text.length() + "个字符");
    }

    @NonNull
    public final String joinAllPageTexts() {
        return joinPageTexts(pageTexts);
    }

    /**
     * 把分页文本拼成带“第N页”标记的完整文本。
     */
    public final String joinPageTexts(List<String> pages) {
        // Inverse of splitPages. Example: pages A and null give 第1页, newline, A, a blank line,
        // then 第2页. The final trim removes the newline after the last marker, and splitPages reads
        // this back as pages A and empty.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            if (builder.length() > 0) {
                builder.append("\n\n");
            }
            builder.append("第");
            builder.append(i + 1);
            builder.append("页");
            builder.append("\n");
            builder.append(pages.get(i) == null ? "" : pages.get(i).trim());
        }
        return builder.toString().trim();
    }

    /**
     * Uses 文档_ plus the ID, or 文字提取, and replaces backslash, slash, colon, asterisk, question
     * mark, quote, angle brackets and pipe with underscores. The base is cut to 32 characters and
     * epoch millis are appended. Example: documentId 42 gives 文档_42_, then the millis, then .docx.
     */
    public final String buildDocxFileName() {
        long currentTimeMillis = System.currentTimeMillis();
        String baseName = (documentId != null && !documentId.isEmpty() ? "文档_" + documentId : "文字提取")
                .replaceAll("[\\\\/:*?\"<>|]", "_");
        return (baseName.length() > 32 ? baseName.substring(0, 32) : baseName) + "_" + currentTimeMillis + ".docx";
    }

    /**
     * 页面切换入口：先保存当前编辑内容和选区，再读取目标页到 UI。
     */
    public final void goToPage(int targetIndex) {
        // Out-of-range targets are ignored, so prev on the first page and next on the last do
        // nothing.
        if (!hasPages) return;
        if (targetIndex < 0 || targetIndex >= pageTexts.size()) return;
        // 多页编辑必须先保存当前页，否则切页会丢失用户改过的 OCR 文本。
        saveCurrentPageText(etContent.getText().toString());
        // 选区跟页面绑定，保存后才能在切回本页时恢复。
        saveCurrentSelection();
        currentPageIndex = targetIndex;
        showCurrentPage();
    }

    /**
     * Copies pageTexts at currentPageIndex into the editor, into the segment view when in select
     * mode, into the current/total indicator and into the prev/next button states. Callers must
     * set currentPageIndex to a valid index first.
     */
    public final void showCurrentPage() {
        if (!hasPages || pageTexts.isEmpty()) return;

        String text = pageTexts.get(currentPageIndex);
        // While suppressed, the watcher neither writes the text back nor clears this page's saved
        // selection, which would otherwise be lost on every page switch.
        suppressTextWatcher = true;
        etContent.setText(text == null ? "" : text);
        etContent.setSelection(etContent.getText().length());
        suppressTextWatcher = false;
        // TextWatcher 在程序切页时会被抑制，这里手动同步一次字数。
        updateCharCount(etContent.getText().toString());

        // setSegmentText also restores this page's saved selection from pageSelections.
        if (segmentSelectMode) {
            setSegmentText(text == null ? "" : text);
        }

        if (tvPdfPageIndicator != null) {
            tvPdfPageIndicator.setText((currentPageIndex + 1) + "/" + pageTexts.size());
        }

        // Example: with 3 pages at index 0 the indicator reads 1/3, prev is disabled and drawn at
        // 0.38 alpha, and next stays enabled.
        boolean hasPrev = currentPageIndex > 0;
        boolean hasNext = currentPageIndex < pageTexts.size() - 1;
        if (btnPdfPrev != null) {
            btnPdfPrev.setEnabled(hasPrev);
            btnPdfPrev.setAlpha(hasPrev ? 1f : 0.38f);
        }
        if (btnPdfNext != null) {
            btnPdfNext.setEnabled(hasNext);
            btnPdfNext.setAlpha(hasNext ? 1f : 0.38f);
        }
    }

    /**
     * 打开全屏预览当前图片。
     */
    public final void previewImage() {
        // currentImagePath may be a local path or an http(s) URL; either is passed as-is under the
        // image_path extra.
        if (currentImagePath == null || currentImagePath.isEmpty()) {
            FloatingToast.makeText(this, "没有可预览的图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, FullScreenImagePreviewActivity.class);
        intent.putExtra("image_path", currentImagePath);
        startActivity(intent);
    }

    /**
     * Works in screen coordinates: the view's on-screen location plus its size is tested against
     * the raw touch point, so parent offsets and scrolling are already included.
     */
    public final boolean isTouchInsideView(View view, MotionEvent ev) {
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        return rect.contains(x, y);
    }

    /**
     * Clearing focus matters to dispatchTouchEvent, which only acts while etContent has focus.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && etContent != null) {
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        }
        if (etContent != null) {
            etContent.clearFocus();
        }
    }

    /**
     * Runs on a plain thread. A numeric (cloud) ID updates the cloud document row, writes the txt
     * backup and asks the service to sync the text; the sync result only reaches the log
     * callbacks. Any other ID updates the local text-extract row. Success is reported once these
     * calls return, and an exception from any of them goes to onSaveEditsFailed.
     */
    private void saveEditsInBackground(@NonNull TextExtractRepository repository, @NonNull String text) {
        try {
            boolean isCloudDoc = isCloudDocumentId(documentId);
            if (isCloudDoc) {
                repository.updateCloudDocumentOcrContentSync(documentId, text);
                textBackupService.saveOcrTextBackup(documentId, text);
                textBackupService.syncOcrTextToCloud(
                        documentId,
                        text,
                        this::onCloudTextSynced,
                        TextSelectionActivity::logCloudSyncFailure
                );
            } else {
                repository.updateOcrContentSync(documentId, text);
            }
            runOnUiThread(this::onSaveEditsSuccess);
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> onSaveEditsFailed(e));
        }
    }

    /**
     * Runs on the executor. Only cloud IDs are written, to the database row and the txt backup, so
     * for local IDs this does nothing. Errors are only logged.
     */
    private void saveOcrContentToLocal(@NonNull String text) {
        try {
            TextExtractRepository repository = TextExtractRepository.Companion.getInstance(this);
            if (isCloudDocumentId(documentId)) {
                repository.updateCloudDocumentOcrContentSync(documentId, text);
                textBackupService.saveOcrTextBackup(documentId, text);
                Log.d(TAG, "OCR 内容已保存到数据库和本地文件: " + documentId);
            }
        } catch (Exception e) {
            Log.e(TAG, "保存 OCR 内容到本地失败: " + e.getMessage());
        }
    }

    /**
     * Makes the same writes as saveEditsInBackground. Success goes to onSaveDocumentSuccess
     * instead, which also leaves the screen unless this is a multi-page preview.
     */
    private void saveDocumentInBackground(@NonNull TextExtractRepository repository, @NonNull String text) {
        try {
            boolean isCloudDoc = isCloudDocumentId(documentId);
            if (isCloudDoc) {
                repository.updateCloudDocumentOcrContentSync(documentId, text);
                textBackupService.saveOcrTextBackup(documentId, text);
                textBackupService.syncOcrTextToCloud(
                        documentId,
                        text,
                        this::onCloudTextSynced,
                        TextSelectionActivity::logCloudSyncFailure
                );
            } else {
                repository.updateOcrContentSync(documentId, text);
            }
            runOnUiThread(this::onSaveDocumentSuccess);
        } catch (Exception e) {
            runOnUiThread(() -> onSaveDocumentFailed(e));
        }
    }

    /**
     * 纯数字 ID 视为云端文档。
     */
    public final boolean isCloudDocumentId(@Nullable String value) {
        // Cloud IDs are the strings Long.parseLong accepts. 12345 and -5 count as cloud and abc-1
        // does not; a 20-digit number overflows, throws and counts as local.
        if (value == null || value.isEmpty()) {
            return false;
        }
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Matches lower-cased class names and messages by substring. For example
     * java.net.SocketTimeoutException matches on socket, and any message containing 网络 matches as
     * well.
     */
    public final boolean isNetworkError(@Nullable Exception e) {
        if (e == null) return false;
        String className = e.getClass().getName().toLowerCase();
        String message = e.getMessage() != null ? e.getMessage().toLowerCase() : "";
        return className.contains("socket")
                || className.contains("connect")
                || className.contains("timeout")
                || className.contains("network")
                || className.contains("unknownhost")
                || message.contains("unable to resolve host")
                || message.contains("failed to connect")
                || message.contains("connection refused")
                || message.contains("timeout")
                || message.contains("网络");
    }

    /**
     * Download results arrive after a network wait, so the activity may already be gone. Otherwise
     * the bitmap goes to recognizeBitmap, which queues OCR on the executor.
     */
    private void onCloudImageDownloaded(@Nullable Bitmap bitmap) {
        if (isFinishing() || isDestroyed()) return;
        recognizeBitmap(bitmap);
    }

    /**
     * Used when no cache exists: sets the hint, then runs recognizeCurrentImage, which chooses
     * between a local decode and a signed download.
     */
    private void startRecognizeCurrentImage() {
        etContent.setHint("正在识别文字...");
        recognizeCurrentImage();
    }

    /**
     * Receives the result of runImageOcr. hideOcrLoading swaps the loading panel back to the
     * editor. A non-empty result is shown and, when the user is logged in, saved as a new cloud
     * document using the same image path.
     */
    private void onImageOcrFinished(@Nullable String content, String imagePath) {
        if (isFinishing() || isDestroyed()) return;
        hideOcrLoading();
        if (content != null && !content.isEmpty()) {
            etContent.setText(content);
            etContent.setHint("轻触文字可编辑");
            updateCharCount(content);
            syncOcrIfLoggedIn(imagePath, content);
        } else {
            etContent.setHint("未识别到文字");
            FloatingToast.makeText(this, "未识别到文字", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The DOCUMENT_SAVED broadcast is also sent by the other save paths. This path additionally
     * returns to MainActivity unless the preview is multi-page.
     */
    private void onSaveDocumentSuccess() {
        FloatingToast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        sendBroadcast(new Intent("com.zalsavo.kuaitutu.DOCUMENT_SAVED"));
        if (!isFromPreviewMultiPage()) {
            returnToMain();
        }
    }

    private void onSaveDocumentFailed(Exception e) {
        FloatingToast.makeText(this, "保存失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Cached content counts as paged only if it starts with 第1页, because no title is available
     * here. Paged text replaces the editor through setPageTexts.
     */
    private void showCachedOcr(@Nullable String content) {
        hideLoading();
        if (isPdfExtractText(null, content)) {
            setPageTexts(splitPages(content));
            etContent.setHint("轻触文字可编辑");
        } else {
            etContent.setText(content);
            updateCharCount(content);
        }
    }

    /**
     * Receives the result of runBitmapOcr for cached or downloaded images. A non-empty result is
     * shown and handed to saveOcrContentAsync, which only persists it for cloud IDs.
     */
    private void onBitmapOcrFinished(@Nullable String content) {
        if (isFinishing() || isDestroyed()) {
            Log.w(TAG, "Activity 已销毁，跳过 OCR 结果处理");
            return;
        }
        hideLoading();
        if (content != null && !content.isEmpty()) {
            etContent.setText(content);
            updateCharCount(content);
            FloatingToast.makeText(this, "识别完成", Toast.LENGTH_SHORT).show();
            saveOcrContentAsync(content);
        } else {
            etContent.setHint("未识别到文字");
            FloatingToast.makeText(this, "未识别到文字", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a message containing 网络 gets the network hint; every other failure shows the generic
     * text.
     */
    private void onBitmapOcrFailed(@Nullable Exception e) {
        if (isFinishing() || isDestroyed()) return;
        hideLoading();
        etContent.setHint("识别失败");
        String errorMsg = "识别失败";
        if (e != null && e.getMessage() != null) {
            if (e.getMessage().contains("网络")) {
                errorMsg = "网络连接失败，请检查网络后重试";
            }
        }
        FloatingToast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    private void onSaveEditsFailed(Exception e) {
        FloatingToast.makeText(this, "保存失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void onSaveEditsSuccess() {
        FloatingToast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        sendBroadcast(new Intent("com.zalsavo.kuaitutu.DOCUMENT_SAVED"));
    }

    /**
     * Only exceptions that escape downloadAndRecognizeInBackground land here. downloadBitmap
     * catches its own errors and returns null instead.
     */
    private void onCloudImageDownloadFailed(@NonNull Exception e) {
        if (isFinishing() || isDestroyed()) return;
        hideLoading();
        etContent.setHint("下载图片失败");
        FloatingToast.makeText(this, "下载图片失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reached when downloadBitmap returned null. That covers non-200 responses, timeouts and
     * undecodable data, because downloadBitmap catches those itself.
     */
    private void onCloudImageDownloadEmpty() {
        if (isFinishing() || isDestroyed()) return;
        hideLoading();
        etContent.setHint("下载图片失败");
        FloatingToast.makeText(this, "无法从云端下载图片进行识别", Toast.LENGTH_SHORT).show();
    }

    /**
     * 后台读取 OCR 缓存，无缓存时重新识别当前图片。
     */
    private void loadCachedOcrInBackground() {
        // Runs on the executor. A non-empty cache is shown on the UI thread; otherwise OCR starts
        // from the current image.
        try {
            String cachedOcr = loadCachedOcrContent();

            if (cachedOcr != null && !cachedOcr.isEmpty()) {
                Log.d(TAG, "使用本地缓存的 OCR 结果");
                runOnUiThread(() -> showCachedOcr(cachedOcr));
            } else {
                Log.d(TAG, "本地无缓存，使用夸克 OCR 识别");
                runOnUiThread(this::startRecognizeCurrentImage);
            }
        } catch (Exception e) {
            Log.e(TAG, "加载 OCR 结果失败: " + e.getMessage(), e);
            // recognizeCurrentImage sets the same recognising hint itself, so this path and
            // startRecognizeCurrentImage end in the same state.
            runOnUiThread(this::recognizeCurrentImage);
        }
    }

    /**
     * 识别当前图片：本地文件直接识别，云端地址先签名再下载识别。
     */
    public final void recognizeCurrentImage() {
        // Called on the UI thread. URLs are signed asynchronously and then downloaded on the
        // executor. Local files are decoded here on the calling thread and then recognised in the
        // background.
        if (currentImagePath == null || currentImagePath.isEmpty()) {
            hideLoading();
            etContent.setHint("无法识别文字");
            FloatingToast.makeText(this, "没有可用的图片进行识别", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        etContent.setHint("正在识别文字...");

        // The failure callback of the signing call still downloads the original URL. A download
        // that then fails ends in onCloudImageDownloadEmpty.
        if (currentImagePath.startsWith("http://") || currentImagePath.startsWith("https://")) {
            Log.d(TAG, "OCR缓存丢失，从云端下载图片重新识别: " + currentImagePath);
            ossManager.generateSignedUrlJava(
                    currentImagePath,
                    signedUrl -> {
                        downloadAndRecognize(signedUrl);
                        return Unit.INSTANCE;
                    },
                    originalUrl -> {
                        Log.w(TAG, "URL签名失败，尝试使用原URL");
                        downloadAndRecognize(originalUrl);
                        return Unit.INSTANCE;
                    }
            );
            return;
        }

        File fullImageFile = new File(currentImagePath);
        if (!fullImageFile.exists()) {
            hideLoading();
            etContent.setHint("图片文件不存在");
            FloatingToast.makeText(this, "原始图片已被删除，无法识别", Toast.LENGTH_SHORT).show();
            return;
        }

        // decodeFile returns null for unreadable or non-image files, and recognizeBitmap turns
        // that into the read-failed hint.
        Bitmap fullBitmap = BitmapFactory.decodeFile(currentImagePath);
        recognizeBitmap(fullBitmap);
    }

    /**
     * 有文档 ID 时在后台加载 OCR 缓存。
     */
    public final void reloadOcrFromCache() {
        // Without a document ID nothing happens, and the editor keeps its current content.
        boolean hasDocumentId = documentId != null && !documentId.isEmpty();
        if (hasDocumentId) {
            showLoading();
            etContent.setHint("正在加载...");
            executor.execute(this::loadCachedOcrInBackground);
        }
    }

    /**
     * 依次从数据库、本地 txt 备份和云端读取 OCR 内容。
     */
    public final String loadCachedOcrContent() {
        // Blocks on coroutine calls, so it must run off the UI thread. For a cloud ID it tries, in
        // order, the document row's OCR text, the txt backup and then a cloud fetch; a cloud hit
        // is also saved locally, so the next load stops at the first step. Other IDs only check
        // the text-extract table. An exception at any step ends the search, and null is returned
        // when nothing is found.
        Log.d(TAG, "loadCachedOcrContent: documentId=" + documentId + ", isCloud=" + isCloudDocumentId(documentId));

        try {
            if (isCloudDocumentId(documentId)) {
                DocumentEntity docEntity = BuildersKt.runBlocking(
                        EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> documentDao.getDocumentById(documentId, continuation)
                );

                Log.d(TAG, "DocumentEntity查询结果: " + (docEntity != null ? "存在" : "不存在") +
                        ", ocrContent=" + (docEntity != null && docEntity.getOcrContent() != null
                        ? docEntity.getOcrContent().length() + "字符" : "null"));

                if (docEntity != null && docEntity.getOcrContent() != null && !docEntity.getOcrContent().isEmpty()) {
                    Log.d(TAG, "从 DocumentEntity 加载 OCR 缓存");
                    return docEntity.getOcrContent();
                }

                Log.d(TAG, "DocumentEntity 无 ocrContent，尝试读取本地 txt 备份文件");
                String local = textBackupService.readOcrTextBackup(documentId);
                if (local != null && !local.isEmpty()) {
                    Log.d(TAG, "从本地 txt 备份文件加载 OCR 内容成功，长度: " + local.length());
                    return local;
                }

                Log.w(TAG, "本地 txt 备份文件也没有找到 OCR 内容");

                Log.d(TAG, "从云端获取 OCR 内容（formats.text）...");
                String cloudOcr = BuildersKt.runBlocking(
                        EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> textBackupService.fetchCloudOcrText(documentId, 10, 2000L,
                                continuation)
                );

                if (cloudOcr != null && !cloudOcr.isEmpty()) {
                    Log.d(TAG, "从云端获取 OCR 内容成功，长度: " + cloudOcr.length());
                    saveOcrContentAsync(cloudOcr);
                    return cloudOcr;
                } else {
                    Log.w(TAG, "从云端获取 OCR 内容失败或为空");
                }
            } else {
                TextExtractRepository repository = TextExtractRepository.Companion.getInstance(this);
                TextExtractEntity entity = BuildersKt.runBlocking(
                        EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> repository.getById(documentId, continuation)
                );
                if (entity != null && entity.getOcrContent() != null && !entity.getOcrContent().isEmpty()) {
                    Log.d(TAG, "从 TextExtractEntity 加载 OCR 缓存");
                    return entity.getOcrContent();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "查询本地缓存失败: " + e.getMessage(), e);
        }
        Log.w(TAG, "未找到任何 OCR 缓存内容");
        return null;
    }

    /**
     * 把数据库中第一页的图片路径更新为本地缓存路径。
     */
    private void updatePageLocalPathInDb(String localPath) {
        // Runs on the executor and blocks on the DAO. Only the first page in the returned order
        // changes: it is rebuilt with both path fields set to localPath and one boolean field set
        // to true, with every other field copied, and then written back.
        try {
            EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
            List<PageEntity> pages = BuildersKt.runBlocking(
                    context,
                    (scope, continuation) -> pageDao.getPagesByDocumentOnce(documentId, continuation)
            );
            if (pages != null && !pages.isEmpty()) {
                PageEntity page = pages.get(0);
                PageEntity updatedPage = new PageEntity(page.getId(), page.getDocumentId(), localPath, localPath,
                        page.getOrder(), page.getFilterMode(), page.getPolygon(), page.getCloudId(),
                        page.getOssUrl(), page.getOssThumbnailUrl(), true, page.getSyncStatus(), page.isDirty(),
                        page.getCloudUpdatedAt(), page.getOriginalImagePath());
                BuildersKt.runBlocking(context, (scope, continuation) -> pageDao.updatePage(updatedPage, continuation));
                Log.d(TAG, "数据库页面本地路径已更新: " + localPath);
            }
        } catch (Exception e) {
            Log.e(TAG, "更新数据库页面路径失败: " + e.getMessage(), e);
        }
    }

    /**
     * Called from cacheImageLocally on the executor thread, so the update is queued behind the
     * current task rather than run inline. After onDestroy it is skipped.
     */
    public final void updatePageLocalPath(String localPath) {
        if (documentId != null && !documentId.isEmpty()) {
            if (executor.isShutdown()) {
                Log.w(TAG, "Executor 已关闭，跳过更新页面路径");
                return;
            }
            executor.execute(() -> updatePageLocalPathInDb(localPath));
        }
    }

    /**
     * 导出完成后把临时 docx 拷贝到公共 Documents 目录，保证用户能在文件管理器中找到。
     */
    public final void saveToPublicDocuments(File wordFile) {
        // Failures are only logged, so the export still counts as successful and sharing
        // continues. Below Android Q the file is copied straight into the public Documents
        // subfolder. From Q on, a MediaStore row is inserted with IS_PENDING set to 1, filled, and
        // then set to 0, so other apps see only the complete file.
        try {
            String fileName = wordFile.getName();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                File downloadDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS);
                File appDir = new File(downloadDir, "KuaiTuTu");
                if (!appDir.exists()) appDir.mkdirs();

                File dest = new File(appDir, fileName);
                FileInputStream fis = new FileInputStream(wordFile);
                FileOutputStream fos = new FileOutputStream(dest);
                byte[] buffer = new byte[4096];
                int length;
                while ((length = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fis.close();
                fos.close();
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE,
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DOCUMENTS + "/KuaiTuTu");
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);

                // external_primary is the MediaStore volume name of primary shared storage. If
                // insert returns null, nothing is written.
                Uri uri = getContentResolver().insert(MediaStore.Files.getContentUri("external_primary"), values);
                if (uri != null) {
                    OutputStream os = getContentResolver().openOutputStream(uri);
                    if (os != null) {
                        FileInputStream fis = new FileInputStream(wordFile);
                        byte[] buffer = new byte[4096];
                        int length;
                        while ((length = fis.read(buffer)) != -1) {
                            os.write(buffer, 0, length);
                        }
                        fis.close();
                        os.close();
                    }
                    values.clear();
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    getContentResolver().update(uri, values, null, null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Save to public documents failed", e);
        }
    }

    /**
     * 导出期间禁用工具栏，避免重复触发互斥操作。
     */
    public final void setToolbarEnabled(boolean enable) {
        // The four button IDs must exist in the layout, because the findViewById results are used
        // without null checks.
        findViewById(R.id.btn_copy).setEnabled(enable);
        findViewById(R.id.btn_export).setEnabled(enable);
        findViewById(R.id.btn_translate).setEnabled(enable);
        findViewById(R.id.btn_confirm).setEnabled(enable);
    }

    /**
     * Posts to the UI thread, so background tasks and the PDF helper can call it directly.
     */
    public final void hideOcrLoading() {
        runOnUiThread(this::hideOcrLoadingViews);
    }

    private void hideOcrLoadingViews() {
        if (layoutOcrLoading != null) {
            layoutOcrLoading.setVisibility(View.GONE);
        }
        if (etContent != null) {
            etContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * showLoading and hideLoading go through runOnUiThread: on the UI thread they run at once, and
     * from a worker they are queued.
     */
    public final void showLoading() {
        runOnUiThread(() -> {
            if (loadingContainer != null) {
                loadingContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    public final void hideLoading() {
        runOnUiThread(() -> {
            if (loadingContainer != null) {
                loadingContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 把云端图片缓存到本地文档目录，并更新数据库中的页面路径。
     */
    @Nullable
    public final String cacheImageLocally(@Nullable Bitmap bitmap) {
        // Writes a JPEG at quality 90 to files/documents/image_cache/ID/image.jpg and overwrites
        // any earlier copy; resolveCloudImagePathInBackground checks this same path first. Returns
        // null when there is no bitmap or document ID, or on a write error.
        if (bitmap == null || documentId == null || documentId.isEmpty()) return null;

        try {
            File filesDir = getFilesDir();
            File userImageCacheDir = new File(filesDir, "documents/image_cache/" + documentId);
            if (!userImageCacheDir.exists()) {
                userImageCacheDir.mkdirs();
            }
            File imageFile = new File(userImageCacheDir, "image.jpg");

            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();

            updatePageLocalPath(imageFile.getAbsolutePath());
            return imageFile.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "保存图片到本地缓存失败: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 用以查看原始图片的控件的可见性
     */
    public final void updateCheckImageVisibility() {
        // Shows the button for any http(s) URL without checking whether it can be reached, and for
        // a local path only when the file exists.
        if (currentImagePath == null || currentImagePath.isEmpty()) {
            tvCheckImage.setVisibility(View.GONE);
            return;
        }

        boolean isCloudUrl = currentImagePath.startsWith("http://") || currentImagePath.startsWith("https://");
        if (isCloudUrl) {
            tvCheckImage.setVisibility(View.VISIBLE);
            return;
        }

        File localFile = new File(currentImagePath);
        if (localFile.exists()) {
            tvCheckImage.setVisibility(View.VISIBLE);
        } else {
            tvCheckImage.setVisibility(View.GONE);
        }
    }

    /**
     * 判断文本是否以“第1页”分页标记开头。
     */
    public static boolean isPagedText(@Nullable String text) {
        if (text == null) return false;
        String trimmed = text.trim();
        if (!trimmed.startsWith("第1页")) return false;
        // Once trimmed is known to start with 第1页 it is non-empty, so the second clause always
        // holds. The result is true when the trimmed text has 第1页, then optional whitespace, then
        // a line break. Example: 第1页 followed by a newline and text is paged; 第1页 alone is not.
        return trimmed.matches("(?s)^第1页\\s*\\n.*")
                && (trimmed.matches("(?s).*\\n\\s*第2页\\s*\\n.*") || trimmed.length() > 0);
    }

    /**
     * 标题带 PDF 文字提取前缀或文本带分页标记时，按多页文本处理。
     */
    public static boolean isPdfExtractText(String title, String text) {
        // A title with the PDF prefix wins even when the text has no markers. Callers in this
        // class pass a null title, so only the markers decide there.
        if (title != null && title.startsWith(PDF_TEXT_TITLE_PREFIX)) {
            return true;
        }
        return isPagedText(text);
    }

    /**
     * 编辑框文本是当前页的最新事实源，切页/保存前先写回 pageTexts。
     */
    public final void saveCurrentPageText(String text) {
        // Out-of-range indexes are ignored, so with an empty pageTexts this does nothing.
        if (!hasPages) return;
        if (currentPageIndex < 0 || currentPageIndex >= pageTexts.size()) return;
        pageTexts.set(currentPageIndex, text == null ? "" : text);
    }

    @Nullable
    public final String prepareTextForSave() {
        // In paged select mode the save keeps only the picked segments. pageTexts becomes one page
        // holding them, selections are cleared, the page nav is hidden, and the returned text is
        // 第1页, a newline, then the selection. Null, which callers treat as abort, means nothing
        // was picked.
        if (hasPages && segmentSelectMode) {
            String text = getSelectedTextOrToast();
            if (text == null) return null;
            pageTexts.clear();
            pageTexts.add(text);
            pageSelections.clear();
            currentPageIndex = 0;
            if (layoutPdfPageNav != null) layoutPdfPageNav.setVisibility(View.GONE);
            showCurrentPage();
            return joinAllPageTexts();
        }
        return collectCurrentText();
    }

    /**
     * Non-paged text is returned raw. Paged text is first flushed from the editor, so unsaved
     * edits on the current page are included, and then joined with 第N页 markers.
     */
    public final String collectCurrentText() {
        if (!hasPages) return etContent.getText().toString();
        saveCurrentPageText(etContent.getText().toString());
        return joinAllPageTexts();
    }

    /** 打开 PDF 识别范围选择。 */
    public final void openPdfRangeSelector(String pdfPath, String pdfTitle) {
        // Does nothing if initViews has not created the helper. The helper reports back through
        // the callback set up there, whose confirmCrop leads to recognizePdfRanges.
        if (pdfOcrHelper != null) {
            pdfOcrHelper.open(pdfPath, pdfTitle);
        }
    }

    /**
     * A null range list makes cropPageBitmap return every page whole.
     */
    public final void recognizePdf(String pdfPath, String pdfTitle) {
        recognizePdfRanges(pdfPath, pdfTitle, null);
    }

    /**
     * 按选定范围在后台识别 PDF 各页。
     */
    public final void recognizePdfRanges(String pdfPath, String pdfTitle, @Nullable ArrayList<RectF> pageRanges) {
        // Shows the OCR loading panel at once, then queues runPdfOcr on the executor, which posts
        // progress back page by page.
        showOcrLoading("正在识别PDF文字...");
        executor.execute(() -> runPdfOcr(pdfPath, pageRanges, pdfTitle));
    }

    /**
     * 在后台线程翻译文本，结果回填到弹窗。
     */
    public final void translate(String text, TranslationResultDialog dialog) {
        // The model download and the translation both block the executor thread, so they wait
        // behind any queued OCR and delay the tasks that come after them.
        if (executor.isShutdown()) {
            Log.w(TAG, "Executor 已关闭，跳过翻译");
            return;
        }

        executor.execute(() -> runTranslation(text, dialog));
    }

    /**
     * The direction and its label are worked out from the text first. A failed model download is
     * only logged and the translation is tried anyway. An exception from the translation reaches
     * onTranslationFailed, which maps model and network messages to hints.
     */
    private void runTranslation(String text, TranslationResultDialog dialog) {
        try {
            TranslationManager.Direction direction = translationManager.detectDirection(text);
            String directionLabel = translationManager.getDirectionLabel(direction);
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> translationManager.downloadModel(direction, false, continuation));
            } catch (Exception e) {
                Log.d(TAG, "Model already downloaded or download in progress: " + e.getMessage());
            }
            String translatedText = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> translationManager.translate(text, direction, continuation));
            runOnUiThread(() -> onTranslationFinished(dialog, text, translatedText, directionLabel));
        } catch (Exception e) {
            Log.e(TAG, "Translation failed: " + e.getMessage(), e);
            runOnUiThread(() -> onTranslationFailed(e, dialog));
        }
    }

    public final void setSegmentBarVisible(boolean show) {
        if (layoutSegment != null) {
            layoutSegment.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    public final Bitmap renderPdfPage(PdfRenderer renderer, int pageIndex) {
        PdfRenderer.Page page = null;
        try {
            page = renderer.openPage(pageIndex);
            // Renders at twice the page's point size, then scales down so the longer side is at
            // most 2200 px. Example: 595x842 becomes 1190x1684, which is under the cap, so the
            // scale stays 1. 1224x1584 becomes 2448x3168, and a scale of 2200/3168 gives
            // 1700x2200.
            float baseScale = 2.0f;
            int maxSize = 2200;
            int renderWidth = Math.max(1, Math.round(page.getWidth() * baseScale));
            int renderHeight = Math.max(1, Math.round(page.getHeight() * baseScale));
            float scale = Math.min(1f, (float) maxSize / Math.max(renderWidth, renderHeight));
            renderWidth = Math.max(1, Math.round(renderWidth * scale));
            renderHeight = Math.max(1, Math.round(renderHeight * scale));

            Bitmap pageBitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888);
            // A new ARGB bitmap starts transparent, so it is filled white first. Otherwise any
            // area the page does not paint would reach OCR as transparent pixels.
            pageBitmap.eraseColor(Color.WHITE);
            page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return pageBitmap;
        } catch (Exception e) {
            Log.e(TAG, "PDF页面渲染失败: page=" + (pageIndex + 1), e);
            return null;
        } finally {
            // The page is closed in finally because PdfRenderer allows only one open page at a
            // time; without closing it, the next openPage would fail.
            if (page != null) {
                try {
                    page.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Nullable
    public final String recognizePageText(@Nullable Bitmap bitmap) {
        // Blocks the caller on the remote OCR call. A null list or any exception gives null, which
        // runPdfOcr replaces with the not-recognised placeholder.
        try {
            List<com.zalsavo.kuaitutu.data.remote.dto.QuarkOCRInfo> texts = BuildersKt.runBlocking(
                    EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> ocrRemoteService.recognize(bitmap, continuation)
            );
            return texts == null ? null : ocrRemoteService.extractText(texts);
        } catch (Exception e) {
            Log.e(TAG, "PDF页面 OCR 识别异常: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 下载云端图片并缓存到本地后进行 OCR。
     */
    private void downloadAndRecognizeInBackground(String imageUrl) {
        // Runs on the executor. The bitmap is written to disk before the OCR step is queued,
        // because runBitmapOcr recycles it when done. A failed cache write only skips the path
        // update, and OCR still runs.
        try {
            Log.d(TAG, "开始下载云端图片: " + imageUrl);
            Bitmap bitmap = downloadBitmap(imageUrl);
            if (bitmap != null) {
                Log.d(TAG, "云端图片下载成功");
                String localPath = cacheImageLocally(bitmap);
                if (localPath != null) {
                    Log.d(TAG, "图片已缓存到本地: " + localPath);
                    runOnUiThread(() -> onImageCached(localPath));
                }
                Log.d(TAG, "开始OCR识别");
                runOnUiThread(() -> onCloudImageDownloaded(bitmap));
            } else {
                runOnUiThread(this::onCloudImageDownloadEmpty);
            }
        } catch (Exception e) {
            Log.e(TAG, "下载云端图片失败: " + e.getMessage(), e);
            runOnUiThread(() -> onCloudImageDownloadFailed(e));
        }
    }

    /**
     * Points the check-image button at the new local file, so the preview no longer needs the
     * network.
     */
    private void onImageCached(@Nullable String localPath) {
        if (isFinishing() || isDestroyed()) return;
        currentImagePath = localPath;
        updateCheckImageVisibility();
    }

    /**
     * Skips a missing ID, null content or a shut-down executor. The queued task persists the text
     * only for cloud IDs.
     */
    public final void saveOcrContentAsync(String ocrContent) {
        if (documentId == null || documentId.isEmpty() || ocrContent == null) return;
        if (executor.isShutdown()) {
            Log.w(TAG, "Executor 已关闭，跳过保存 OCR 内容");
            return;
        }
        executor.execute(() -> saveOcrContentToLocal(ocrContent));
    }

    /**
     * Null is copied as an empty string. The toast appears only when the clipboard service is
     * available.
     */
    public final void copyToClipboard(@Nullable String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("OCR Result", text != null ? text : "");
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            FloatingToast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    // ========== VIP ==========

    public final void maybeShowVipPopup() {
        // Schedules at most one popup load per activity instance and none for VIP users. The
        // earliest display time is one second from now on the elapsedRealtime clock, which keeps
        // counting through sleep and ignores wall-clock changes.
        if (popupScheduled) return;
        if (AuthTokenStore.LocalDocumentCacheChecker.INSTANCE.isVip(this)) return;

        popupScheduled = true;
        long earliestShowTime = SystemClock.elapsedRealtime() + ONE_SECOND_MS;
        loadActivityPopup(earliestShowTime);
    }

    /**
     * 非 VIP 时弹出升级弹窗。
     */
    public final boolean ensureVip() {
        // Reads the stored VIP flag. Non-VIP users get the upgrade dialog with the home_vip_card
        // source tag, and false is returned.
        if (AuthTokenStore.LocalDocumentCacheChecker.INSTANCE.isVip(this)) {
            return true;
        }
        VipUpgradeDialog.Companion.newInstance("home_vip_card").show(getSupportFragmentManager(), "VipUpgradeDialog");
        return false;
    }

    /**
     * Uses its own named thread instead of the executor, so fetching popups does not wait behind
     * OCR or export.
     */
    public final void loadActivityPopup(long earliestShowTime) {
        final ActivityPopupRepository repository = this.documentRepository;
        if (repository == null || isFinishing() || isDestroyed()) return;

        new Thread(() -> loadActivityPopupInBackground(repository, earliestShowTime),
                "text_selection_popup_loader").start();
    }

    /**
     * Fetches popups for the share slot, lets ShareActivityPopupHelper pick one, and shows it no
     * earlier than its effective time. Example: the earliest time is now plus 1000 ms, the fetch
     * took 300 ms and the helper keeps that time, so the delay is 700 ms and the popup is posted
     * to mainHandler. A zero or negative delay shows it at once. Errors are only logged.
     */
    private void loadActivityPopupInBackground(@NonNull ActivityPopupRepository repository, long earliestShowTime) {
        try {
            List<ActivityPopupDto.PopupItem> popups = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> repository.getPopupsToShow("share", continuation));
            if (popups == null || popups.isEmpty()) {
                Log.d(TAG, "yyy ActivityPopup/load fetched: count=0");
                return;
            }
            StringBuilder ids = new StringBuilder();
            for (ActivityPopupDto.PopupItem popup : popups) {
                if (ids.length() > 0) ids.append(",");
                ids.append(popup.getId());
            }
            Log.d(TAG, "yyy ActivityPopup/load fetched: count=" + popups.size() + ", ids=" + ids);

            ActivityPopupDto.PopupItem selected = ShareActivityPopupHelper.findEligiblePopup(popups);
            if (selected == null) {
                Log.d(TAG, "yyy ActivityPopup/load selected: popupId=null");
                return;
            }

            Log.d(TAG, "yyy ActivityPopup/load selected: popupId=" + selected.getId());
            long delay = ShareActivityPopupHelper.effectiveShowTime(earliestShowTime, selected)
                    - SystemClock.elapsedRealtime();
            if (delay > 0) {
                mainHandler.postDelayed(() -> postShowPopup(selected, repository), delay);
            } else {
                runOnUiThread(() -> showActivityPopup(selected, repository));
            }
        } catch (Exception e) {
            Log.e(TAG, "yyy ActivityPopup/load failed", e);
        }
    }

    /**
     * This already runs on the main thread through mainHandler, so runOnUiThread shows the popup
     * at once.
     */
    private void postShowPopup(@NonNull ActivityPopupDto.PopupItem popup, @NonNull ActivityPopupRepository repository) {
        runOnUiThread(() -> showActivityPopup(popup, repository));
    }

    private void showActivityPopup(@NonNull ActivityPopupDto.PopupItem popup,
            @NonNull ActivityPopupRepository repository) {
        ShareActivityPopupHelper.showSharePopup(this, popup, repository);
    }

    /**
     * 保存为文档：已有文档 ID 时更新内容，否则以当前图片创建新文档。
     */
    public final void saveDocument() {
        // Empty text skips saving and just leaves, except in a multi-page preview. An existing ID
        // updates its record on a new thread. Otherwise a new document is created from
        // currentImagePath, titled with a prefix chosen by hasPages plus epoch millis. With
        // neither an ID nor an image, only a failure toast is shown.
        String textBeforeSave = prepareTextForSave();
        if (textBeforeSave == null) {
            return;
        }
        if (textBeforeSave.isEmpty()) {
            if (!isFromPreviewMultiPage()) {
                returnToMain();
            }
            return;
        }

        if (documentId != null && !documentId.isEmpty()) {
            TextExtractRepository repository = TextExtractRepository.Companion.getInstance(this);
            new Thread(() -> saveDocumentInBackground(repository, textBeforeSave)).start();
        } else if (currentImagePath != null && !currentImagePath.isEmpty()) {
            textBackupService.saveTextExtractDocument(
                    currentImagePath,
                    (hasPages ? PDF_TEXT_TITLE_PREFIX : "文字提取_") + System.currentTimeMillis(),
                    textBeforeSave,
                    null,
                    this::onDocumentCreated,
                    this::onCreateDocumentFailed
            );
        } else {
            FloatingToast.makeText(this, "保存失败：缺少图片路径", Toast.LENGTH_SHORT).show();
        }
    }

    private void onCreateDocumentFailed(@NonNull Exception e) {
        e.printStackTrace();
        FloatingToast.makeText(this, "保存失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps the new ID, so a second confirm updates this document instead of creating another.
     */
    private void onDocumentCreated(@NonNull com.zalsavo.kuaitutu.domain.model.Document document) {
        documentId = document.getId();
        FloatingToast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        sendBroadcast(new Intent("com.zalsavo.kuaitutu.DOCUMENT_SAVED"));
        if (!isFromPreviewMultiPage()) {
            returnToMain();
        }
    }

    /**
     * Hides the keyboard the same way hideKeyboard does before the text is read. Unlike
     * saveDocument, empty text is still written when an ID exists, and with no ID only the success
     * toast is shown.
     */
    public final void saveEditedText() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && etContent != null) {
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        }
        if (etContent != null) {
            etContent.clearFocus();
        }

        String textBeforeSave = prepareTextForSave();
        if (textBeforeSave == null) {
            return;
        }

        if (documentId != null && !documentId.isEmpty()) {
            TextExtractRepository repository = TextExtractRepository.Companion.getInstance(this);
            new Thread(() -> saveEditsInBackground(repository, textBeforeSave)).start();
        } else {
            FloatingToast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    private static void logCloudSyncFailure(@NonNull Exception e) {
        Log.w(TAG, "同步 OCR 文本到云端失败: " + e.getMessage());
    }

    /**
     * The sync result carries no data, so only the document ID is logged.
     */
    private void onCloudTextSynced(Unit result) {
        Log.d(TAG, "OCR 文本已同步到云端 formats.text: " + documentId);
    }

    /**
     * Used after the OCR auto-save. It adopts the created ID and, when the document has keywords,
     * takes the first keyword's image path as currentImagePath, so the check-image button follows
     * it.
     */
    private void onCloudSaveSuccess(@NonNull com.zalsavo.kuaitutu.domain.model.Document document) {
        documentId = document.getId();
        if (!document.getKeywords().isEmpty()) {
            com.zalsavo.kuaitutu.domain.model.DocumentKeyword firstKeyword = (com.zalsavo.kuaitutu.domain.model.DocumentKeyword) document.getKeywords().get(0);
            currentImagePath = firstKeyword.getImagePath();
            updateCheckImageVisibility();
        }
        sendBroadcast(new Intent("com.zalsavo.kuaitutu.DOCUMENT_SAVED"));
        Log.d(TAG, "文字提取文档已保存到云端: " + documentId);
    }

    private static void onCloudSaveFailure(@NonNull Exception e) {
        Log.e(TAG, "保存到云端失败: " + e.getMessage());
    }

    /**
     * OCR 成功后把识别结果保存为云端文档。
     */
    public final void saveOcrToCloud(String ocrImagePath, String ocrContent) {
        // The title is the prefix plus the local date and time in yyyyMMdd_HHmmss form. hasPages
        // picks the PDF prefix, so a later isPdfExtractText check on the title treats the document
        // as paged.
        String title = (hasPages ? PDF_TEXT_TITLE_PREFIX : "文字提取_")
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        textBackupService.saveTextExtractDocument(
                ocrImagePath,
                title,
                ocrContent,
                null,
                this::onCloudSaveSuccess,
                TextSelectionActivity::onCloudSaveFailure
        );
    }

    /**
     * Null bitmaps are handled here, so the local-decode path and the download path end in the
     * same read-failed hint. After onDestroy the OCR request is dropped without a message.
     */
    public final void recognizeBitmap(@Nullable Bitmap bitmap) {
        if (bitmap == null) {
            hideLoading();
            etContent.setHint("读取图片失败");
            FloatingToast.makeText(this, "无法读取图片进行识别", Toast.LENGTH_SHORT).show();
            return;
        }
        if (executor.isShutdown()) {
            Log.w(TAG, "Executor 已关闭，跳过 OCR 识别");
            return;
        }

        executor.execute(() -> runBitmapOcr(bitmap));
    }

    /**
     * Runs on the executor. An exception from the OCR call itself is logged and becomes a null
     * result, shown as nothing recognised rather than as a failure; only later exceptions reach
     * onBitmapOcrFailed. The bitmap is recycled in both cases, so callers must not use it
     * afterwards.
     */
    private void runBitmapOcr(Bitmap bitmap) {
        String result = null;
        try {
            List<com.zalsavo.kuaitutu.data.remote.dto.QuarkOCRInfo> texts;
            try {
                texts = BuildersKt.runBlocking(
                        EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> ocrRemoteService.recognize(bitmap, continuation)
                );
            } catch (Exception e) {
                Log.e(TAG, "OCR 识别异常: " + e.getMessage(), e);
                texts = null;
            }
            if (texts != null) {
                result = ocrRemoteService.extractText(texts);
            }
            try {
                if (!bitmap.isRecycled()) bitmap.recycle();
            } catch (Exception ignored) {
            }
            final String resultText = result;
            runOnUiThread(() -> onBitmapOcrFinished(resultText));
        } catch (Exception e) {
            Log.e(TAG, "本地 OCR 失败: " + e.getMessage(), e);
            if (bitmap != null && !bitmap.isRecycled()) {
                try {
                    bitmap.recycle();
                } catch (Exception ignored) {
                }
            }
            runOnUiThread(() -> onBitmapOcrFailed(e));
        }
    }

    /**
     * When logged out no cloud save happens, and the text stays only in the editor until the user
     * saves it.
     */
    public final void syncOcrIfLoggedIn(String localPath, String newOcrContent) {
        if (AuthTokenStore.LocalDocumentCacheChecker.INSTANCE.isLoggedIn(this)) {
            saveOcrToCloud(localPath, newOcrContent);
        }
    }

    /**
     * 返回：未登录且有内容时提示未保存，否则直接关闭。
     */
    public final void handleBack() {
        // collectCurrentText also flushes the current page. Logged-in users leave without a
        // prompt; logged-out users with text get the unsaved dialog.
        String ocrContent = collectCurrentText();

        if (!AuthTokenStore.LocalDocumentCacheChecker.INSTANCE.isLoggedIn(this) && !ocrContent.isEmpty()) {
            showUnsavedConfirmDialog();
        } else {
            finish();
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes the activities
     * above it, instead of stacking a new one.
     */
    public final void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 进入多页模式并显示第一页。
     */
    public final void setPageTexts(ArrayList<String> texts) {
        // Enters paged mode even for a single page, which adds 第N页 markers to saved text; the page
        // nav is shown only when there is more than one page. The list is copied, so callers can
        // keep their own.
        hasPages = true;
        pageTexts.clear();
        pageTexts.addAll(texts);
        pageSelections.clear();
        currentPageIndex = 0;

        if (layoutPdfPageNav != null) {
            layoutPdfPageNav.setVisibility(pageTexts.size() > 1 ? View.VISIBLE : View.GONE);
        }

        showCurrentPage();
    }

    // ========== 分段选择 ==========

    /**
     * 切换“完整/选择”分段模式。
     */
    public final void switchSegmentMode(boolean full) {
        // The selection is saved before the flag flips, because saveCurrentSelection acts only
        // while select mode is still on.
        saveCurrentSelection();
        boolean wasSelectMode = segmentSelectMode;
        segmentSelectMode = !full;
        if (full) {
            tvSegmentFull.setBackgroundResource(R.drawable.bg_segment_selected);
            tvSegmentFull.setTextColor(ColorResolver.getColor(this, R.color.white));
            tvSegmentSelect.setBackground(null);
            tvSegmentSelect.setTextColor(ColorResolver.getColor(this, R.color.common_text_color));

            etContent.setVisibility(View.VISIBLE);
            scrollSelectable.setVisibility(View.GONE);

            // Leaving select mode copies the layout's full text back only in paged mode. The
            // watcher is suppressed during the copy, so the page's saved selection survives.
            if (selectableTextLayout != null && wasSelectMode) {
                String currentText = selectableTextLayout.getFullText();
                if (hasPages && currentText != null) {
                    saveCurrentPageText(currentText);
                    suppressTextWatcher = true;
                    etContent.setText(currentText);
                    etContent.setSelection(etContent.getText().length());
                    suppressTextWatcher = false;
                    updateCharCount(currentText);
                }
            }
        } else {
            tvSegmentFull.setBackground(null);
            tvSegmentFull.setTextColor(ColorResolver.getColor(this, R.color.common_text_color));
            tvSegmentSelect.setBackgroundResource(R.drawable.bg_segment_selected);
            tvSegmentSelect.setTextColor(ColorResolver.getColor(this, R.color.white));

            etContent.setVisibility(View.GONE);
            scrollSelectable.setVisibility(View.VISIBLE);
            // Entering select mode rebuilds the selectable layout from the editor text, and
            // setSegmentText restores this page's saved picks.
            setSegmentText(etContent.getText().toString());
        }
    }

    /**
     * Restores selections only in paged select mode, then scrolls to the top so a newly shown page
     * starts at its beginning.
     */
    public final void setSegmentText(@Nullable String text) {
        if (selectableTextLayout == null) return;
        selectableTextLayout.setText(text == null ? "" : text);
        if (hasPages && segmentSelectMode) {
            restoreSelection();
        }
        if (scrollSelectable != null) {
            scrollSelectable.scrollTo(0, 0);
        }
    }

    @Nullable
    public final String getSelectedTextOrToast() {
        // A missing layout counts as no selection. A null return always comes with the toast, so
        // callers just stop.
        String text = selectableTextLayout != null ? selectableTextLayout.getSelectedText() : "";
        if (text == null || text.isEmpty()) {
            FloatingToast.makeText(this, "请先选择要保留的文字", Toast.LENGTH_SHORT).show();
            return null;
        }
        return text;
    }

    /**
     * 复制按钮：按分页和分段模式决定复制内容。
     */
    private void onCopyClick(View v) {
        // Paged select mode needs a selection and otherwise copies nothing. Unpaged select mode
        // falls back to the full text when nothing is picked.
        if (hasPages) {
            if (segmentSelectMode) {
                String text = getSelectedTextOrToast();
                if (text != null) {
                    copyToClipboard(text);
                }
            } else {
                copyToClipboard(collectCurrentText());
            }
            return;
        }
        String selectedText;
        if (segmentSelectMode) {
            if (selectableTextLayout != null) {
                selectedText = selectableTextLayout.getSelectedText();
                if (selectedText == null || selectedText.isEmpty()) {
                    selectedText = collectCurrentText();
                }
            } else {
                selectedText = collectCurrentText();
            }
        } else {
            selectedText = collectCurrentText();
        }
        copyToClipboard(selectedText);
    }

    /**
     * 翻译按钮：选择模式翻译选中文字，否则翻译全部文字。
     */
    public final void showTranslation() {
        // Select mode translates only the picked text, paged or not. Otherwise the whole text is
        // translated, joined with page markers in paged mode. The dialog opens in its loading
        // state before the work is queued, and translate fills it in later.
        String selectedText;
        if (segmentSelectMode) {
            if (selectableTextLayout == null) {
                FloatingToast.makeText(this, "请先选择要翻译的文字", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedText = selectableTextLayout.getSelectedText();
            if (selectedText == null || selectedText.isEmpty()) {
                FloatingToast.makeText(this, "请先选择要翻译的文字", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            selectedText = collectCurrentText();
            if (selectedText.isEmpty()) {
                FloatingToast.makeText(this, "没有可翻译的内容", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        TranslationResultDialog dialog = TranslationResultDialog.Companion.newInstanceLoading();
        dialog.show(getSupportFragmentManager(), "TranslationResultDialog");
        translate(selectedText, dialog);
    }

    /**
     * Runs on the executor. loadIntentExtras queues it before any cache lookup, so the single
     * thread finishes path resolution first.
     */
    public final void resolveCloudImagePath(String imagePath) {
        executor.execute(() -> resolveCloudImagePathInBackground(imagePath));
    }

    /**
     * Acts only in paged select mode. An empty selection removes the entry, so restoreSelection
     * later clears the layout for this page.
     */
    public final void saveCurrentSelection() {
        if (hasPages && segmentSelectMode && selectableTextLayout != null) {
            int[] selected = selectableTextLayout.getSelectedIndices();
            if (selected.length == 0) {
                pageSelections.remove(currentPageIndex);
            } else {
                pageSelections.put(currentPageIndex, selected);
            }
        }
    }

    /**
     * A page with no entry gets an empty index array, which clears any selection left over from
     * another page.
     */
    public final void restoreSelection() {
        if (selectableTextLayout == null) return;
        int[] indices = pageSelections.get(currentPageIndex);
        selectableTextLayout.setSelectedIndices(indices != null ? indices : new int[0]);
    }

    /**
     * Runs on the executor. Each page gets a progress post, a render, the crop, OCR and recycling;
     * a failed render adds a placeholder, so page i stays at index i. The first crop is saved as
     * the preview image, which becomes the document image. The local list shadows the field and is
     * copied by setPageTexts on the UI thread.
     */
    private void runPdfOcr(String pdfPath, @Nullable ArrayList<RectF> pageRanges, String pdfTitle) {
        ParcelFileDescriptor fd = null;
        PdfRenderer renderer = null;
        try {
            File file = new File(pdfPath);
            if (!file.exists()) {
                runOnUiThread(this::onPdfMissing);
                return;
            }

            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            int pageCount = renderer.getPageCount();
            // A PDF with no pages ends here, and the finally block still closes the renderer and
            // the descriptor.
            if (pageCount <= 0) {
                runOnUiThread(this::onPdfEmpty);
                return;
            }

            ArrayList<String> pageTexts = new ArrayList<>();
            String previewPath = null;

            for (int i = 0; i < pageCount; i++) {
                int pageIndex = i;
                runOnUiThread(() -> showPdfProgress(pageIndex + 1, pageCount));

                Bitmap pageBitmap = renderPdfPage(renderer, i);
                if (pageBitmap == null) {
                    pageTexts.add("识别失败：页面渲染失败");
                    continue;
                }

                Bitmap targetBitmap = cropPageBitmap(pageBitmap, pageRanges, i);
                if (previewPath == null && targetBitmap != null) {
                    previewPath = savePdfPreviewImage(targetBitmap, pdfTitle);
                }

                String pageText = recognizePageText(targetBitmap != null ? targetBitmap : pageBitmap);
                pageTexts.add(pageText == null || pageText.trim().isEmpty() ? "未识别到文字" : pageText);

                try {
                    // The crop is recycled only when it is a different object from the page
                    // bitmap, because cropPageBitmap may return the page bitmap itself.
                    if (targetBitmap != null && targetBitmap != pageBitmap && !targetBitmap.isRecycled()) {
                        targetBitmap.recycle();
                    }
                    if (!pageBitmap.isRecycled()) pageBitmap.recycle();
                } catch (Exception ignored) {
                }
            }

            String allText = joinPageTexts(pageTexts);
            String finalPreviewPath = previewPath;
            runOnUiThread(() -> onPdfOcrFinished(allText, pageTexts, finalPreviewPath));

        } catch (Exception e) {
            Log.e(TAG, "PDF OCR 识别失败: " + e.getMessage(), e);
            runOnUiThread(() -> onPdfOcrFailed(e));
        } finally {
            try {
                // The renderer is closed before its file descriptor.
                if (renderer != null) renderer.close();
                if (fd != null) fd.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** 把识别范围的第一张页面图保存为预览图。 */
    public final String savePdfPreviewImage(Bitmap bitmap, String pdfTitle) {
        // Characters other than letters, digits, dot, underscore and hyphen become underscores, so
        // 报告.pdf gives __.pdf; epoch millis keep the names unique. Returns null if the folder
        // cannot be created or the write fails.
        try {
            File dir = new File(getCacheDir(), "pdf_text_extract_preview");
            if (!dir.exists() && !dir.mkdirs()) return null;

            String safeTitle = pdfTitle != null ? pdfTitle.replaceAll("[^a-zA-Z0-9._-]", "_") : "pdf";
            File outFile = new File(dir, safeTitle + "_" + System.currentTimeMillis() + ".png");

            try (FileOutputStream out = new FileOutputStream(outFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return outFile.exists() ? outFile.getAbsolutePath() : null;
        } catch (Exception e) {
            Log.w(TAG, "保存PDF预览图失败: " + e.getMessage(), e);
            return null;
        }
    }

    private void onPdfMissing() {
        hideOcrLoading();
        etContent.setHint("PDF文件不存在");
        FloatingToast.makeText(this, "PDF文件不存在", Toast.LENGTH_SHORT).show();
    }

    private void onPdfEmpty() {
        hideOcrLoading();
        etContent.setHint("PDF没有可识别页面");
        FloatingToast.makeText(this, "PDF没有可识别页面", Toast.LENGTH_SHORT).show();
    }

    /**
     * Example: page 2 of 5 shows 正在识别第2/5页...; the posts are queued in page order, so the hint
     * advances page by page.
     */
    private void showPdfProgress(int current, int total) {
        showOcrLoading("正在识别第" + current + "/" + total + "页...");
    }

    /**
     * Results are dropped once the activity is finishing or destroyed.
     */
    private void onTranslationFinished(TranslationResultDialog dialog, String originalText, String translatedText,
            String direction) {
        if (isFinishing() || isDestroyed()) return;
        dialog.updateResult(originalText, translatedText, direction);
    }

    private void onConfirmBackClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        finish();
    }

    /**
     * After login, saveDocument runs with the current text, the same as in the confirm flow.
     */
    private void onGoLoginClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        showLoginSheet(this::saveDocument);
    }

    private void onCheckImageClick(View v) {
        previewImage();
    }

    /**
     * Messages are matched by substring, and model is checked before network, so a message that
     * mentions both gets the model hint.
     */
    private void onTranslationFailed(Exception e, TranslationResultDialog dialog) {
        if (isFinishing() || isDestroyed()) return;
        String errorMsg = "翻译失败";
        if (e.getMessage() != null) {
            if (e.getMessage().contains("model") || e.getMessage().contains("Model")) {
                errorMsg = "翻译模型未下载，请检查网络后重试";
            } else if (e.getMessage().contains("network") || e.getMessage().contains("Network")) {
                errorMsg = "网络连接失败，请检查网络后重试";
            }
        }
        dialog.showError(errorMsg);
    }

    /**
     * 解析云端文档的图片路径：优先本地缓存目录，其次数据库中的本地路径、OSS 地址或图片 URL。
     */
    private void resolveCloudImagePathInBackground(String intentImagePath) {
        // Runs on the executor. The order is: the cached image.jpg for this ID; the first page's
        // local imagePath if that file exists; its ossUrl; the intent path when imagePath is not a
        // URL; otherwise the imagePath URL. Choosing a URL sets usedCloudUrl, so
        // applyResolvedImagePath starts background caching. Example: no cache, an https imagePath
        // and an empty ossUrl give that URL plus caching.
        try {
            File userImageFile = new File(getFilesDir(), "documents/image_cache/" + documentId + "/image.jpg");
            boolean usedCloudUrl = false;
            String ocrImageUrl = null;
            String finalPath;

            if (userImageFile.exists()) {
                finalPath = userImageFile.getAbsolutePath();
                Log.d(TAG, "使用本地缓存目录图片: " + finalPath);
            } else {
                List<PageEntity> pages = BuildersKt.runBlocking(
                        EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> pageDao.getPagesByDocumentOnce(documentId, continuation)
                );
                if (pages != null && !pages.isEmpty()) {
                    PageEntity page = pages.get(0);
                    String localCachePath = page.getImagePath();
                    if (localCachePath != null && !localCachePath.startsWith("http")
                            && new File(localCachePath).exists()) {
                        Log.d(TAG, "使用数据库本地缓存图片: " + localCachePath);
                        finalPath = localCachePath;
                    } else {
                        finalPath = page.getOssUrl();
                        if (finalPath != null && !finalPath.isEmpty()) {
                            Log.d(TAG, "使用 OSS URL: " + finalPath);
                            ocrImageUrl = finalPath;
                            usedCloudUrl = true;
                        } else if (localCachePath == null || !localCachePath.startsWith("http")) {
                            finalPath = intentImagePath;
                        } else {
                            Log.d(TAG, "使用 imagePath URL: " + localCachePath);
                            finalPath = localCachePath;
                            ocrImageUrl = finalPath;
                            usedCloudUrl = true;
                        }
                    }
                } else {
                    finalPath = intentImagePath;
                }
            }

            // An empty result falls back to the intent path, which is also cached later if it is
            // an http URL. On any exception only the intent path is applied, and no caching
            // happens.
            if (finalPath == null || finalPath.isEmpty()) {
                finalPath = intentImagePath;
                if (intentImagePath != null && intentImagePath.startsWith("http")) {
                    ocrImageUrl = intentImagePath;
                    usedCloudUrl = true;
                }
            }

            final String fPath = finalPath;
            final boolean fUseCloudUrl = usedCloudUrl;
            final String fOcrUrl = ocrImageUrl;
            runOnUiThread(() -> applyResolvedImagePath(fPath, fUseCloudUrl, fOcrUrl));
        } catch (Exception e) {
            Log.e(TAG, "解析云端文档图片路径失败: " + e.getMessage(), e);
            runOnUiThread(() -> applyImagePath(intentImagePath));
        }
    }

    /**
     * The path, possibly a URL, is set at once so the preview works; fetchOssImage later swaps in
     * the local file.
     */
    private void applyResolvedImagePath(String newPath, boolean useCloudUrl, @Nullable String ossUrl) {
        currentImagePath = newPath;
        updateCheckImageVisibility();
        if (useCloudUrl && ossUrl != null) {
            fetchOssImage(ossUrl);
        }
    }

    private void applyImagePath(@Nullable String newPath) {
        currentImagePath = newPath;
        updateCheckImageVisibility();
    }

    /**
     * 对云端图片签名后在后台下载并缓存到本地。
     */
    public final void fetchOssImage(String ossUrl) {
        // Signing runs asynchronously. On success the download and caching are queued on the
        // executor; on failure nothing is cached and currentImagePath stays the URL.
        ossManager.generateSignedUrlJava(
                ossUrl,
                signedUrl -> {
                    if (executor.isShutdown()) {
                        Log.w(TAG, "Executor 已关闭，跳过缓存图片");
                        return Unit.INSTANCE;
                    }
                    executor.execute(() -> cacheSignedImage(signedUrl));
                    return Unit.INSTANCE;
                },
                error -> {
                    Log.w(TAG, "图片URL签名失败，跳过缓存");
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * On success currentImagePath is set to the local file on the UI thread; a failed download or
     * write leaves it unchanged.
     */
    private void cacheSignedImage(String imageUrl) {
        try {
            Log.d(TAG, "后台下载图片进行缓存: " + imageUrl);
            Bitmap bitmap = downloadBitmap(imageUrl);
            if (bitmap != null) {
                String localPath = cacheImageLocally(bitmap);
                if (localPath != null) {
                    Log.d(TAG, "后台图片缓存成功: " + localPath);
                    runOnUiThread(() -> currentImagePath = localPath);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "后台缓存图片失败: " + e.getMessage());
        }
    }

    public final void downloadAndRecognize(String imageUrl) {
        if (executor.isShutdown()) {
            Log.w(TAG, "Executor 已关闭，跳过下载图片");
            return;
        }
        executor.execute(() -> downloadAndRecognizeInBackground(imageUrl));
    }

    /**
     * 通过 HTTP GET 下载图片，失败时返回 null。
     */
    public final Bitmap downloadBitmap(String imageUrl) {
        // The connect timeout is 15 s and the read timeout 30 s, and only HTTP 200 is accepted.
        // Every error, and undecodable data for which decodeStream returns null, ends in null, so
        // callers need only a null check.
        InputStream stream = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                Log.e(TAG, "下载图片HTTP错误: " + responseCode);
                return null;
            }
            stream = connection.getInputStream();
            return BitmapFactory.decodeStream(stream);
        } catch (SocketTimeoutException e) {
            Log.e(TAG, "下载图片超时: " + e.getMessage());
            return null;
        } catch (UnknownHostException e) {
            Log.e(TAG, "无法解析主机: " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e(TAG, "下载图片IO异常: " + e.getMessage());
            return null;
        } catch (Exception e) {
            Log.e(TAG, "下载图片失败: " + e.getMessage(), e);
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 缩略图路径换成同目录下的原图路径。
     */
    public final String resolveOriginalImagePath(String path) {
        // Example: for /x/thumb_1.jpg, /x/image.jpg is used if it exists. Otherwise the first
        // non-thumb .jpg that listFiles returns is used, and that order is not defined. If neither
        // is found, the path comes back unchanged.
        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            String name = file.getName();
            if (name.equals("thumb.jpg") || name.startsWith("thumb")) {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    File originalFile = new File(parentFile, "image.jpg");
                    if (originalFile.exists()) {
                        Log.d(TAG, "使用原图: " + originalFile.getAbsolutePath());
                        return originalFile.getAbsolutePath();
                    }
                    File[] files = parentFile.listFiles((dir, fileName) ->
                            fileName.toLowerCase().endsWith(".jpg") && !fileName.toLowerCase().startsWith("thumb"));
                    if (files != null && files.length > 0) {
                        Log.d(TAG, "使用原图: " + files[0].getAbsolutePath());
                        path = files[0].getAbsolutePath();
                    }
                }
            }
        }
        return path;
    }

    /**
     * Hides the editor while the loading panel is visible; hideOcrLoadingViews reverses both.
     */
    private void showOcrLoadingViews(String hint) {
        if (layoutOcrLoading != null) {
            layoutOcrLoading.setVisibility(View.VISIBLE);
        }
        if (tvOcrLoadingHint != null && hint != null) {
            tvOcrLoadingHint.setText(hint);
        }
        if (etContent != null) {
            etContent.setVisibility(View.GONE);
        }
    }

    public final void showOcrLoading(String message) {
        runOnUiThread(() -> showOcrLoadingViews(message));
    }

    /**
     * Runs on the executor. A null file tells onWordExported that the export failed.
     */
    private void exportWordInBackground(@NonNull String text) {
        File wordFile = createWordDocument(text);
        runOnUiThread(() -> onWordExported(wordFile));
    }

    /**
     * The authority is the package name plus .fileprovider and must match the app's FileProvider.
     * The read grant lets the chosen app open the cache file.
     */
    public final void shareWordFile(File wordFile) {
        try {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", wordFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.export_option_word)));
        } catch (Exception e) {
            Log.e(TAG, "Share file failed", e);
            FloatingToast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 未登录返回时提示内容未保存，可选择直接返回或登录后保存。
     */
    public final void showUnsavedConfirmDialog() {
        // The window background is made transparent, so only the inflated layout is drawn. The
        // dialog is cancelable, so back closes it without leaving the screen.
        View view = getLayoutInflater().inflate(R.layout.dialog_unsaved_confirm, null);
        Button btnConfirmBack = view.findViewById(R.id.btn_confirm_back);
        Button btnGoLogin = view.findViewById(R.id.btn_go_login);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(true).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        btnConfirmBack.setOnClickListener(v -> onConfirmBackClick(dialog, v));
        btnGoLogin.setOnClickListener(v -> onGoLoginClick(dialog, v));
        dialog.show();
    }

    /**
     * 弹出登录面板，登录成功后执行回调。
     */
    public final void showLoginSheet(Runnable onSuccess) {
        // The success callback runs only when the sheet reports a successful login; a null
        // onSuccess is skipped.
        LoginBottomSheetDialogFragment sheet = new LoginBottomSheetDialogFragment();
        sheet.setOnLoginSuccess(() -> {
            if (onSuccess != null) {
                onSuccess.run();
            }
            return null;
        });
        sheet.show(getSupportFragmentManager(), "LoginBottomSheet");
    }

    // ========== 生命周期 ==========

    /**
     * 对外跳转由三类 Extra 组成：直接文本、需要 OCR 的图片、或 PDF 首次 OCR。
     */
    public final void loadIntentExtras() {
        // Branch order decides the start path: pending PDF OCR, pending image OCR, passed-in text,
        // a cache lookup by ID, or empty. A cloud ID first queues image path resolution on the
        // executor, while local IDs use the intent path directly. Example: text plus a numeric ID
        // shows the text at once while the image path resolves in the background.
        String ocrText = getIntent().getStringExtra(EXTRA_TEXT);
        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        fromPreview = getIntent().getBooleanExtra(EXTRA_FROM_PREVIEW, false);
        documentId = getIntent().getStringExtra(EXTRA_DOCUMENT_ID);
        boolean pendingOcr = getIntent().getBooleanExtra(EXTRA_PENDING_OCR, false);
        boolean pendingPdfOcr = getIntent().getBooleanExtra(EXTRA_PENDING_PDF_OCR, false);
        boolean pdfTextResult = getIntent().getBooleanExtra(EXTRA_PDF_TEXT_RESULT, false);
        String pdfPath = getIntent().getStringExtra(EXTRA_PDF_PATH);
        String pdfTitle = getIntent().getStringExtra(EXTRA_PDF_TITLE);

        boolean isCloudDoc = isCloudDocumentId(documentId);

        if (isCloudDoc) {
            resolveCloudImagePath(imagePath);
        } else {
            currentImagePath = imagePath;
            updateCheckImageVisibility();
        }

        if (pendingPdfOcr && pdfPath != null) {
            setSegmentBarVisible(false);
            etContent.setText("");
            etContent.setHint("请选择识别范围");
            updateCharCount("");
            openPdfRangeSelector(pdfPath, pdfTitle);
        } else if (pendingOcr && imagePath != null) {
            etContent.setText("");
            etContent.setHint("正在识别文字...");
            updateCharCount("");
            recognizeImageFile(imagePath);
        } else if (ocrText != null && !ocrText.isEmpty()) {
            // Passed-in text is paged when it is marked as a PDF result or when it starts with
            // 第1页.
            if (pdfTextResult || isPdfExtractText(null, ocrText)) {
                setPageTexts(splitPages(ocrText));
                etContent.setHint("轻触文字可编辑");
            } else {
                etContent.setText(ocrText);
                updateCharCount(ocrText);
            }
        } else if (documentId != null && !documentId.isEmpty()) {
            reloadOcrFromCache();
        } else {
            etContent.setText("");
            updateCharCount("");
        }
    }

    /**
     * 在后台识别本地图片文件。
     */
    public final void recognizeImageFile(String imagePath) {
        // Shows the loading panel immediately, so the editor stays hidden until runImageOcr posts
        // its result.
        showOcrLoading("正在识别文字...");
        executor.execute(() -> runImageOcr(imagePath));
    }

    /**
     * OCR 耗时较长，实际识别放到后台线程；UI 只在开始和返回两个时刻切换。
     */
    private void runImageOcr(String imagePath) {
        try {
            // A missing or undecodable file ends with its own hint and toast, before any network
            // call.
            if (!new File(imagePath).exists()) {
                runOnUiThread(this::onImageMissing);
                return;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap == null) {
                runOnUiThread(this::onImageDecodeFailed);
                return;
            }

            List<com.zalsavo.kuaitutu.data.remote.dto.QuarkOCRInfo> texts = null;
            // OCR exceptions are only logged. texts stays null, and the result is shown as nothing
            // recognised.
            try {
                texts = BuildersKt.runBlocking(
                        EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> ocrRemoteService.recognize(bitmap, continuation)
                );
            } catch (Exception e) {
                Log.e(TAG, "OCR 识别异常: " + e.getMessage(), e);
            }

            String result = texts != null ? ocrRemoteService.extractText(texts) : null;

            try {
                if (!bitmap.isRecycled()) bitmap.recycle();
            } catch (Exception ignored) {
            }

            final String resultText = result;
            runOnUiThread(() -> onImageOcrFinished(resultText, imagePath));
        } catch (Exception e) {
            Log.e(TAG, "OCR 识别失败: " + e.getMessage(), e);
            runOnUiThread(() -> onImageOcrFailed(e));
        }
    }

    /**
     * PDF 识别完成后填充分页文本，并用预览图同步云端。
     */
    private void onPdfOcrFinished(String ocrText, ArrayList<String> pageTexts, @Nullable String localPath) {
        // Paged state is built from the per-page list, not by re-splitting the joined text. When
        // there is a preview image, it becomes currentImagePath and, if the user is logged in, the
        // image of the cloud save.
        if (isFinishing() || isDestroyed()) return;

        hideOcrLoading();

        if (ocrText.isEmpty()) {
            etContent.setHint("未识别到文字");
            FloatingToast.makeText(this, "未识别到文字", Toast.LENGTH_SHORT).show();
            return;
        }

        setPageTexts(pageTexts);
        etContent.setHint("轻触文字可编辑");
        if (localPath != null) {
            currentImagePath = localPath;
            updateCheckImageVisibility();
            syncOcrIfLoggedIn(localPath, ocrText);
        }
        FloatingToast.makeText(this, "识别完成", Toast.LENGTH_SHORT).show();
    }

    private void onImageOcrFailed(Exception e) {
        if (isFinishing() || isDestroyed()) return;
        hideOcrLoading();
        etContent.setHint("识别失败");
        FloatingToast.makeText(this, "识别失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void onPdfOcrFailed(Exception e) {
        if (isFinishing() || isDestroyed()) return;
        hideOcrLoading();
        etContent.setHint("识别失败");
        FloatingToast.makeText(this, "识别失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void onImageDecodeFailed() {
        hideOcrLoading();
        etContent.setHint("读取图片失败");
        FloatingToast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
    }

    private void onImageMissing() {
        hideOcrLoading();
        etContent.setHint("图片文件不存在");
        FloatingToast.makeText(this, "图片文件不存在", Toast.LENGTH_SHORT).show();
    }

    /**
     * Must run after initViews, because etContent and the segment views are used without checks.
     * The page buttons step through goToPage, and the range selector's exit action finishes the
     * activity.
     */
    public final void setupListeners() {
        findViewById(R.id.btn_back).setOnClickListener(v -> handleBack());
        findViewById(R.id.btn_copy).setOnClickListener(this::onCopyClick);
        findViewById(R.id.btn_export).setOnClickListener(this::onExportClick);
        findViewById(R.id.btn_translate).setOnClickListener(v -> showTranslation());
        findViewById(R.id.btn_confirm).setOnClickListener(this::onConfirmClick);
        findViewById(R.id.tv_check_image).setOnClickListener(this::onCheckImageClick);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 用户编辑当前页时同步分页文本，并清除该页的旧选区。
                if (hasPages && !suppressTextWatcher) {
                    saveCurrentPageText(s.toString());
                    pageSelections.remove(currentPageIndex);
                }
                updateCharCount(s.toString());
            }
        });
        tvSegmentFull.setOnClickListener(v -> switchSegmentMode(true));
        tvSegmentSelect.setOnClickListener(v -> switchSegmentMode(false));
        if (btnPdfPrev != null) {
            btnPdfPrev.setOnClickListener(v -> goToPage(currentPageIndex - 1));
        }
        if (btnPdfNext != null) {
            btnPdfNext.setOnClickListener(v -> goToPage(currentPageIndex + 1));
        }
        if (pdfOcrHelper != null) {
            pdfOcrHelper.bindListeners(this::finish);
        }
    }

    /**
     * Creates PdfRangeSelector with the shared executor and a callback that reuses this class's
     * loading, rendering and preview-saving methods. confirmCrop shows the segment bar that
     * loadIntentExtras hid and then starts recognition.
     */
    public final void initViews() {
        etContent = (EditText) findViewById(R.id.et_content);
        tvCharCount = (TextView) findViewById(R.id.tv_char_count);
        tvSegmentFull = (TextView) findViewById(R.id.tv_segment_full);
        tvSegmentSelect = (TextView) findViewById(R.id.tv_segment_select);
        tvCheckImage = (TextView) findViewById(R.id.tv_check_image);
        layoutSegment = findViewById(R.id.layout_segment);
        loadingContainer = (FrameLayout) findViewById(R.id.loading_container);
        loadingGif = (ImageView) findViewById(R.id.loading_gif);
        layoutOcrLoading = (LinearLayout) findViewById(R.id.layout_ocr_loading);
        layoutPdfPageNav = (LinearLayout) findViewById(R.id.layout_pdf_page_nav);
        ivOcrLoading = (ImageView) findViewById(R.id.iv_ocr_loading);
        tvOcrLoadingHint = (TextView) findViewById(R.id.tv_ocr_loading_hint);
        tvPdfPageIndicator = (TextView) findViewById(R.id.tv_pdf_page_indicator);
        btnPdfPrev = findViewById(R.id.btn_pdf_prev_page);
        btnPdfNext = findViewById(R.id.btn_pdf_next_page);
        pdfOcrHelper = new PdfRangeSelector(this, executor, new PdfRangeSelector.PdfRangeCallback() {
            @Override
            public void hideLoading() {
                hideOcrLoading();
            }

            @Override
            public String saveBitmapToFile(Bitmap bitmap, String pdfTitle) {
                return savePdfPreviewImage(bitmap, pdfTitle);
            }

            @Override
            public Bitmap renderPage(PdfRenderer renderer, int pageIndex) {
                return renderPdfPage(renderer, pageIndex);
            }

            @Override
            public void showMessage(String hint) {
                showOcrLoading(hint);
            }

            @Override
            public void confirmCrop(String pdfPath, String pdfTitle, ArrayList<RectF> pageRanges) {
                setSegmentBarVisible(true);
                recognizePdfRanges(pdfPath, pdfTitle, pageRanges);
            }
        });
        scrollSelectable = (ScrollView) findViewById(R.id.scroll_selectable);
        selectableTextLayout = (SelectableTextLayout) findViewById(R.id.selectable_text_layout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击输入框外部时保存当前页并收起键盘。
            if (etContent != null && etContent.hasFocus() && etContent.getVisibility() == View.VISIBLE
                    && !isTouchInsideView(etContent, event)) {
                if (hasPages) {
                    saveCurrentPageText(etContent.getText().toString());
                }
                hideKeyboard();
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Services and DAOs are fetched before initViews, and the views exist before loadIntentExtras,
     * because the start path may queue background work that uses them at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_selection);
        textBackupService = DocumentService.Companion.getInstance(this);
        ocrRemoteService = QuarkOCRService.Companion.getInstance(this);
        ossManager = OSSManager.Companion.getInstance(this);
        translationManager = TranslationManager.Companion.getInstance(this);
        documentRepository = new ActivityPopupRepository(this);
        AppDatabase database = AppDatabase.Companion.getInstance(this);
        pageDao = database.pageDao();
        documentDao = database.documentDao();
        initViews();
        loadIntentExtras();
        setupListeners();
    }

    /**
     * shutdown lets already queued tasks finish but rejects new ones. That is why several methods
     * check isShutdown, and why the UI callbacks check isDestroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
