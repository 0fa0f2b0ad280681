/*
 * Drives the ID-photo editor. At start it loads the spec and clothes catalogues; it then makes a
 * photo on the server from a local picture, changes its background or clothes, and finally asks
 * for a paid export. All photo state lives in photoState: id 0 marks a photo still being made, and
 * a positive id marks a finished one. Background, clothes and spec choices are sent to the server
 * only for a finished photo; otherwise they are stored and used for the next photo made. Server
 * work goes through IdPhotoProcessingManager, whose state stream is collected for the view model's
 * lifetime. Results reach the screen through uiState, the one-shot uiEvents and exportRequests.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsService
import com.zalsavo.kuaitutu.core.manager.IdPhotoMembershipManager
import com.zalsavo.kuaitutu.core.manager.IdPhotoProcessingManager
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.remote.dto.BeautyParams
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoClothes
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec
import com.zalsavo.kuaitutu.data.repository.IdPhotoMembershipRepository
import com.zalsavo.kuaitutu.data.repository.IdPhotoRepository
import com.zalsavo.kuaitutu.data.repository.SyncRecentDocumentsContinuation
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** State of the ID-photo editor: the photo the server made, the spec, background, clothes and beauty choices. */
class IdPhotoEditViewModel(application: Application) : AndroidViewModel(application) {

    enum class PaywallType { EXPORT, AI_GENERATE }

    data class QuotaState(val photoId: Int, val canRetryOriginal: Boolean, val hasGenerationResult: Boolean)

    sealed class UiState {
        object Idle : UiState()
        data class Processing(val message: String, val progress: Int, val phase: String) : UiState()
        data class Ready(val photo: IdPhoto) : UiState()
        data class Error(val message: String) : UiState()
    }

    sealed class UiEvent {
        object NavigateToLogin : UiEvent()
        object RefreshPhotoState : UiEvent()
        object CloseScreen : UiEvent()
        data class ShowVipUpgrade(val message: String) : UiEvent()
        data class ShowPaywall(
            val message: String, val requiredCredits: Int = 1, val remainingCredits: Int = 0,
            val recommendedSkuCode: String? = null, val type: PaywallType,
            val widthMm: Int = 0, val heightMm: Int = 0, val specName: String? = null, val source: String? = null
        ) : UiEvent()
        data class ShowMessage(val message: String) : UiEvent()
        data class ShowToast(val message: String) : UiEvent()
    }

    /**
     * An inner class so it can reach this view model's Application. Each track call logs one
     * id_photo_process event carrying the SKU code.
     */
    inner class Analytics {
        fun track(skuCode: String) = AnalyticsService.track(getApplication<Application>(), "id_photo_process", mapOf("sku" to skuCode))
    }

    private val repository = IdPhotoRepository.getInstance(application)
    private val membership = IdPhotoMembershipRepository.getInstance(application)
    val processingManager = IdPhotoProcessingManager(application)
    val analytics = Analytics()

    val uiState = MutableStateFlow<UiState>(UiState.Idle)
    /**
     * These events are not replayed: events emitted while nothing collects are lost. With a slow
     * collector up to 8 wait in the buffer, after which tryEmit returns false.
     */
    val uiEvents = MutableSharedFlow<UiEvent>(extraBufferCapacity = 8)
    /** Export may go ahead for this photo and spec. */
    val exportRequests = MutableSharedFlow<Pair<IdPhoto, IdPhotoSpec?>>(extraBufferCapacity = 1)
    /**
     * The single source for the current photo; photo and currentPhoto are read-only views of it.
     */
    val photoState = MutableStateFlow<IdPhoto?>(null)
    val photo: StateFlow<IdPhoto?> get() = photoState
    val currentPhoto: StateFlow<IdPhoto?> get() = photoState
    val backgroundColorState = MutableStateFlow("#FFFFFF")
    val quotaState = MutableStateFlow<QuotaState?>(null)
    val uploadProgress = MutableStateFlow(0)
    val previewBitmap = MutableStateFlow<Bitmap?>(null)
    val beautyParams = MutableStateFlow(BeautyParams())
    val specList = MutableStateFlow<List<IdPhotoSpec>>(emptyList())
    /**
     * specs exposes the selected spec, not the catalogue, which is in specList.
     */
    val specs: StateFlow<IdPhotoSpec?> get() = selectedSpec
    val selectedSpec = MutableStateFlow<IdPhotoSpec?>(null)
    val clothesList = MutableStateFlow<List<IdPhotoClothes>>(emptyList())
    val selectedClothesId = MutableStateFlow<Int?>(null)
    val selectedIds: StateFlow<Int?> get() = selectedClothesId
    private var selectedPhotoId: Int = -1
    private var originalBitmap: Bitmap? = null
    /**
     * Path of the last local picture given to createFromImage. selectSpec reuses it rather than
     * downloading the photo.
     */
    private var imagePath: String? = null

    init {
        // Runs in viewModelScope, so the collection stops when the view model is cleared.
        viewModelScope.launch { processingManager.states.collect(ProcessingStateCollector(this@IdPhotoEditViewModel)) }
        viewModelScope.launch {
            // Both catalogues load in order in one coroutine. A failed spec fetch leaves specList
            // empty. Any error or missing body while fetching clothes is swallowed and leaves
            // clothesList unchanged.
            repository.fetchSpecs().onSuccess { specList.value = it.list }
            runCatching { repository.idPhotoApi().getClothes().body()?.data?.list }.getOrNull()?.let { clothesList.value = it }
        }
    }

    /**
     * Only the first bitmap becomes the preview; later calls keep the preview already shown.
     */
    fun setOriginalBitmap(bitmap: Bitmap) { originalBitmap = bitmap; if (previewBitmap.value == null) previewBitmap.value = bitmap }
    fun setSelectedPhotoId(id: Int) { selectedPhotoId = id }
    /** A photo made at another spec is made again, from its picture, at this one. */
    fun selectSpec(spec: IdPhotoSpec) {
        selectedSpec.value = spec
        // Only a finished photo (positive id) with a different spec is remade. Its spec id comes
        // from specId, or from the embedded spec when specId is null. In every other case the
        // choice is only stored.
        val made = photoState.value?.takeIf { it.id > 0 && (it.specId ?: it.spec?.id) != spec.id } ?: return
        viewModelScope.launch {
            // With no local path, the original is downloaded into the cache as idphoto_<id>.jpg,
            // using getAccessibleUrl for private OSS links. Any failure, including a null
            // originalUrl, yields null and ends the job with no change.
            val path = imagePath ?: withContext(Dispatchers.IO) {
                runCatching {
                    val oss = OSSManager.getInstance(getApplication<Application>()); val url = made.originalUrl!!
                    File(getApplication<Application>().cacheDir, "idphoto_${made.id}.jpg")
                        .apply { writeBytes(java.net.URL(if (oss.isPrivateOssUrl(url)) oss.getAccessibleUrl(url) else url).readBytes()) }.path
                }.getOrNull()
            } ?: return@launch
            createFromImage(path)
        }
    }
    fun setBeautyParams(params: BeautyParams) { beautyParams.value = params }

    fun showError(error: Throwable) { viewModelScope.launch(block = HandleErrorJob(error, this)) }

    fun loadExisting(photo: IdPhoto) {
        // Shows a photo already on the server without making it again. Background and clothes
        // follow the photo when it has them, and the processing manager is told which photo is
        // current.
        photoState.value = photo
        selectedPhotoId = photo.id
        photo.backgroundColor?.let { backgroundColorState.value = it }
        photo.clothesId?.let { selectedClothesId.value = it }
        processingManager.updateCurrentPhoto(photo)
        uiState.value = UiState.Ready(photo)
    }

    /** Makes the ID photo from a picture on the device: the server matts it onto the chosen background; a photo made before is replaced by it. */
    fun createFromImage(imagePath: String) {
        // The path is stored and the preview loaded before the login check, so both happen even
        // when the user is sent to log in.
        this.imagePath = imagePath
        val replaced = photoState.value?.takeIf { it.id > 0 }
        viewModelScope.launch(block = LoadOriginalBitmapJob(imagePath, this))
        if (repository.getAuthToken() == null) { uiEvents.tryEmit(UiEvent.NavigateToLogin); return }
        viewModelScope.launch {
            // The placeholder id 0 lets the collector follow this run until the server assigns the real id.
            photoState.value = IdPhoto(id = 0, specId = selectedSpec.value?.id, spec = selectedSpec.value)
            // Upload progress goes to UploadProgressListener. On failure the photo shown before,
            // or null, replaces the id-0 placeholder.
            processingManager.createPhoto(File(imagePath), selectedSpec.value, backgroundColorState.value, UploadProgressListener(this@IdPhotoEditViewModel))
                .onSuccess {
                    // The selected spec is put on the returned photo so the screen keeps showing
                    // it.
                    photoState.value = it.copy(spec = selectedSpec.value)
                    uiState.value = UiState.Ready(photoState.value!!)
                    // The clothes chosen before are put on.
                    selectedClothesId.value?.let { id -> processingManager.applyClothes(photoState.value!!, id).onSuccess(::onPhotoUpdated) }
                    // Its documents move to the new photo, which takes its place, as the gallery deletes it.
                    replaced?.let { old -> SyncRecentDocumentsContinuation(old.id, it.id, repository, photoState.value)(this); repository.deletePhoto(old.id) }
                }
                .onFailure { photoState.value = replaced }
        }
    }

    fun changeBackground(color: String) {
        // The colour is stored even before a photo exists, so createFromImage sends it. A finished
        // photo is recoloured on the server at once.
        backgroundColorState.value = color
        val current = photoState.value?.takeIf { it.id > 0 } ?: return
        viewModelScope.launch { processingManager.changeBackground(current, color).onSuccess(::onPhotoUpdated) }
    }

    fun selectClothes(clothes: IdPhotoClothes) = selectClothesId(clothes.id)

    /** Before the photo exists the choice is kept and put on once it is made. */
    fun selectClothesId(clothesId: Int) {
        selectedClothesId.value = clothesId
        val current = photoState.value?.takeIf { it.id > 0 } ?: return
        viewModelScope.launch { processingManager.applyClothes(current, clothesId).onSuccess(::onPhotoUpdated) }
    }

    private fun onPhotoUpdated(updated: IdPhoto) {
        // The server result may lack a spec, so the one already shown is carried over before the
        // state becomes Ready.
        photoState.value = updated.copy(spec = updated.spec ?: photoState.value?.spec)
        uiState.value = UiState.Ready(photoState.value!!)
    }

    /**
     * Export goes through the photo's benefit: a photo whose export is paid exports again free, else it
     * needs an ID-photo credit; with none left the export paywall is shown and the export screen is not
     * opened. Else the server makes the export of [shownUrl] (the editor's beauty result, when there is
     * one), spending the credit, and the export screen opens on it.
     */
    fun requestExport(shownUrl: String? = null) {
        val current = photoState.value
        // Falls back to the photo's own spec when none was chosen.
        val spec = selectedSpec.value ?: current?.spec
        // Nothing to export while there is no photo or it is still being made (id 0).
        if (current == null || current.id <= 0) { uiEvents.tryEmit(UiEvent.ShowToast("请先制作证件照")); return }
        viewModelScope.launch {
            // checkAndExecute decides from this photo's REMOVE_WATERMARK benefit and calls either
            // onPaywall with a SKU or onAllowed.
            IdPhotoMembershipManager.checkAndExecute(getApplication(), current.id, IdPhotoMembershipDto.BenefitKey.REMOVE_WATERMARK, onPaywall = { sku ->
                val left = membership.getCachedBenefits(current.id)?.creditRemaining ?: 0
                uiEvents.tryEmit(UiEvent.ShowPaywall(
                    message = "证件照次数已用完", remainingCredits = left, type = PaywallType.EXPORT,
                    // The export paywall dialog reads these three as required credits, credits left and the recommended plan.
                    widthMm = 1, heightMm = left, specName = sku
                ))
            }, onAllowed = {
                val token = repository.getAuthToken() ?: return@checkAndExecute uiEvents.emit(UiEvent.NavigateToLogin)
                val exported = runCatching {
                    // sourceUrl is sent only when shownUrl is given; otherwise the map is empty. A
                    // thrown error or missing data ends in the export-failed toast. On success the
                    // benefits are refreshed. The exported photo then goes to exportRequests, with
                    // the current photo's spec on it and paired with the chosen spec.
                    repository.idPhotoApi().exportPhoto(token, current.id, listOfNotNull(shownUrl?.let { "sourceUrl" to it }).toMap()).body()?.data
                }.getOrNull() ?: return@checkAndExecute uiEvents.emit(UiEvent.ShowToast("导出失败"))
                IdPhotoMembershipManager.refreshAfterConsume(getApplication<Application>(), current.id)
                exportRequests.emit(exported.copy(spec = current.spec) to spec)
            })
        }
    }
}
