/*
 * Shows account and VIP state, read straight from AuthTokenStore, and three document counts from
 * ProfileViewModel's LiveData. It then wires each entry to its screen or dialog.
 * updateAccountState runs at view creation, on every resume, when userDetail emits, and after a
 * login from the sheet. Most entries go through the private requireLoginThen. As a member it takes
 * precedence over the top-level extension of the same name, and after login it refreshes the
 * account header before running the action.
 */
package com.zalsavo.kuaitutu.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.mapper.UserMapper
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.databinding.FragmentProfileBinding
import com.zalsavo.kuaitutu.ui.activity.AboutActivity
import com.zalsavo.kuaitutu.ui.activity.AccountSecurityActivity
import com.zalsavo.kuaitutu.ui.activity.CloudStorageActivity
import com.zalsavo.kuaitutu.ui.activity.EditAvatarActivity
import com.zalsavo.kuaitutu.ui.activity.EditNicknameActivity
import com.zalsavo.kuaitutu.ui.activity.FeedbackActivity
import com.zalsavo.kuaitutu.ui.activity.InviteFriendsActivity
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.ui.activity.MemberCenterActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoGalleryActivity
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.ui.dialog.PrivacyPolicyBottomSheet
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog
import com.zalsavo.kuaitutu.ui.viewmodel.ProfileViewModel

/**
 * 我的：账号与会员状态、文档统计和各项设置入口。
 */
class ProfileFragment : Fragment() {

    /**
     * Set between onCreateView and onDestroyView; later callbacks read it and stop when it is
     * null.
     */
    private var _binding: FragmentProfileBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment, so the counts outlive a view recreation.
     */
    private val viewModel: ProfileViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view lifecycle owner, so updates stop at onDestroyView and never reach
        // a cleared binding.
        viewModel.documentCount.observe(viewLifecycleOwner) { binding.tvDocumentCount.text = it.toString() }
        viewModel.favoriteCount.observe(viewLifecycleOwner) { binding.tvFavoriteCount.text = it.toString() }
        viewModel.idCardCount.observe(viewLifecycleOwner) { binding.tvIdCardCount.text = it.toString() }
        // The emitted detail is ignored; the header is rebuilt from AuthTokenStore.
        viewModel.userDetail.observe(viewLifecycleOwner) { updateAccountState() }

        val b = binding
        b.llAccountInfo.setOnClickListener { requireLoginThen { AccountSecurityActivity.start(requireContext()) } }
        b.ivAvatar.setOnClickListener { requireLoginThen { open(EditAvatarActivity::class.java) } }
        b.tvNickname.setOnClickListener { requireLoginThen { open(EditNicknameActivity::class.java) } }
        b.btnUpgradeVip.setOnClickListener { showVipUpgrade() }
        b.llVipCard.setOnClickListener { showVipUpgrade() }
        b.llMemberCenter.setOnClickListener { requireLoginThen { MemberCenterActivity.start(requireContext()) } }
        b.llCloudStorage.setOnClickListener { requireLoginThen { open(CloudStorageActivity::class.java) } }
        b.llIdCardFolder.setOnClickListener { requireLoginThen { open(IdPhotoGalleryActivity::class.java) } }
        b.llInviteFriends.setOnClickListener { requireLoginThen { InviteFriendsActivity.start(requireContext()) } }
        b.llFeedback.setOnClickListener { open(FeedbackActivity::class.java) }
        b.llAboutUs.setOnClickListener { open(AboutActivity::class.java) }
        b.llPrivacyPolicy.setOnClickListener {
            PrivacyPolicyBottomSheet.newInstance().show(childFragmentManager, "PrivacyPolicyBottomSheet")
        }
        // Restoring a purchase only refreshes the view model's data, after login.
        b.llRestorePurchase.setOnClickListener { requireLoginThen { viewModel.refresh() } }
        // Both statistics open the document tab when hosted by MainActivity.
        b.llScanStat.setOnClickListener { (activity as? MainActivity)?.openDocumentTab() }
        b.llFavoriteStat.setOnClickListener { (activity as? MainActivity)?.openDocumentTab() }
        updateAccountState()
    }

    override fun onResume() {
        super.onResume()
        updateAccountState()
        // Only the counts are refreshed on resume, and only when logged in.
        if (AuthTokenStore.isLoggedIn(requireContext())) viewModel.refreshStatisticsOnly()
    }

    private fun updateAccountState() {
        val b = _binding ?: return
        val ctx = requireContext()
        val loggedIn = AuthTokenStore.isLoggedIn(ctx)
        // VIP also needs login: a stored VIP flag with no login still shows the non-VIP texts.
        val vip = loggedIn && AuthTokenStore.isVip(ctx)
        b.tvLoginHint.isVisible = !loggedIn
        // A logged-in user with a null or blank nickname sees "用户"; a logged-out one sees "点击登录".
        b.tvNickname.text = if (loggedIn) AuthTokenStore.getNickname(ctx).orEmpty().ifBlank { "用户" } else "点击登录"
        b.tvPhone.isVisible = loggedIn
        b.tvPhone.text = if (loggedIn) UserMapper.maskPhone(AuthTokenStore.getPhone(ctx)) else ""
        b.ivVerified.isVisible = vip
        b.tvVipTitle.text = if (vip) "VIP 会员" else "开通会员"
        b.tvVipSubtitle.text = if (vip) "尊享全部高级功能" else "解锁全部高级功能"
        b.btnUpgradeVip.text = if (vip) "续费" else "立即开通"
        val avatar = if (loggedIn) AuthTokenStore.getAvatarUrl(ctx) else null
        // Nothing is loaded for a null or blank URL, so the view keeps its current image.
        if (!avatar.isNullOrBlank()) Glide.with(this).load(avatar).circleCrop().into(b.ivAvatar)
    }

    private fun showVipUpgrade() = requireLoginThen {
        // The tag lookup stops a second tap from stacking another upgrade dialog.
        if (childFragmentManager.findFragmentByTag("VipUpgradeDialog") == null) {
            VipUpgradeDialog.newInstance("profile_vip_card").show(childFragmentManager, "VipUpgradeDialog")
        }
    }

    private fun open(activityClass: Class<*>) = startActivity(Intent(requireContext(), activityClass))

    private fun requireLoginThen(action: () -> Unit) {
        if (AuthTokenStore.isLoggedIn(requireContext())) {
            action()
        } else {
            val sheet = LoginBottomSheetDialogFragment()
            // The header is refreshed first, so it shows the logged-in state before the action
            // runs.
            sheet.onLoginSuccess = ActionRunner { updateAccountState(); action() }
            sheet.show(childFragmentManager, "LoginBottomSheetDialogFragment")
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): ProfileFragment = ProfileFragment()
    }
}
