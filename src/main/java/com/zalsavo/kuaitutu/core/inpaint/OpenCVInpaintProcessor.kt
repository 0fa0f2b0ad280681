/*
 * Fills rectangular regions of an Android Bitmap using OpenCV's Photo.inpaint. The native library
 * is loaded once in the companion init block, and initialize() retries that load. Both repair
 * calls check only the shared isOpenCVLoaded flag, through isAvailable(). inpaint works on one
 * rectangle: it crops a padded window, converts RGBA to BGR, fills a mask, repairs the window and
 * draws it onto a mutable copy. inpaintMultiple repairs the whole image with a single mask built
 * from all the rectangles. Both calls read the algorithm and radius stored on the instance.
 */
package com.zalsavo.kuaitutu.core.inpaint

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc
import org.opencv.photo.Photo

/**
 * OpenCV 图像修复处理器
 * 使用 OpenCV 的 inpaint() 函数进行高质量图像修复
 * 支持 Telea 和 Navier-Stokes 两种算法
 */
class OpenCVInpaintProcessor {

    /**
     * The init block runs once, when the class is first used, so the load result in isOpenCVLoaded
     * is shared by every instance.
     */
    companion object {
        private const val TAG = "OpenCVInpaintProcessor"
        // 扩展区域大小
        private const val PADDING = 16
        /**
         * @volatile 关键作用是 保证共享变量的可见性和有序性，防止线程间缓存不一致
         * 1.** 核心机制**
         * 禁止 CPU/编译器指令重排
         * 强制变量读写直接访问 主内存
         * 2.** 工作原理**
         * 写操作特性 Java内存模型(JMM)在 volatile变量写 后插入内存屏障
         * 确保此写操作前的所有操作（包括非volatile变量的修改）必须先于它执行
         * 读操作特性 在 volatile变量读 前插入内存屏障
         * 确保此读操作后的所有操作必须等待它完成 刷新工作线程的本地缓存，强制从主内存读取值
         * 保证线程A的写入对线程B的读取立即可见
         * 3.** 保证有序性（禁止指令重排）**
         * 代码重排序可能导致不可预测的竞态条件
         * 反向重排的后果 如果变量 ready=true 先于 initialize() 完成被写入：
         * 其他线程可能看到 ready=true，但对象仍是 null 或半初始化状态
         * 应用行为未定义（可能崩溃或逻辑错误）
         * 作用：通过内存屏障禁止特定的指令重排序
         * 在写操作前插入 StoreStore 屏障 在读操作后插入 LoadLoad 屏障
         *
         * volatile 能保证变量 (普通变量、对象引用)，读取和写入之间的内存可见性
         */
        @Volatile
        private var isOpenCVLoaded = false

        // 静态初始化块 - 使用 System.loadLibrary("opencv_java4") 加载 libopencv_java4.so
        init {
            val libraryName = "opencv_java4"
            try {
                // If this throws UnsatisfiedLinkError, the flag stays false and the error is only
                // logged, so initialize() can try again later.
                System.loadLibrary(libraryName)
                isOpenCVLoaded = true
                android.util.Log.d(TAG, "OpenCV native library loaded")
            } catch (e: UnsatisfiedLinkError) {
                android.util.Log.e(TAG, "Failed to load OpenCV native library", e)
            }
        }

        // 修复算法类型
        const val INPAINT_TELEA = Photo.INPAINT_TELEA
        const val INPAINT_NS = Photo.INPAINT_NS

        // 默认修复半径
        private const val DEFAULT_INPAINT_RADIUS = 3.0
    }

    private var isInitialized = false
    /**
     * Holds the algorithm constant that both repair calls pass straight to Photo.inpaint;
     * setInpaintMethod can replace it.
     */
    private var inpaintMethod = INPAINT_NS
    private var inpaintRadius = DEFAULT_INPAINT_RADIUS

    /**
     * 初始化 OpenCV
     */
    suspend fun initialize(): Boolean = withContext(Dispatchers.IO) {
        // Fast path when the static load already succeeded; no second native load is attempted.
        if (isOpenCVLoaded) {
            isInitialized = true
            android.util.Log.d(TAG, "OpenCV already loaded, initialize() returning true")
            return@withContext true
        }

        // 如果静态初始化失败，尝试直接加载 OpenCV
        android.util.Log.d(TAG, "Static init failed, trying alternative methods...")

        // Retries the same library load on the IO dispatcher; on success it also sets the shared
        // flag, so every later isAvailable() returns true.
        try {
            System.loadLibrary("opencv_java4")
            isOpenCVLoaded = true
            isInitialized = true
            android.util.Log.d(TAG, "OpenCV loaded via System.loadLibrary in initialize()")
            true
        } catch (e: UnsatisfiedLinkError) {
            android.util.Log.e(TAG, "Failed to load opencv_java4 in initialize()", e)
            false
        }
    }

    /**
     * 释放资源
     */
    fun close() {
        isInitialized = false
    }

    /**
     * 扩展矩形区域
     */
    private fun expandRect(rect: Rect, maxWidth: Int, maxHeight: Int, padding: Int): Rect {
        // Grows the rectangle by padding on each side and clamps it to the bitmap. For example,
        // (5,5,20,20) in a 100x100 bitmap with padding 16 becomes (0,0,36,36).
        return Rect(
            maxOf(0, rect.left - padding),
            maxOf(0, rect.top - padding),
            minOf(maxWidth, rect.right + padding),
            minOf(maxHeight, rect.bottom + padding)
        )
    }

    /**
     * 检查 OpenCV 是否可用
     */
    fun isAvailable(): Boolean = isOpenCVLoaded

    /**
     * 使用 OpenCV inpaint() 修复图像
     *
     * @param bitmap 原始图片
     * @param maskRect 要修复的区域
     * @return 修复后的图片，失败返回 null
     */
    suspend fun inpaint(bitmap: Bitmap, maskRect: Rect): Bitmap? = withContext(Dispatchers.Default) {
        // The call returns null instead of throwing, so callers must handle a null result.
        if (!isAvailable()) {
            android.util.Log.w(TAG, "OpenCV not initialized, call initialize() first")
            return@withContext null
        }

        try {
            // 1. 扩展修复区域
            val expandedRect = expandRect(maskRect, bitmap.width, bitmap.height, PADDING)
            // These are the sizes after clamping; in the example above both are 36.
            val croppedWidth = expandedRect.width()
            val croppedHeight = expandedRect.height()

            // 2. 裁剪源图像
            val croppedBitmap = Bitmap.createBitmap(
                bitmap,
                expandedRect.left,
                expandedRect.top,
                croppedWidth,
                croppedHeight
            )

            // 3. 转换为 Mat 格式（BGR）
            val srcMat = Mat()
            // bitmapToMat produces a 4-channel RGBA Mat, and the conversion drops alpha to give
            // the 3-channel image that Photo.inpaint takes.
            Utils.bitmapToMat(croppedBitmap, srcMat)
            Imgproc.cvtColor(srcMat, srcMat, Imgproc.COLOR_RGBA2BGR)

            // 4. 创建修复掩码
            // 掩码中需要修复的区域为白色（255），其他区域为黑色（0）
            val maskMat = Mat.zeros(srcMat.rows(), srcMat.cols(), org.opencv.core.CvType.CV_8UC1)

            // 在相对坐标系中，将需要修复的区域设置为白色
            val relativeMaskRect = Rect(
                maskRect.left - expandedRect.left,
                maskRect.top - expandedRect.top,
                maskRect.right - expandedRect.left,
                maskRect.bottom - expandedRect.top
            )

            // 使用矩形填充掩码区域
            Imgproc.rectangle(
                maskMat,
                Point(relativeMaskRect.left.toDouble(), relativeMaskRect.top.toDouble()),
                Point(relativeMaskRect.right.toDouble(), relativeMaskRect.bottom.toDouble()),
                Scalar(255.0),
                -1  // FILLED
            )

            // 5. 使用 OpenCV inpaint() 修复
            val dstMat = Mat()
            // Only pixels where the mask is 255 are filled. inpaintRadius sets how far around each
            // pixel the algorithm looks.
            Photo.inpaint(srcMat, maskMat, dstMat, inpaintRadius, inpaintMethod)

            // 6. 转换回 Bitmap
            // 转换回 RGBA 格式
            Imgproc.cvtColor(dstMat, dstMat, Imgproc.COLOR_BGR2RGBA)

            // 创建结果 Bitmap
            val inpaintedBitmap = Bitmap.createBitmap(
                dstMat.cols(),
                dstMat.rows(),
                Bitmap.Config.ARGB_8888
            )
            // matToBitmap needs a bitmap of the same size as the Mat, so the bitmap above is sized
            // from dstMat.
            Utils.matToBitmap(dstMat, inpaintedBitmap)

            // 7. 将修复后的图像合并回原图
            val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(result)
            canvas.drawBitmap(
                inpaintedBitmap,
                expandedRect.left.toFloat(),
                expandedRect.top.toFloat(),
                null
            )

            // 8. 释放 OpenCV Mat 资源
            srcMat.release()
            maskMat.release()
            dstMat.release()
            croppedBitmap.recycle()
            inpaintedBitmap.recycle()

            android.util.Log.d(TAG, "Inpainting completed using ${if (inpaintMethod == INPAINT_TELEA) "TELEA" else "NS"} algorithm")

            // The result is a new mutable ARGB_8888 bitmap, the same size as the input.
            result
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Inpainting failed", e)
            null
        }
    }

    /**
     * 批量修复多个区域
     * 使用包含所有区域的统一掩码对整张图片一次性修复
     */
    suspend fun inpaintMultiple(bitmap: Bitmap, maskRects: List<Rect>): Bitmap? = withContext(Dispatchers.Default) {
        // With no rectangles, the input instance itself comes back, not a copy.
        if (maskRects.isEmpty()) return@withContext bitmap

        if (!isAvailable()) {
            android.util.Log.w(TAG, "OpenCV not initialized, call initialize() first")
            return@withContext null
        }

        try {
            // 1. 转换为 Mat 格式
            val srcMat = Mat()
            // The whole image is converted with no cropping, so the cost grows with the bitmap
            // size, not with the area of the rectangles.
            Utils.bitmapToMat(bitmap, srcMat)
            Imgproc.cvtColor(srcMat, srcMat, Imgproc.COLOR_RGBA2BGR)

            // 2. 创建统一掩码
            val maskMat = Mat.zeros(srcMat.rows(), srcMat.cols(), org.opencv.core.CvType.CV_8UC1)

            // 将所有区域设置为白色
            for (rect in maskRects) {
                // Overlapping rectangles simply merge into one union in the mask, and OpenCV clips
                // any part that lies outside the image.
                Imgproc.rectangle(
                    maskMat,
                    Point(rect.left.toDouble(), rect.top.toDouble()),
                    Point(rect.right.toDouble(), rect.bottom.toDouble()),
                    Scalar(255.0),
                    -1
                )
            }

            // 3. 使用 OpenCV inpaint() 修复
            val dstMat = Mat()
            Photo.inpaint(srcMat, maskMat, dstMat, inpaintRadius, inpaintMethod)

            // 4. 转换回 Bitmap
            Imgproc.cvtColor(dstMat, dstMat, Imgproc.COLOR_BGR2RGBA)

            // Built from dstMat, so the output has the input's size, and its alpha is opaque
            // throughout.
            val result = Bitmap.createBitmap(
                dstMat.cols(),
                dstMat.rows(),
                Bitmap.Config.ARGB_8888
            )
            Utils.matToBitmap(dstMat, result)

            // 5. 释放 Mat 资源
            srcMat.release()
            maskMat.release()
            dstMat.release()

            android.util.Log.d(TAG, "Batch inpainting completed for ${maskRects.size} regions")

            result
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Batch inpainting failed", e)
            null
        }
    }

    /**
     * 设置修复算法
     */
    fun setInpaintMethod(method: Int) {
        // The value is stored without any check and used on the next repair call.
        inpaintMethod = method
    }

    /**
     * 设置修复半径
     */
    fun setInpaintRadius(radius: Double) {
        // The radius is clamped to 1.0–10.0, so for example 0.5 becomes 1.0 and 15.0 becomes 10.0.
        inpaintRadius = radius.coerceIn(1.0, 10.0)
    }
}
