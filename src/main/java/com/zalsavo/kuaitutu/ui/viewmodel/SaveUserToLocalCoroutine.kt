/*
 * Saves the user detail response given at construction through AuthTokenStore when invoked as a
 * suspend function taking a coroutine scope, and logs the outcome.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import android.app.Application
import android.util.Log
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.UserDto.UserDetailResponse
import kotlinx.coroutines.CoroutineScope

class SaveUserToLocalCoroutine(private val context: Application, private val userData: UserDetailResponse) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            AuthTokenStore.saveUserDetail(context, userData)
            Log.d("ProfileViewModel", "User detail saved to database successfully")
        } catch (e: Exception) {
            Log.e("ProfileViewModel", "Failed to save user detail to database", e)
        }
    }
}
