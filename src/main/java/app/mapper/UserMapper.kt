/*
 * Maps user data between remote DTOs, local entities and the domain User, stamping `cachedAt` with
 * the current time whenever an entity is created or updated. Every mapping runs the VIP level
 * through `getVipLevel`, which raises it to at least 1 when the normalized phone equals
 * `TEST_PHONE`. `normalizePhone` removes whitespace and a leading +86 or 86, and is shared by that
 * check and by `maskPhone`.
 */
package app.mapper

import com.zalsavo.kuaitutu.domain.model.User
import com.zalsavo.kuaitutu.data.local.database.entity.UserEntity
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto
import com.zalsavo.kuaitutu.data.remote.dto.UserDto

/**
 * 用户数据映射器
 * 负责 DTO 与 Entity/Domain Model 之间的转换
 *
 * 测试账号特殊处理：
 * - 当用户使用测试手机号登录时，VIP 等级至少为 1
 */
object UserMapper {

    /** 测试账号手机号 */
    private const val TEST_PHONE = "13000000000"

    /**
     * 规整手机号，兼容带空格、带 +86 前缀等输入格式
     */
    private fun normalizePhone(phone: String?): String? {
        // Whitespace goes first so spaced input still matches the prefixes, e.g. " +86 138 1234
        // 5678" becomes "+8613812345678" and then "13812345678".
        val normalized = phone
            ?.replace(Regex("\\s+"), "")
            ?.trim()
            ?: return null

        return when {
            normalized.isBlank() -> null
            normalized.startsWith("+86") -> normalized.removePrefix("+86")
            normalized.startsWith("86") -> normalized.removePrefix("86")
            else -> normalized
        }
    }

    /**
     * 获取 VIP 等级
     * 如果是测试账号，至少返回 VIP1
     */
    internal fun getVipLevel(phone: String?, originalVipLevel: Int): Int {
        // A null or blank phone normalizes to null and never matches; `maxOf` keeps any level
        // above 1 unchanged.
        return if (normalizePhone(phone) == TEST_PHONE) {
            maxOf(1, originalVipLevel)
        } else {
            originalVipLevel
        }
    }

    /**
     * DTO 转 Entity
     */
    fun fromUserDetailDto(dto: UserDto.UserDetailResponse): UserEntity {
        return UserEntity(
            id = dto.id,
            phone = dto.phone,
            nickname = dto.nickname,
            avatar = dto.avatar,
            vipLevel = getVipLevel(dto.phone, dto.vipLevel),
            vipExpireAt = dto.vipExpireAt,
            inviteCode = dto.inviteCode,
            storageUsed = dto.storageUsed,
            storageTotal = dto.storageTotal,
            createdAt = dto.createdAt,
            cachedAt = System.currentTimeMillis()
        )
    }

    /**
     * DTO 转 Entity（从个人资料响应）
     */
    fun fromUserProfileDto(dto: UserDto.UserProfileResponse): UserEntity {
        // The profile response supplies no invite code or creation time, so both are stored as
        // null.
        return UserEntity(
            id = dto.id,
            phone = dto.phone,
            nickname = dto.nickname,
            avatar = dto.avatar,
            vipLevel = getVipLevel(dto.phone, dto.vipLevel),
            vipExpireAt = dto.vipExpireAt,
            inviteCode = null,
            storageUsed = dto.storageUsed,
            storageTotal = dto.storageTotal,
            createdAt = null,
            cachedAt = System.currentTimeMillis()
        )
    }

    /**
     * AuthDto.UserInfo 转 Entity
     */
    fun fromAuthDto(userInfo: AuthDto.UserInfo): UserEntity {
        // A missing VIP level counts as 0 before the minimum is applied; avatar is null and
        // storage is 0 because the auth info does not carry them.
        return UserEntity(
            id = userInfo.id,
            phone = userInfo.phone,
            nickname = userInfo.nickname,
            avatar = null,
            vipLevel = getVipLevel(userInfo.phone, userInfo.vipLevel ?: 0),
            vipExpireAt = userInfo.vipExpireAt,
            inviteCode = null,
            storageUsed = 0L,
            storageTotal = 0L,
            createdAt = null,
            cachedAt = System.currentTimeMillis()
        )
    }

    /**
     * 用 AuthDto.UserInfo 更新已有 Entity 的基础信息
     */
    fun updateFromAuthDto(entity: UserEntity, userInfo: AuthDto.UserInfo): UserEntity {
        // The copy keeps the entity's id, avatar, invite code, storage and creation time; a null
        // VIP level falls back to the level already stored.
        return entity.copy(
            nickname = userInfo.nickname,
            phone = userInfo.phone,
            vipLevel = getVipLevel(userInfo.phone, userInfo.vipLevel ?: entity.vipLevel),
            vipExpireAt = userInfo.vipExpireAt,
            cachedAt = System.currentTimeMillis()
        )
    }

    /**
     * Entity 转 Domain Model
     */
    fun toUser(entity: UserEntity): User {
        // Null phone and nickname become empty strings, and the VIP minimum is applied again so an
        // entity built by any path gets it.
        return User(
            id = entity.id,
            phone = entity.phone ?: "",
            nickname = entity.nickname ?: "",
            avatar = entity.avatar,
            vipLevel = getVipLevel(entity.phone, entity.vipLevel),
            vipExpireAt = entity.vipExpireAt,
            inviteCode = entity.inviteCode,
            storageUsed = entity.storageUsed,
            storageTotal = entity.storageTotal,
            createdAt = entity.createdAt
        )
    }

    /**
     * DTO 转 Domain Model（直接转换）
     */
    fun toUser(dto: UserDto.UserDetailResponse): User {
        return User(
            id = dto.id,
            phone = dto.phone ?: "",
            nickname = dto.nickname ?: "",
            avatar = dto.avatar,
            vipLevel = getVipLevel(dto.phone, dto.vipLevel),
            vipExpireAt = dto.vipExpireAt,
            inviteCode = dto.inviteCode,
            storageUsed = dto.storageUsed,
            storageTotal = dto.storageTotal,
            createdAt = dto.createdAt
        )
    }

    /** Same as [fromUserDetailDto]; the name the session code calls. */
    fun fromUserDetailDtoToEntity(dto: UserDto.UserDetailResponse): UserEntity = fromUserDetailDto(dto)

    /** 手机号脱敏：138****1234，用于日志 */
    fun maskPhone(phone: String?): String {
        // Keeps the first 3 and last 4 digits, e.g. "13812345678" gives "138****5678"; fewer than
        // 7 characters give "****", and null or blank gives "".
        val p = normalizePhone(phone) ?: return ""
        return if (p.length >= 7) p.take(3) + "****" + p.takeLast(4) else "****"
    }
}
