/*
 * Sends WeChat share requests for files, images, webpages and mini-program cards through the
 * WeChat open SDK. Every public share method first calls isWeChatSupportShare, then wraps an SDK
 * media object in a WXMediaMessage with an optional JPEG thumbnail from compressBitmapToThumb, and
 * sends a SendMessageToWX.Req tagged by buildTransaction. All calls share one IWXAPI in wxApi,
 * created and registered by init or lazily by the first getApi call. Exceptions are logged and
 * reported as false rather than thrown.
 */
package app.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Log

import androidx.appcompat.content.res.AppCompatResources

import com.zalsavo.kuaitutu.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream
import java.io.File

import kotlin.math.max

object WeChatShareHelper {

    // ======== 配置区域（central，方便修改） ========

    /**
     * 需要接入的小程序的原始 ID
     *
     * 重要：
     * - 原始 ID 一般是 "gh_xxx" 这种形式
     */
    const val MINI_PROGRAM_ORIGINAL_ID = "gh_placeholder"

    /**
     * 缩略图最大边长，单位像素
     * 这里选 150，缩略图太大没必要
     */
    private const val THUMB_SIZE = 150

    /**
     * 缩略图最大字节数 32KB
     */
    private const val THUMB_MAX_BYTES = 32 * 1024

    private const val TAG = "WeChatShareHelper"

    // Wx 实例（懒加载 + 只初始化一次）
    private var wxApi: IWXAPI? = null

    /**
     * 分享目标常量：
     * 0 = 聊天（会话），1 = 朋友圈，2 = 收藏
     */
    object ShareTarget {
        const val SESSION = 0   // 聊天
        const val TIMELINE = 1  // 朋友圈
        const val FAVORITE = 2  // 收藏
    }

    /**
     * 是否已安装微信（可用于校验分享小程序）
     */
    fun isWeChatInstalled(context: Context): Boolean {
        // Any exception from creating the API, including during lazy init, is logged and treated
        // as not installed.
        return try {
            getApi(context).isWXAppInstalled
        } catch (e: Exception) {
            Log.e(TAG, "isWeChatInstalled error", e)
            false
        }
    }

    /**
     * 微信是否安装并且支持分享
     * （与 isWeChatInstalled 功能相似；保留这两个函数以向外暴露不同语义）
     */
    fun isWeChatSupportShare(context: Context): Boolean {
        // Returns the same installed flag as isWeChatInstalled; every share method gates on this
        // check.
        return try {
            val api = getApi(context)
            api.isWXAppInstalled
            // 若需要更准确检测微信版本支持，可在这里增加版本检测逻辑
        } catch (e: Exception) {
            Log.e(TAG, "isWeChatSupportShare error", e)
            false
        }
    }

    /**
     * 初始化微信 SDK（通常在 Application 中调用一次）
     */
    fun init(context: Context) {
        // The null check makes repeated calls harmless: only the first call creates the API, from
        // the application context so no Activity is held by this singleton, and registers it under
        // the same app id.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(
                context.applicationContext,
                "WX_APP_ID_PLACEHOLDER",
                true
            )
            wxApi?.registerApp("WX_APP_ID_PLACEHOLDER")
        }
    }

    /**
     * 获取 IWXAPI 实例（会做懒加载）
     */
    private fun getApi(context: Context): IWXAPI {
        // The non-null assertion relies on init having just assigned wxApi; an exception from
        // createWXAPI propagates into the caller's try block.
        if (wxApi == null) init(context)
        return wxApi!!
    }

    /**
     * 分享本地文件
     *
     * @param context 上下文（通常传 ApplicationContext 或 Activity）
     * @param filePath 本地文件路径
     * @param title 可选标题（用于分享卡片上方显示）
     * @param target 分享目标：0 聊天 / 1 朋友圈 / 2 收藏（默认为聊天）
     *
     * @return true 表示请求已发出（不保证用户最终接受）
     */
    fun shareFile(context: Context, filePath: String, title: String? = null, target: Int = ShareTarget.SESSION): Boolean {
        if (!isWeChatSupportShare(context)) {
            Log.w(TAG, "WeChat not installed or version too low")
            return false
        }

        val f = File(filePath)
        if (!f.exists()) {
            Log.e(TAG, "File not found: $filePath")
            return false
        }

        return try {
            val fileObj = WXFileObject()
            fileObj.filePath = f.absolutePath

            val msg = WXMediaMessage(fileObj)
            // Falls back to the file's own name when no title is given, e.g. report.pdf for a path
            // ending in report.pdf.
            msg.title = title ?: f.name

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("file")
            req.message = msg
            // The target is passed straight through as the scene without validation, so any other
            // integer reaches the SDK unchanged.
            req.scene = target

            // The result is sendReq's boolean, which only says the request was handed to WeChat.
            getApi(context).sendReq(req)
        } catch (e: Exception) {
            Log.e(TAG, "shareFile error", e)
            false
        }
    }

    /**
     * 构建 transaction
     */
    private fun buildTransaction(type: String): String {
        // Yields ids such as image_ followed by epoch milliseconds; two requests of one type
        // within the same millisecond get identical ids.
        return "${type}_${System.currentTimeMillis()}"
    }

    /**
     * 分享图片（Bitmap）
     *
     * 流程：把 bitmap 压缩为 thumb 放到 WXMediaMessage.thumbData，再把 bitmap 作为 WXImageObject。
     *
     * @param context 上下文（建议传入 Application 或 Activity）
     * @param bitmap 要分享的图片（请确保在非 UI 线程构建此 bitmap）
     * @param target 分享目标，默认聊天；可传 ShareTarget.TIMELINE 分享到朋友圈
     *
     * @return true 表示请求已发出
     */
    fun shareImage(context: Context, bitmap: Bitmap, target: Int = ShareTarget.SESSION): Boolean {
        if (!isWeChatSupportShare(context)) {
            Log.w(TAG, "WeChat not installed or version too low")
            return false
        }

        return try {
            // The full bitmap goes into the image object and a scaled copy becomes the thumbnail;
            // this method does not recycle the caller's bitmap.
            val imageObj = WXImageObject(bitmap)

            val msg = WXMediaMessage(imageObj)
            msg.thumbData = compressBitmapToThumb(bitmap)

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("image")
            req.message = msg
            req.scene = target

            getApi(context).sendReq(req)
        } catch (e: Exception) {
            Log.e(TAG, "shareImage error", e)
            false
        }
    }

    /**
     * 支持直接传入图片文件路径的便捷重载
     *
     * @param filePath 本地图片文件路径
     * @param target 分享目标
     * @return true 表示请求已发出
     */
    fun shareImage(context: Context, filePath: String, target: Int = ShareTarget.SESSION): Boolean {
        if (!isWeChatSupportShare(context)) {
            Log.w(TAG, "WeChat not installed or version too low")
            return false
        }

        val f = File(filePath)
        if (!f.exists()) {
            Log.e(TAG, "Image file not found: $filePath")
            return false
        }

        return try {
            val imageObj = WXImageObject()
            // Here the image travels by path, so the decoded bitmap below is needed only for the
            // thumbnail.
            imageObj.imagePath = f.absolutePath

            // 使用 BitmapFactory.decodeFile + compressBitmapToThumb 来生成缩略图
            val bmp = BitmapFactory.decodeFile(filePath)
            val msg = WXMediaMessage(imageObj)
            // decodeFile returns null for undecodable files; the share then proceeds without
            // thumbData instead of failing.
            if (bmp != null) {
                msg.thumbData = compressBitmapToThumb(bmp)
                // bmp 不需要长期持有，回收以释放内存
                bmp.recycle()
            }

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("image")
            req.message = msg
            req.scene = target

            getApi(context).sendReq(req)
        } catch (e: Exception) {
            Log.e(TAG, "shareImage error", e)
            false
        }
    }

    /**
     * 将 bitmap 压缩为微信可接受的缩略图字节数组
     *
     * 注意：如果 bitmap 很大，先缩小再压为 JPEG
     */
    private fun compressBitmapToThumb(bitmap: Bitmap): ByteArray {
        // 计算缩放比例使最大边为 THUMB_SIZE
        val max = max(bitmap.width, bitmap.height)
        // The longer side becomes THUMB_SIZE without ever enlarging: 1200x800 gives 150/1200 =
        // 0.125 and a 150x100 thumbnail, while 100x60 keeps scale 1.
        val scale = (THUMB_SIZE.toFloat() / max).coerceAtMost(1f)
        // coerceAtLeast(1) keeps very thin images valid: 3000x10 gives height 10 * 0.05 = 0.5,
        // truncated to 0 and raised to 1.
        val w = (bitmap.width * scale).toInt().coerceAtLeast(1)
        val h = (bitmap.height * scale).toInt().coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(bitmap, w, h, true)

        // 尝试从较高质量开始减小质量以满足 32KB 限制
        var quality = 90
        var bytes: ByteArray
        // Tries JPEG qualities 90, 80 and so on down to 20, stopping at the first result within
        // THUMB_MAX_BYTES; because quality drops before the check, 20 is the last attempt and its
        // bytes are returned even if still over the limit.
        do {
            val baos = ByteArrayOutputStream()
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            bytes = baos.toByteArray()
            quality -= 10
        } while (bytes.size > THUMB_MAX_BYTES && quality > 10)

        // createScaledBitmap can return the source itself when no resize is needed, so this
        // identity check keeps the caller's bitmap from being recycled.
        if (scaled != bitmap) {
            scaled.recycle()
        }
        return bytes
    }

    /**
     * 分享微信小程序卡片
     *
     * @param webpageUrl 小程序分享卡片上展示的网页（如 "https://mp.weixin.qq.com"）
     * @param path 小程序页面路径，例如 "pages/index/index" 或 "pages/detail/detail?id=123"
     * @param envVersion 小程序版本类型：
     *                - "release" 正式版
     *                - "trial"   体验版
     *                - "develop" 开发版
     * @param title 分享标题（必填）
     * @param description 分享描述（可选）
     * @return 是否调用成功（不代表用户最终同意）
     */
    fun shareMiniProgram(
        context: Context,
        webpageUrl: String,
        path: String,
        envVersion: String,
        title: String,
        description: String = ""
    ): Boolean {
        if (!isWeChatSupportShare(context)) {
            Log.w(TAG, "WeChat not installed or version too low")
            return false
        }

        // 保存创建的 bitmap 以便在 finally 中回收
        var thumbBitmap: Bitmap? = null

        return try {
            // envVersion is trimmed and lowercased before matching below, so " Trial " selects the
            // preview type, while release and any unrecognised string fall back to the release
            // type.
            val mini = WXMiniProgramObject()
            mini.webpageUrl = webpageUrl
            // The card always points at MINI_PROGRAM_ORIGINAL_ID; only page path and version vary
            // per call.
            mini.userName = MINI_PROGRAM_ORIGINAL_ID
            mini.path = path

            // 版本类型（尽量安全处理未知值）
            mini.miniprogramType = when (envVersion.trim().lowercase()) {
                "develop" -> WXMiniProgramObject.MINIPROGRAM_TYPE_TEST
                "trial" -> WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
                else -> WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
            }

            // ========= 生成 thumbData =========
            thumbBitmap = createAppIconBitmap(context)

            val msg = WXMediaMessage(mini)
            // take() truncates by characters, so a 600-character title is sent as its first 512;
            // the icon bitmap made above is recycled in finally whether sending succeeds or
            // throws.
            msg.title = title.take(512)
            msg.description = description.take(1024)

            // If the launcher icon cannot be loaded, the card is sent without thumbData.
            if (thumbBitmap != null) {
                msg.thumbData = compressBitmapToThumb(thumbBitmap)
            }

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("miniProgram") // <-- 使用统一的 transaction 生成方法
            req.message = msg
            // Mini-program cards always go to a chat; unlike the other share methods there is no
            // target parameter.
            req.scene = ShareTarget.SESSION

            getApi(context).sendReq(req)
        } catch (e: Exception) {
            Log.e(TAG, "shareMiniProgram error", e)
            false
        } finally {
            // 确保释放生成的 bitmap
            thumbBitmap?.recycle()
        }
    }

    /**
     * 从本应用图标创建缩略图 Bitmap（宽高至少为 THUMB_SIZE）
     */
    private fun createAppIconBitmap(context: Context): Bitmap? {
        val drawable = AppCompatResources.getDrawable(
            context,
            R.mipmap.ic_launcher
        ) ?: return null

        // Drawables without an intrinsic size report -1, so this floor also gives them a usable
        // canvas; a 96x96 icon is drawn at 150x150, while 192x192 stays and is shrunk later by
        // compressBitmapToThumb.
        val width = drawable.intrinsicWidth.coerceAtLeast(THUMB_SIZE)
        val height = drawable.intrinsicHeight.coerceAtLeast(THUMB_SIZE)

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Bounds must match the bitmap so draw fills the whole canvas.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * 分享一个网页 URL
     *
     * @param context 上下文
     * @param url 要分享的 URL
     * @param title 分享卡片标题（建议必填）
     * @param description 分享卡片描述（可选）
     * @param thumbBitmap 用于生成 thumb 的图片（可选，若提供会压缩为缩略图）
     * @param target 分享目标（默认为聊天）
     * @return true 表示请求已发出（不保证用户最终接受）
     */
    fun shareWebpage(
        context: Context,
        url: String,
        title: String,
        description: String = "",
        thumbBitmap: Bitmap? = null,
        target: Int = ShareTarget.SESSION
    ): Boolean {
        if (!isWeChatSupportShare(context)) {
            Log.w(TAG, "WeChat not installed or version too low")
            return false
        }

        return try {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = url

            val msg = WXMediaMessage(webpage)
            msg.title = title.take(512)
            msg.description = description.take(1024)
            // The caller keeps ownership of thumbBitmap; only a distinct scaled copy made inside
            // compressBitmapToThumb is recycled.
            if (thumbBitmap != null) {
                msg.thumbData = compressBitmapToThumb(thumbBitmap)
            }

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("webpage")
            req.message = msg
            req.scene = target

            getApi(context).sendReq(req)
        } catch (e: Exception) {
            Log.e(TAG, "shareWebpage error", e)
            false
        }
    }
}
