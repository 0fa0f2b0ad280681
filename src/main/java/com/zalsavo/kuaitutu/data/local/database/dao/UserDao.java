package com.zalsavo.kuaitutu.data.local.database.dao;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

// import kotlin.Metadata;
import kotlin.Unit;

// @Metadata(d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\u0002\b\f\n\u0002\u0010\b\n\u0002\b\u0003\bg\u0018\u00002\u00020\u0001J\u0011\u0010\u0002\u001a\u00020\u0003H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0004J\u0019\u0010\u0005\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0007H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\bJ\u0013\u0010\t\u001a\u0004\u0018\u00010\nH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0004J\u001b\u0010\u000b\u001a\u0004\u0018\u00010\n2\u0006\u0010\u0006\u001a\u00020\u0007H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\bJ\u0019\u0010\f\u001a\u00020\u00032\u0006\u0010\r\u001a\u00020\nH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u000eJ\u0019\u0010\u000f\u001a\u00020\u00032\u0006\u0010\r\u001a\u00020\nH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u000eJ-\u0010\u0010\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u00072\b\u0010\u0011\u001a\u0004\u0018\u00010\u00122\b\b\u0002\u0010\u0013\u001a\u00020\u0007H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0014J-\u0010\u0015\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u00072\b\u0010\u0016\u001a\u0004\u0018\u00010\u00122\b\b\u0002\u0010\u0013\u001a\u00020\u0007H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0014J-\u0010\u0017\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u00072\b\u0010\u0018\u001a\u0004\u0018\u00010\u00122\b\b\u0002\u0010\u0013\u001a\u00020\u0007H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0014J3\u0010\u0019\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\u001a\u001a\u00020\u00072\u0006\u0010\u001b\u001a\u00020\u00072\b\b\u0002\u0010\u0013\u001a\u00020\u0007H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u001cJ5\u0010\u001d\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\u001e\u001a\u00020\u001f2\b\u0010 \u001a\u0004\u0018\u00010\u00122\b\b\u0002\u0010\u0013\u001a\u00020\u0007H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010!\u00f8\u0001\u0001\u0082\u0002\n\n\u0002\b\u0019\n\u0004\b!0\u0001\u00a8\u0006\"\u00c0\u0006\u0001"}, d2 = {"Lcom/zalsavo/kuaitutu/data/local/database/dao/UserDao;", "", "deleteAll", "", "(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "deleteUser", "userId", "", "(JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "getCurrentUser", "Lcom/zalsavo/kuaitutu/data/local/database/entity/UserEntity;", "getUserById", "insertOrUpdate", "user", "(Lcom/zalsavo/kuaitutu/data/local/database/entity/UserEntity;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "update", "updateAvatar", "avatar", "", "timestamp", "(JLjava/lang/String;JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "updateNickname", "nickname", "updatePhone", "phone", "updateStorage", "used", "total", "(JJJJLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "updateVipInfo", "vipLevel", "", "vipExpireAt", "(JILjava/lang/String;JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "app_CNProRelease"}, k = 1, mv = {1, 9, 0}, xi = 48)
@androidx.room.Dao()
public abstract interface UserDao {

    // Bit 3 of defaultMask marks an omitted timestamp, which then becomes the current time
    static java.lang.Object updateStorageWithDefaults(UserDao dao, long userId, long used, long total, long timestamp, kotlin.coroutines.Continuation<? super Unit> completion, int defaultMask, java.lang.Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateStorage");
        }
        return dao.updateStorage(userId, used, total, (defaultMask & 8) != 0 ? System.currentTimeMillis() : timestamp, completion);
    }

    // Bit 2 of defaultMask marks an omitted timestamp, which then becomes the current time
    static java.lang.Object updateAvatarWithDefaults(UserDao dao, long userId, java.lang.String avatar, long timestamp, kotlin.coroutines.Continuation<? super Unit> completion, int defaultMask, java.lang.Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateAvatar");
        }
        return dao.updateAvatar(userId, avatar, (defaultMask & 4) != 0 ? System.currentTimeMillis() : timestamp, completion);
    }

    // Bit 3 of defaultMask marks an omitted timestamp, which then becomes the current time
    static java.lang.Object updateVipInfoWithDefaults(UserDao dao, long userId, int vipLevel, java.lang.String vipExpireAt, long timestamp, kotlin.coroutines.Continuation<? super Unit> completion, int defaultMask, java.lang.Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateVipInfo");
        }
        return dao.updateVipInfo(userId, vipLevel, vipExpireAt, (defaultMask & 8) != 0 ? System.currentTimeMillis() : timestamp, completion);
    }

    // Bit 2 of defaultMask marks an omitted timestamp, which then becomes the current time
    static java.lang.Object updateNicknameWithDefaults(UserDao dao, long userId, java.lang.String nickname, long timestamp, kotlin.coroutines.Continuation<? super Unit> completion, int defaultMask, java.lang.Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateNickname");
        }
        return dao.updateNickname(userId, nickname, (defaultMask & 4) != 0 ? System.currentTimeMillis() : timestamp, completion);
    }

    // Bit 2 of defaultMask marks an omitted timestamp, which then becomes the current time
    static java.lang.Object updatePhoneWithDefaults(UserDao dao, long userId, java.lang.String phone, long timestamp, kotlin.coroutines.Continuation<? super Unit> completion, int defaultMask, java.lang.Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updatePhone");
        }
        return dao.updatePhone(userId, phone, (defaultMask & 4) != 0 ? System.currentTimeMillis() : timestamp, completion);
    }
    
    @androidx.room.Query(value = "SELECT * FROM users WHERE id = :userId LIMIT 1")
    @Nullable()
    public abstract java.lang.Object getUserById(long userId, @NotNull()
    kotlin.coroutines.Continuation<? super com.zalsavo.kuaitutu.data.local.database.entity.UserEntity> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM users ORDER BY updated_at DESC LIMIT 1")
    @Nullable()
    public abstract java.lang.Object getCurrentUser(@NotNull()
    kotlin.coroutines.Continuation<? super com.zalsavo.kuaitutu.data.local.database.entity.UserEntity> $completion);
    
    @androidx.room.Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    @Nullable()
    public abstract java.lang.Object insertOrUpdate(@NotNull()
    com.zalsavo.kuaitutu.data.local.database.entity.UserEntity user, @NotNull()
    kotlin.coroutines.Continuation<? super Unit> $completion);
    
    @androidx.room.Update()
    @Nullable()
    public abstract java.lang.Object update(@NotNull()
    com.zalsavo.kuaitutu.data.local.database.entity.UserEntity user, @NotNull()
    kotlin.coroutines.Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE users SET nickname = :nickname, updated_at = :timestamp WHERE id = :userId")
    @Nullable()
    public abstract java.lang.Object updateNickname(long userId, @Nullable()
    java.lang.String nickname, long timestamp, @NotNull()
    kotlin.coroutines.Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE users SET avatar = :avatar, updated_at = :timestamp WHERE id = :userId")
    @Nullable()
    public abstract java.lang.Object updateAvatar(long userId, @Nullable()
    java.lang.String avatar, long timestamp, @NotNull()
    kotlin.coroutines.Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE users SET vip_level = :vipLevel, vip_expire_at = :vipExpireAt, updated_at = :timestamp WHERE id = :userId")
    @Nullable()
    public abstract java.lang.Object updateVipInfo(long userId, int vipLevel, @Nullable()
    java.lang.String vipExpireAt, long timestamp, @NotNull()
    kotlin.coroutines.Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE users SET storage_used = :used, storage_total = :total, updated_at = :timestamp WHERE id = :userId")
    @Nullable()
    public abstract java.lang.Object updateStorage(long userId, long used, long total, long timestamp, @NotNull()
    kotlin.coroutines.Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE users SET phone = :phone, updated_at = :timestamp WHERE id = :userId")
    @Nullable()
    public abstract java.lang.Object updatePhone(long userId, @Nullable()
    java.lang.String phone, long timestamp, @NotNull()
    kotlin.coroutines.Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "DELETE FROM users WHERE id = :userId")
    @Nullable()
    public abstract java.lang.Object deleteUser(long userId, @NotNull()
    kotlin.coroutines.Continuation<? super Unit> $completion);
    
    @androidx.room.Query(value = "DELETE FROM users")
    @Nullable()
    public abstract java.lang.Object deleteAll(@NotNull()
    kotlin.coroutines.Continuation<? super Unit> $completion);
}
