/*
 * Loads the content of a document detail screen as a suspend block that is invoked with a
 * coroutine scope. It reads a local snapshot on the IO dispatcher and copies its title, type and
 * source code onto the activity. It then either initializes a purely local document or fetches the
 * remote formats. A successful fetch updates the title, type and thumbnail, then either keeps the
 * locally pending pages or rebuilds the activity's page, full-image, original-image and page cloud
 * id lists from the sorted remote pages. Activity state is written back on the caller's context
 * between IO hops, and the loading flag is cleared in finally whatever the outcome.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import com.zalsavo.kuaitutu.domain.model.DocumentTypeResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载远程文档数据
 *
 * 【功能概述】
 * 从本地数据库读取文档信息，然后根据是否有云端ID：
 * - 有云端ID：获取远程文档格式数据（标题、类型、缩略图、各页图片）
 * - 无云端ID：仅初始化本地文档
 *
 * 【边界处理】
 * - formats 获取失败时回退到本地数据
 * - 手写模式下服务端原图不完整时，从本地数据库补充原图列表
 *
 * @param forceRefresh 是否强制刷新
 */
class MaybeLoadRemoteDocumentCoroutine(
    private val activity: DocumentDetailActivity,
    private val forceRefresh: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The database read runs on Dispatchers.IO; withContext resumes on the caller's
            // context afterwards, so every activity field below is written there.
            val localSnapshot = withContext(Dispatchers.IO, ReadLocalSnapshot(activity))
            activity.imageName = localSnapshot.imageName
            // The snapshot's imageName is the title of the document's own row.
            localSnapshot.imageName?.takeIf { it.isNotBlank() }?.let { activity.documentTitle = it }
            activity.refreshDocumentInfo()
            // A type already set on the activity wins, unless it is blank or the generic "image".
            // For example, an activity type "image" with a snapshot type "handwriting_removal"
            // becomes "handwriting_removal", while "normal" is left alone.
            if (activity.docType.isNullOrBlank() || activity.docType == "image") {
                localSnapshot.docType?.takeIf { it.isNotBlank() }
                    ?.let {
                        activity.docType = it
                    }
            }
            // Computed here from local data so the format loaders have a source code even if the
            // remote call fails; it is recomputed at 65 when the server reports a type.
            activity.sourceType = sourceTypeOf(activity.docType, localSnapshot.fileFormat)
            Log.w("PAGE_TRACE", "【4.maybeLoadRemote】cloudId=${localSnapshot.cloudId}, 当前内存页数=${activity.pageImages.size}")
            if (localSnapshot.cloudId != null) {
                val cloudId = localSnapshot.cloudId
                if (cloudId != null) {
                    Log.d("DocumentDetailActivity", "maybeLoadRemoteDocument: 调用 documentFormatsRepository.getDocumentFormats($cloudId)")
                    // ========== 【核心】调用 DocumentFormatsRepository.getDocumentFormats() ==========
                    val result = withContext(
                        Dispatchers.IO,
                        RemoteDocumentLoader(activity, localSnapshot, forceRefresh)
                    )
                    result.onSuccess { formats ->
                        // ========== formats 数据已获取 ==========
                        Log.d("DocumentDetailActivity", "maybeLoadRemoteDocument: formats 获取成功，pageCount=${formats.pageCount}, pages=${formats.pages.size}")
                        // Kept before the server's type overwrites docType, so handwriting mode is
                        // still detected at the originals step when the server reports a different
                        // type.
                        val oldType = activity.docType  // 保存解析前的类型
                        formats.title?.takeIf { it.isNotBlank() }
                            ?.let {
                                activity.documentTitle = it
                                activity.binding.tvTitle.text = activity.documentTitle
                            }
                        formats.docType?.takeIf { it.isNotBlank() }
                            ?.let {
                                // The raw server type is not stored as is: it is passed through
                                // DocumentTypeResolver together with the activity's fileName.
                                activity.docType = DocumentTypeResolver.resolve(it, activity.fileName)
                                activity.sourceType = sourceTypeOf(activity.docType, localSnapshot.fileFormat)
                            }
                        // A thumbnail already known to the activity is never replaced; the
                        // server's value is used only to fill a missing one, and a blank server
                        // value stays null.
                        if (activity.thumbnailUrl.isNullOrBlank()) {
                            activity.thumbnailUrl = formats.thumbnail?.takeIf { it.isNotBlank() }
                        }
                        // With no remote pages, nothing is overwritten: pages already in memory
                        // are shown, otherwise the empty state is.
                        if (formats.pages.isEmpty()) {
                            if (activity.pageImages.isEmpty()) {
                                activity.showEmptyState()
                            } else {
                                activity.showDocumentContent()
                            }
                        } else {
                            activity.updatePageCount(formats.pages.size)
                            // This one sorted order drives every list built below, so index i
                            // refers to the same page in each list that keeps all pages.
                            val sortedPages = formats.pages.sortedWith(PageNumberComparator())
                            // Unsynced local edits take priority over the cloud copy. Only the
                            // remote page count is applied, and the remote URLs, originals and
                            // cloud ids are not loaded on this path.
                            if (localSnapshot.hasPendingSync && localSnapshot.localPages.isNotEmpty()) {
                                Log.d("DocumentDetailActivity", "maybeLoadRemoteDocument: 保留本地待同步页面，local=${localSnapshot.localPages.size}, remote=${sortedPages.size}")
                                activity.showLocalPages(localSnapshot.localPages)
                                // pageImages too, or showDocumentContent shows the cloud's older pages again.
                                activity.pageImages.clear(); activity.pageImages.addAll(localSnapshot.localPages)
                                activity.showDocumentContent()
                                activity.pendingPageIndex?.let { pageOffset ->
                                    activity.pendingPageIndex = null
                                    activity.scrollToPage(pageOffset)
                                }
                            } else {
                                activity.applyRemotePages(sortedPages)
                                // Each page's preview URL is preferred, with the full image URL as
                                // fallback. Pages whose URL resolves to null are dropped, and the
                                // page is kept paired with its URL so that pageCloudIds (139)
                                // lines up index for index with pageImages.
                                val shownPages = sortedPages.mapNotNull { page ->
                                    activity.resolvePageImageUrl(page.previewUrl?.takeIf { it.isNotBlank() } ?: page.imageUrl.takeIf { it.isNotBlank() }, page.pageIndex)?.let { page to it }
                                }
                                val newImages = shownPages.map { it.second }
                                // Built independently of shownPages, so a page may appear here but
                                // not in newImages, or the reverse, depending on which URL
                                // resolves.
                                val newFullImages = sortedPages.mapNotNull { page ->
                                    activity.resolvePageImageUrl(page.imageUrl.takeIf { it.isNotBlank() }, page.pageIndex)
                                }
                                // 提取服务端返回的原图URL
                                val newOriginalImages = sortedPages.mapNotNull { page ->
                                    page.originalUrl?.takeIf { it.isNotBlank() && it != page.imageUrl }
                                        ?.let { activity.resolvePageImageUrl(it, page.pageIndex) }
                                }
                                Log.d("DocumentDetailActivity", "maybeLoadRemoteDocument: 服务端返回有效原图数量=${newOriginalImages.size}, 总页数=${sortedPages.size}, originalDocType=${oldType}, serverDocType=${activity.docType}")

                                // ========== 从本地数据库获取原图路径 ==========
                                val isHandwritingMode = oldType == "handwriting_removal" || activity.docType == "handwriting_removal"
                                // Example: with 5 sorted pages and only 2 distinct server
                                // originals in handwriting mode, local rows are read. If they give
                                // 5 non-blank original paths, those are used; if they give 2 or
                                // fewer, the server's 2 are kept.
                                val finalOriginalUrls = if (isHandwritingMode && newOriginalImages.size < sortedPages.size) {
                                    // 手写模式下服务端未返回完整原图，从本地数据库获取
                                    val localPages = withContext(Dispatchers.IO, FetchHandwritingPages(activity))
                                    Log.d("DocumentDetailActivity", "maybeLoadRemoteDocument: 本地数据库页面数量=${localPages.size} (查询documentId=${activity.documentId})")
                                    // 如果documentId查询不到，尝试用cloudId查询
                                    val finalLocalPages = if (localPages.isEmpty() && cloudId != activity.documentId) {
                                        val altPages = withContext(Dispatchers.IO, QueryLocalPages(activity, localSnapshot))
                                        Log.d("DocumentDetailActivity", "maybeLoadRemoteDocument: 用cloudId重新查询，页面数量=${altPages.size} (cloudId=$cloudId)")
                                        altPages
                                    } else {
                                        localPages
                                    }
                                    if (finalLocalPages.isNotEmpty()) {
                                        // Local rows are ordered by EntityPageOrder before their
                                        // paths are taken, and rows with a null or blank
                                        // originalPath are skipped, so the list can be shorter
                                        // than the page count.
                                        val localOriginals = finalLocalPages.sortedWith(EntityPageOrder())
                                            .mapNotNull { it.originalPath?.takeIf { path -> path.isNotBlank() } }
                                        Log.d("DocumentDetailActivity", "maybeLoadRemoteDocument: 本地数据库原图数量=${localOriginals.size}")
                                        // A strict comparison means a tie keeps the server's URLs
                                        // over the local paths.
                                        if (localOriginals.size > newOriginalImages.size) {
                                            Log.d("DocumentDetailActivity", "从本地数据库补充原图列表: ${localOriginals.size}张")
                                            localOriginals
                                        } else {
                                            newOriginalImages
                                        }
                                    } else {
                                        newOriginalImages
                                    }
                                } else {
                                    newOriginalImages
                                }
                                // Cleared and refilled in place rather than reassigned, so any
                                // holder of the same list instance sees the new originals.
                                activity.originalImages.clear()
                                activity.originalImages.addAll(finalOriginalUrls)
                                Log.d("DocumentDetailActivity", "maybeLoadRemoteDocument: 最终原图列表大小=${activity.originalImages.size}")
                                activity.pageCloudIds.clear()
                                activity.pageCloudIds.addAll(shownPages.map { it.first.cloudId })
                                Log.w("PAGE_TRACE", "【5.云端返回】页数=${sortedPages.size}, cloudIds=${sortedPages.map { page -> page.cloudId }}")
                                // List equality compares element by element in order, so a reorder
                                // alone also counts as a change.
                                val namesChanged = newImages != activity.pageImages
                                val imagesChanged = newFullImages != activity.fullImages
                                // When nothing differs, the adapter is not refreshed and the store
                                // is not rewritten; only the content view is shown.
                                if (!namesChanged && !imagesChanged) {
                                    activity.showDocumentContent()
                                } else {
                                    Log.w("PAGE_TRACE", "【5a.云端覆盖UI】旧页数=${activity.pageImages.size} → 新页数=${newImages.size}")
                                    // pageImages is replaced only when the shown URLs changed,
                                    // while fullImages is always replaced on this branch; the
                                    // adapter is then rebuilt from pageImages either way.
                                    if (namesChanged) {
                                        activity.pageImages.clear()
                                        activity.pageImages.addAll(newImages)
                                    }
                                    activity.fullImages.clear()
                                    activity.fullImages.addAll(newFullImages)
                                    activity.updatePageAdapter(activity.pageImages)
                                    activity.showDocumentContent()
                                    if (namesChanged) {
                                        // The recent-document record is rewritten only when the
                                        // shown page URLs changed, not for full-image-only
                                        // changes.
                                        activity.recentDocumentStore.updateDocumentPages(activity.documentId, activity.pageImages)
                                    }
                                }
                                // Zoom restore and the pending scroll run after the content is
                                // shown. The pending index is cleared before scrolling, so it is
                                // consumed once.
                                activity.applyPendingZoomRestore()
                                activity.pendingPageIndex?.let { pageOffset ->
                                    activity.pendingPageIndex = null
                                    activity.scrollToPage(pageOffset)
                                }
                            }
                        }
                    }.onFailure { throwable ->
                        Log.e("DocumentDetailActivity", "maybeLoadRemoteDocument: formats 获取失败 - ${throwable.message}")
                        // Any failure result from the loader ends here instead of in the catch
                        // block, and the local fallback is given the cloudId.
                        activity.fallbackToLocalDocument(cloudId)
                    }
                } else {
                    Log.d("DocumentDetailActivity", "maybeLoadRemoteDocument: 无cloudId，跳过formats请求")
                    // Shows what is already in memory when pages exist; otherwise it reports
                    // incomplete local data.
                    if (activity.pageImages.isNotEmpty()) {
                        activity.showDocumentContent()
                    } else {
                        activity.showError("本地文档数据不完整")
                    }
                }
            } else {
                Log.d("DocumentDetailActivity", "maybeLoadRemoteDocument: 纯本地文档，跳过云端加载")
                // The flag is cleared before initializeDocument is called, not only in finally, so
                // initialization runs with loading already off.
                activity.isLoading = false
                activity.initializeDocument()
            }
        } catch (throwable: Exception) {
            Log.e("DocumentDetailActivity", "Failed to load remote document", throwable)
            // An exception leaves any pages already in memory visible; the error is shown only
            // when there is nothing to display.
            if (activity.pageImages.isEmpty()) {
                activity.showError("文档加载失败: ${throwable.message}")
            } else {
                activity.showDocumentContent()
            }
        } finally {
            // Runs on every exit path, including success, failure and thrown exceptions, so the
            // loading state cannot stay stuck on.
            activity.isLoading = false
        }
    }
}

/**
 * The document's source as the detail's tabs number it (1 PDF, 2 Word, 3 Excel, else 0), which the format loaders read:
 * by its stored file's format where it has one, as the lists type it (an imported PDF is docType normal, fileFormat pdf).
 */
private fun sourceTypeOf(docType: String?, fileFormat: String?): Int = when (DocumentTypeResolver.resolve(docType, fileFormat)) {
    // Only these three resolved types get a nonzero code. Every other result falls through to 0,
    // which is what the function above stores in activity.sourceType both before and after the
    // server type is known.
    DocumentTypeResolver.PDF -> 1
    DocumentTypeResolver.WORD -> 2
    DocumentTypeResolver.EXCEL -> 3
    else -> 0
}
