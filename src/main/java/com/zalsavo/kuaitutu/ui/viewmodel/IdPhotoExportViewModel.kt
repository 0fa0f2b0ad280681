/*
 * Turns the current ID photo into a JPEG in the app's export directory. The screen first calls
 * setPhoto. export then picks a URL by kind and downloads the bytes on the IO dispatcher. It
 * writes the bytes as they are, or, for LAYOUT, passes the decoded bitmap to LayoutComposer for
 * the print sheet. An HD export with no HD URL yet first has the server generate one, then calls
 * export again. Progress and the saved file go to uiStateFlow; paywall and error prompts go to
 * uiEventFlow.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import android.app.Application
import android.graphics.BitmapFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.bitmap.FileUtil
import app.idphoto.layout.LayoutComposer
import com.zalsavo.kuaitutu.core.manager.IdPhotoMembershipManager
import com.zalsavo.kuaitutu.core.manager.IdPhotoProcessingManager
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import com.zalsavo.kuaitutu.data.repository.IdPhotoException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Saves an ID photo in the chosen form: standard, original, AI HD, or the 8-up print sheet. */
class IdPhotoExportViewModel(application: Application) : AndroidViewModel(application) {

    enum class Kind { SD, ORIGINAL, HD, LAYOUT }

    sealed class UiState {
        object Idle : UiState()
        data class Message2(val message: String) : UiState()
        data class Success(val result: File) : UiState()
        data class Failure(val message: String) : UiState()
    }

    sealed class UiEvent {
        object NavigateToLogin : UiEvent()
        data class ShowVipUpgrade(val message: String, val isPhotoMode: Boolean = false, val photoUrl: String? = null, val objectKey: String? = null) : UiEvent()
        data class ShowToast(val message: String) : UiEvent()
        data class ShowPhotoMessage(val message: String) : UiEvent()
        data class ShowErrorMessage(val message: String) : UiEvent()
        data class ShowHdPaywall(val photoId: Int) : UiEvent()
    }

    val photoSpecFlow = MutableStateFlow<IdPhoto?>(null)
    val uiStateFlow = MutableStateFlow<UiState>(UiState.Idle)
    val uiEventFlow = MutableSharedFlow<UiEvent>(extraBufferCapacity = 8)

    fun setPhoto(photo: IdPhoto) { photoSpecFlow.value = photo }

    /**
     * HD and ORIGINAL each use their own URL. SD and LAYOUT use the standard export, then the
     * clothes image when it is not blank, then the processed image.
     */
    fun urlFor(photo: IdPhoto, kind: Kind): String? = when (kind) {
        Kind.HD -> photo.exportUrls?.hd
        Kind.ORIGINAL -> photo.originalUrl
        else -> photo.exportUrls?.standard ?: photo.clothesUrl?.takeIf { it.isNotBlank() } ?: photo.processedUrl
    }

    fun export(kind: Kind) {
        val photo = photoSpecFlow.value ?: return
        // Only HD with a blank HD URL goes to generation. Once that succeeds, export(HD) runs
        // again with the updated photo.
        if (kind == Kind.HD && photo.exportUrls?.hd.isNullOrBlank()) return generateHd(photo)
        val url = urlFor(photo, kind)
        if (url.isNullOrBlank()) {
            uiEventFlow.tryEmit(UiEvent.ShowToast(if (kind == Kind.HD) "请先生成高清证件照" else "图片不存在"))
            return
        }
        uiStateFlow.value = UiState.Message2("正在导出...")
        viewModelScope.launch {
            val app = getApplication<Application>()
            val file = withContext(Dispatchers.IO) {
                runCatching {
                    val oss = OSSManager.getInstance(app)
                    // Private OSS links are swapped for accessible ones before download. Any error
                    // while downloading, decoding or writing ends in Failure with its message.
                    val bytes = java.net.URL(if (oss.isPrivateOssUrl(url)) oss.getAccessibleUrl(url) else url).openStream().use { it.readBytes() }
                    val dir = FileUtil.getExportDir(app)
                    // Holds the photo id, the kind in lower case and the time in milliseconds,
                    // e.g. ID_Photo_42_layout_<millis>.jpg, so repeated exports get distinct
                    // names.
                    val name = "ID_Photo_${photo.id}_${kind.name.lowercase()}_${System.currentTimeMillis()}.jpg"
                    if (kind == Kind.LAYOUT) {
                        LayoutComposer().exportToJpeg(BitmapFactory.decodeByteArray(bytes, 0, bytes.size), dir, photo.backgroundColor, name).getOrThrow()
                    } else File(dir, name).apply { writeBytes(bytes) }
                }
            }
            file.onSuccess { uiStateFlow.value = UiState.Success(it) }
                .onFailure { uiStateFlow.value = UiState.Failure("导出失败：${it.message}") }
        }
    }

    /** The AI HD version is made on the server (it spends a credit), then saved; with no credit left the HD paywall opens. */
    private fun generateHd(photo: IdPhoto) {
        uiStateFlow.value = UiState.Message2("正在生成高清证件照...")
        viewModelScope.launch {
            // A new processing manager is built for this call. A quota error opens the HD paywall
            // for this photo, and any other error shows its message. In both cases the state
            // returns to Idle.
            IdPhotoProcessingManager(getApplication<Application>()).generateHd(photo).onSuccess {
                photoSpecFlow.value = it.copy(spec = photo.spec)
                IdPhotoMembershipManager.refreshAfterConsume(getApplication<Application>(), it.id)
                export(Kind.HD)
            }.onFailure {
                uiStateFlow.value = UiState.Idle
                uiEventFlow.emit(if (it is IdPhotoException.QuotaExceeded) UiEvent.ShowHdPaywall(photo.id) else UiEvent.ShowErrorMessage(it.message ?: "生成失败"))
            }
        }
    }
}
