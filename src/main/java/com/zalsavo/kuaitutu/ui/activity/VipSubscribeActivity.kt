package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The full-page VIP purchase: opens the paywall sheet and closes with it, refreshing the VIP state on return. */
class VipSubscribeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is VipUpgradeDialog && !isChangingConfigurations) finish()
            }
        }, false)
        if (savedInstanceState == null) {
            VipUpgradeDialog.newInstance(intent.getStringExtra(EXTRA_ENTRY_SOURCE) ?: "subscribe_page")
                .show(supportFragmentManager, "VipUpgradeDialog")
        }
    }

    override fun onResume() {
        super.onResume()
        val token = AuthTokenStore.getToken(this) ?: return
        lifecycleScope.launch {
            val detail = withContext(Dispatchers.IO) {
                runCatching { RetrofitClient.getInstance().userApi.getUserDetail("Bearer $token").execute().body()?.data }.getOrNull()
            } ?: return@launch
            RefreshUserVipStatusCoroutine(this@VipSubscribeActivity, detail).invoke(this)
        }
    }

    companion object {
        const val EXTRA_ENTRY_SOURCE = "entry_source"

        fun createIntent(context: Context, entrySource: String): Intent =
            Intent(context, VipSubscribeActivity::class.java).putExtra(EXTRA_ENTRY_SOURCE, entrySource).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

        fun start(context: Context, entrySource: String) = context.startActivity(createIntent(context, entrySource))
    }
}
