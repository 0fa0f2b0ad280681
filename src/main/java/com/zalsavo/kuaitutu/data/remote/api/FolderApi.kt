/*
 * Declares the folder calls for the logged-in user; folder ids are Long path parameters, and
 * create and rename both answer a FolderDto inside the envelope.
 */
package com.zalsavo.kuaitutu.data.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.CreateFolderRequest
import com.zalsavo.kuaitutu.data.remote.dto.FolderDto
import com.zalsavo.kuaitutu.data.remote.dto.FolderListResponse
import com.zalsavo.kuaitutu.data.remote.dto.RenameFolderRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface FolderApi {
    @GET("folders")
    suspend fun getFolders(@Header("Authorization") authorization: String): Response<ApiResponse<FolderListResponse>>

    @POST("folders")
    suspend fun createFolder(@Header("Authorization") authorization: String, @Body request: CreateFolderRequest): Response<ApiResponse<FolderDto>>

    /**
     * Renaming is a PUT on the folder's path, with the new name carried in RenameFolderRequest.
     */
    @PUT("folders/{id}")
    suspend fun renameFolder(@Header("Authorization") authorization: String, @Path("id") id: Long, @Body request: RenameFolderRequest): Response<ApiResponse<FolderDto>>

    /**
     * Delete answers ApiResponse<Any>, so success shows only in the HTTP status and the envelope
     * code.
     */
    @DELETE("folders/{id}")
    suspend fun deleteFolder(@Header("Authorization") authorization: String, @Path("id") id: Long): Response<ApiResponse<Any>>
}
