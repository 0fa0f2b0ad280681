/*
 * Keeps the signed-in session in a private SharedPreferences file and mirrors user details into
 * the Room database. Save calls write the preferences first, so getToken, isLoggedIn and isVip see
 * the new values at once, and then start a background IO coroutine for the database copy. Most
 * public functions are alternate names that forward to a single reader or writer, so changing one
 * reader changes all of its aliases. Logout clears the session preferences, cancels sync work,
 * cleans up the OSS manager and wipes the database and document folders. The privacy consent sits
 * in a separate preferences file and outlives logout.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context
import android.content.SharedPreferences
import app.bitmap.FileUtil
import app.mapper.UserMapper
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto
import com.zalsavo.kuaitutu.data.remote.dto.UserDto
import com.zalsavo.kuaitutu.domain.model.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale

object AuthTokenStore {

    /**
     * Runs the logout cleanup on the IO dispatcher: clears preferences, cancels sync work,
     * releases the OSS client and removes local data, database tables and local files.
     */
    suspend fun logoutSync(ctx: Context) {
        // Everything below runs on the IO dispatcher, because Room rejects clearAllTables on the
        // main thread and the file deletions block.
        withContext(Dispatchers.IO) {
            val appCtx = ctx.applicationContext
            // commit writes the cleared preferences synchronously, unlike the apply used by the
            // setters. The session is therefore gone from disk before any later step can fail or
            // throw.
            prefs(ctx).edit().clear().commit()
            com.zalsavo.kuaitutu.data.sync.SyncWorker.cancel(appCtx)
            com.zalsavo.kuaitutu.core.manager.OSSManager.getInstance(appCtx).cleanup()

            // The tables and document files are cleared here and then again in the two blocks
            // below. Each later block catches its own exception, so a failure in one still lets
            // the other run.
            clearLocalData(appCtx)

            // 清除Room数据库
            try {
                val db = AppDatabase.getInstance(appCtx)
                db.clearAllTables()
                android.util.Log.d("SessionManager", "Database cleared successfully")
            } catch (e: Exception) {
                // ignore DB cleanup failures
                android.util.Log.w("SessionManager", "Failed to clear local database on logout", e)
            }

            // 清除本地文件
            try {
                val cacheDir = FileUtil.getDocumentsDir(appCtx)
                cacheDir.deleteRecursively()

                // 清除外部文件目录
                val externalDir = appCtx.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS)
                // getExternalFilesDir returns null when shared storage is unavailable. In that
                // case the safe call skips the deletion instead of throwing.
                externalDir?.deleteRecursively()

                android.util.Log.d("SessionManager", "Local files cleared successfully")
            } catch (e: Exception) {
                android.util.Log.w("SessionManager", "Failed to clear local files on logout", e)
            }
        }
    }

    /**
     * Clears the session in the background.
     */
    fun logout(ctx: Context) {
        // Returns before the cleanup runs. A caller that checks isLoggedIn right after logout may
        // still see true until logoutSync has cleared the preferences.
        CoroutineScope(Dispatchers.IO).launch {
            clearSession(ctx)
        }
    }

    /**
     * 更新用户VIP状态（登录/打开APP时调用）
     */
    fun updateVipStatus(ctx: Context, userId: Long, vipLevel: Int, vipExpireTime: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val appCtx = ctx.applicationContext
                val db = AppDatabase.getInstance(appCtx)
                // Only the database row changes here. The session keys read by isVip and
                // getVipLevel keep whatever saveVipInfo stored last.
                db.userDao().updateVipInfo(userId, vipLevel, vipExpireTime, System.currentTimeMillis())
                android.util.Log.d("SessionManager", "VIP status updated: level=$vipLevel, expire=$vipExpireTime")
            } catch (e: Exception) {
                android.util.Log.w("SessionManager", "Failed to update VIP info in database", e)
            }
        }
    }

    /**
     * Writes the new nickname to the local user row (only when a user id is stored)
     * and then saves it in the session.
     */
    suspend fun updateUserNicknameInDb(ctx: Context, nickname: String) {
        withContext(Dispatchers.IO) {
            try {
                val userId = getUserId(ctx)
                // A stored user id of 0 means no user is saved, so both the row and the session
                // keep the old nickname. If the database update throws, the session nickname is
                // skipped as well, because the catch covers both calls.
                if (userId > 0) {
                    val db = AppDatabase.getInstance(ctx.applicationContext)
                    db.userDao().updateNickname(userId, nickname, System.currentTimeMillis())
                    saveNickname(ctx, nickname)
                }
            } catch (e: Exception) {
                android.util.Log.e("SessionManager", "Failed to update user nickname in database", e)
            }
        }
    }

    /**
     * logoutSync clears every key in this file. The privacy key lives in PRIVACY_PREFS instead, so
     * it survives logout.
     */
    private const val PREFS_NAME = "session_prefs"
    private const val PRIVACY_PREFS = "privacy_prefs"
    private const val KEY_TOKEN = "token"
    private const val KEY_REFRESH_TOKEN = "refresh_token"
    private const val KEY_LOGGED_IN = "logged_in"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_PHONE = "phone"
    private const val KEY_NICKNAME = "nickname"
    private const val KEY_AVATAR = "avatar"
    private const val KEY_VIP_LEVEL = "vip_level"
    private const val KEY_VIP_EXPIRE = "vip_expire_at"
    private const val KEY_STORAGE_USED = "storage_used"
    private const val KEY_STORAGE_TOTAL = "storage_total"
    private const val KEY_PRIVACY = "privacy_accepted"

    @Volatile private var appContext: Context? = null

    /** Keeps the application context, for the calls that take a user id instead of a context. */
    fun initialize(ctx: Context) {
        // Uses the passed context itself when it reports no application context.
        appContext = ctx.applicationContext ?: ctx
    }

    fun initIfNeeded(ctx: Context) = initialize(ctx)

    fun prefs(ctx: Context): SharedPreferences {
        // Every read or write through prefs also records the application context. After any such
        // call, loadToken(userId) can answer.
        initialize(ctx)
        return ctx.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    // The privacy consent lives apart from the session, so logging out does not withdraw it.
    private fun privacyPrefs(ctx: Context): SharedPreferences =
        ctx.applicationContext.getSharedPreferences(PRIVACY_PREFS, Context.MODE_PRIVATE)

    // ---- token ----
    fun saveToken(ctx: Context, token: String?) = prefs(ctx).edit().putString(KEY_TOKEN, token).apply()
    fun saveAccessToken(ctx: Context, token: String?) = saveToken(ctx, token)
    fun saveRefreshToken(ctx: Context, refreshToken: String?) = prefs(ctx).edit().putString(KEY_REFRESH_TOKEN, refreshToken).apply()
    /**
     * A stored blank string counts as no token. For example, "  " gives null, and then isLoggedIn
     * and getHasToken return false.
     */
    fun getToken(ctx: Context): String? = prefs(ctx).getString(KEY_TOKEN, null)?.takeIf { it.isNotBlank() }
    fun getAccessToken(context: Context): String? = getToken(context)
    fun getAuthToken(ctx: Context): String? = getToken(ctx)
    fun getJwt(ctx: Context): String? = getToken(ctx)
    fun readToken(ctx: Context): String? = getToken(ctx)
    fun loadToken(ctx: Context): String? = getToken(ctx)
    fun getTokenOnce(ctx: Context): String? = getToken(ctx)
    fun getRefreshToken(ctx: Context): String? = prefs(ctx).getString(KEY_REFRESH_TOKEN, null)?.takeIf { it.isNotBlank() }

    /** The token of [userId] when that user is the one signed in; needs [initialize] (or any call with a context) first. */
    fun loadToken(userId: Long): String? {
        val ctx = appContext ?: return null
        // Hands out the token only for the user id in the session. With user 42 stored,
        // loadToken(42) returns the token, while loadToken(7) or loadToken(0) returns null.
        return if (userId > 0L && userId == getUserId(ctx)) getToken(ctx) else null
    }

    // ---- login state ----
    fun setLoggedIn(ctx: Context, loggedIn: Boolean) = prefs(ctx).edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply()
    /**
     * Both conditions must hold. A logged_in flag of true with a missing or blank token still
     * reads as logged out.
     */
    fun isLoggedIn(ctx: Context): Boolean = prefs(ctx).getBoolean(KEY_LOGGED_IN, false) && getToken(ctx) != null
    fun getHasToken(ctx: Context): Boolean = getToken(ctx) != null
    fun isCachedLocally(ctx: Context): Boolean = isLoggedIn(ctx)
    fun hasValidCache(ctx: Context): Boolean = isLoggedIn(ctx)

    // ---- privacy consent ----
    fun hasPrivacyConsent(ctx: Context): Boolean = privacyPrefs(ctx).getBoolean(KEY_PRIVACY, false)
    fun savePrivacyConsent(ctx: Context, accepted: Boolean = true) = privacyPrefs(ctx).edit().putBoolean(KEY_PRIVACY, accepted).apply()
    fun isPrivacyAccepted(ctx: Context): Boolean = hasPrivacyConsent(ctx)
    fun isPrivacyAgreed(ctx: Context): Boolean = hasPrivacyConsent(ctx)
    fun getPrivacyAccepted(ctx: Context): Boolean = hasPrivacyConsent(ctx)
    fun isDocumentCached(ctx: Context): Boolean = hasPrivacyConsent(ctx)
    fun hasLocalDocumentCache(ctx: Context): Boolean = hasPrivacyConsent(ctx)
    fun checkLocalCache(ctx: Context): Boolean = hasPrivacyConsent(ctx)
    fun checkLocalDocumentCache(ctx: Context): Boolean = hasPrivacyConsent(ctx)

    // ---- user ----
    fun saveUserId(ctx: Context, userId: Long) = prefs(ctx).edit().putLong(KEY_USER_ID, userId).apply()
    fun getUserId(ctx: Context): Long = prefs(ctx).getLong(KEY_USER_ID, 0L)
    fun currentUserId(ctx: Context): Long = getUserId(ctx)
    fun savePhone(ctx: Context, phone: String?) = prefs(ctx).edit().putString(KEY_PHONE, phone).apply()
    fun getPhone(ctx: Context): String? = prefs(ctx).getString(KEY_PHONE, null)
    fun getPhoneHint(ctx: Context): String? = getPhone(ctx)
    fun getContact(ctx: Context): String? = getPhone(ctx)
    fun saveNickname(ctx: Context, nickname: String?) = prefs(ctx).edit().putString(KEY_NICKNAME, nickname).apply()
    fun getNickname(ctx: Context): String? = prefs(ctx).getString(KEY_NICKNAME, null)
    fun saveAvatar(ctx: Context, avatar: String?) = prefs(ctx).edit().putString(KEY_AVATAR, avatar).apply()
    /** A new avatar (EditAvatarActivity's): in the session at once, and in the users table, then the session, in the background. */
    fun saveAvatarUrl(ctx: Context, avatar: String) {
        saveAvatar(ctx, avatar)
        val appCtx = ctx.applicationContext
        CoroutineScope(Dispatchers.IO).launch { UpdateUserAvatarInDbCoroutine(appCtx, avatar)() }
    }
    fun getAvatarUrl(ctx: Context): String? = prefs(ctx).getString(KEY_AVATAR, null)
    fun saveStorage(ctx: Context, used: Long, total: Long) =
        prefs(ctx).edit().putLong(KEY_STORAGE_USED, used).putLong(KEY_STORAGE_TOTAL, total).apply()
    fun saveStorageUsage(ctx: Context, used: Long, total: Long) = saveStorage(ctx, used, total)

    /** The test-account rule is UserMapper's: its phone gets at least VIP level 1. */
    fun isTestPhone(phone: String?): Boolean = UserMapper.getVipLevel(phone, 0) > 0
    fun isTestAccount(phone: String?): Boolean = isTestPhone(phone)

    /**
     * A null level is passed to UserMapper as 0, so the phone rule alone decides the result.
     */
    fun getVipLevel(phone: String?, vipLevel: Int?): Int = UserMapper.getVipLevel(phone, vipLevel ?: 0)
    fun computeVipLevel(phone: String?, vipLevel: Int?): Int = getVipLevel(phone, vipLevel)

    /** The stored phone fills in a user whose phone is blank. */
    fun withSessionPhone(ctx: Context, user: User, phone: String?): User =
        if (user.phone.isBlank() && !phone.isNullOrBlank()) user.copy(phone = phone) else user
    fun applyPhoneHint(ctx: Context, user: User, phone: String?): User = withSessionPhone(ctx, user, phone)

    fun saveUserInfo(ctx: Context, userInfo: AuthDto.UserInfo) {
        prefs(ctx).edit().putLong(KEY_USER_ID, userInfo.id).putString(KEY_PHONE, userInfo.phone)
            .putString(KEY_NICKNAME, userInfo.nickname).apply()
        // The expiry prefers vipExpireAt and falls back to vipExpireTime when the first is null.
        // The level is stored as given; saveUser is the caller that adjusts it first.
        saveVipInfo(ctx, userInfo.vipLevel, userInfo.vipExpireAt ?: userInfo.vipExpireTime)
    }

    /** Stores the signed-in user in the session and, in the background, in the users table. */
    fun saveUser(ctx: Context, userInfo: AuthDto.UserInfo) {
        // The session gets the copy whose level went through getVipLevel. The database coroutine
        // is passed the userInfo exactly as received.
        saveUserInfo(ctx, userInfo.copy(vipLevel = getVipLevel(userInfo.phone, userInfo.vipLevel)))
        val appCtx = ctx.applicationContext
        CoroutineScope(Dispatchers.IO).launch { SaveUserInfoCoroutine(userInfo, appCtx).run { invoke() } }
    }

    /** Stores the user detail in the session at once and in the users table in the background. */
    fun saveUserDetail(ctx: Context, detail: UserDto.UserDetailResponse) {
        prefs(ctx).edit().putLong(KEY_USER_ID, detail.id).putString(KEY_PHONE, detail.phone)
            .putString(KEY_NICKNAME, detail.nickname).putString(KEY_AVATAR, detail.avatar ?: detail.avatarUrl).apply()
        saveVipInfo(ctx, getVipLevel(detail.phone, detail.vipLevel), detail.vipExpireAt)
        saveStorage(ctx, detail.storageUsed, detail.storageTotal)
        val appCtx = ctx.applicationContext
        // The session values above are already written when this starts, so readers never wait for
        // the database.
        CoroutineScope(Dispatchers.IO).launch { saveUserDetailToDb(appCtx, detail) }
    }
    fun cacheUserDetail(ctx: Context, detail: UserDto.UserDetailResponse) = saveUserDetail(ctx, detail)

    suspend fun getCurrentUserFromDb(ctx: Context): User? = coroutineScope { GetCurrentUserFromDbCoroutine(ctx).run { invoke() } }
    suspend fun getUserFromDb(ctx: Context): User? = GetUserFromDbCoroutine(ctx).invoke()

    // ---- VIP ----
    fun saveVipInfo(ctx: Context, vipLevel: Int?, vipExpireAt: String?) =
        prefs(ctx).edit().putInt(KEY_VIP_LEVEL, vipLevel ?: 0).putString(KEY_VIP_EXPIRE, vipExpireAt).apply()
    fun getVipLevel(ctx: Context): Int = prefs(ctx).getInt(KEY_VIP_LEVEL, 0)
    fun getVipType(ctx: Context): Int = getVipLevel(ctx)
    /**
     * Returns the stored level only while isVip holds. For example, level 2 with a past expiry
     * gives 0.
     */
    fun getVipCount(ctx: Context): Int = if (isVip(ctx)) getVipLevel(ctx) else 0
    fun getVipExpireAt(ctx: Context): String? = prefs(ctx).getString(KEY_VIP_EXPIRE, null)

    /** VIP while the level is above 0 and the expiry, when there is one, lies ahead; an unreadable expiry has passed. */
    fun isVip(ctx: Context): Boolean {
        if (getVipLevel(ctx) <= 0) return false
        // A level above 0 with no expiry, or a blank one, counts as VIP with no end.
        val expire = getVipExpireAt(ctx)?.takeIf { it.isNotBlank() } ?: return true
        // The patterns are tried in order and the first successful parse wins. A value like
        // yyyy-MM-dd HH:mm:ss fails the first pattern at the literal 'T' and matches the second,
        // while a bare date matches only the third. parse reads from the start of the string and
        // ignores trailing text, and with no zone set it uses the device's default time zone.
        val at = listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd").firstNotNullOfOrNull {
            runCatching { SimpleDateFormat(it, Locale.US).parse(expire) }.getOrNull()
        } ?: return false
        // Exactly at the current millisecond the expiry counts as passed.
        return at.time > System.currentTimeMillis()
    }
    fun getIsVip(ctx: Context): Boolean = isVip(ctx)

    // ---- services after login ----
    fun initServices(appCtx: Context) = com.zalsavo.kuaitutu.data.remote.ApiCallReporter.init(appCtx)
    fun startBackgroundServices(ctx: Context) = com.zalsavo.kuaitutu.core.RemoteFeatureFlagsManager.refreshAsync(ctx.applicationContext)

    // ---- clearing ----
    /** Clears the users table and the local document files, keeping the session preferences. */
    suspend fun clearLocalData(ctx: Context) {
        withContext(Dispatchers.IO) {
            val appCtx = ctx.applicationContext
            // Both steps run on the IO context above. The database call comes first, and the file
            // cleanup then runs in a child scope that clearLocalData waits for before returning.
            clearDatabaseAsync(appCtx)
            coroutineScope { ClearLocalFilesCoroutine(appCtx).run { invoke() } }
        }
    }
    suspend fun clearLocalDataOnly(ctx: Context) = clearLocalData(ctx)
    suspend fun clearCompleteLocalData(ctx: Context) = logoutSync(ctx)
    suspend fun clearSession(ctx: Context) = logoutSync(ctx)

    /** Namespace of the session checks under the names some callers use. */
    object LocalDocumentCacheChecker {
        fun hasAcceptedPrivacy(ctx: Context): Boolean = hasPrivacyConsent(ctx)
        fun hasAcceptedCurrentPolicySync(ctx: Context): Boolean = hasPrivacyConsent(ctx)
        // The location privacy sync runs only after the consent flag has been written.
        fun saveAcceptedPrivacy(ctx: Context) { savePrivacyConsent(ctx, true); com.zalsavo.kuaitutu.core.location.AmapLocationPrivacy.sync(ctx) }
        @JvmStatic fun isLoggedIn(ctx: Context): Boolean = AuthTokenStore.isLoggedIn(ctx)
        fun isAuthenticated(ctx: Context): Boolean = AuthTokenStore.isLoggedIn(ctx)
        fun isCached(ctx: Context): Boolean = AuthTokenStore.isLoggedIn(ctx)
        fun isLocalCacheEnabled(ctx: Context): Boolean = AuthTokenStore.isLoggedIn(ctx)
        @JvmStatic fun isVip(ctx: Context): Boolean = AuthTokenStore.isVip(ctx)
        fun readToken(ctx: Context): String? = getToken(ctx)
        fun loadToken(ctx: Context): String? = getToken(ctx)
        fun getAuthToken(ctx: Context): String? = getToken(ctx)
        fun saveUserDetail(ctx: Context, detail: UserDto.UserDetailResponse) = AuthTokenStore.saveUserDetail(ctx, detail)
    }
}
