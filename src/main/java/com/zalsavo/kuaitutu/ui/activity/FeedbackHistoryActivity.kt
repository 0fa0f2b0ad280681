/*
 * Shows the signed-in user's feedback, newest id first, with counts of all, pending and replied
 * items. Tapping a row opens FeedbackDetailActivity for that id. The list reloads in every
 * onResume, so changes made on the detail screen show on return. load fetches on the IO
 * dispatcher, then on the main thread refills the shared items list that the inner Adapter reads
 * and updates the counts and the empty view.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.FeedbackDto
import com.zalsavo.kuaitutu.databinding.ActivityFeedbackHistoryBinding
import com.zalsavo.kuaitutu.databinding.ItemFeedbackHistoryBinding
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.IsoDateParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The user's feedback with its status and counts; a row opens the conversation. */
class FeedbackHistoryActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFeedbackHistoryBinding
    /**
     * Owned by the activity and read directly by Adapter; load replaces its whole content and then
     * notifies the adapter.
     */
    private val items = mutableListOf<FeedbackDto.DetailResponse>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnBack.setOnClickListener { finish() }
        binding.rvFeedbackList.layoutManager = LinearLayoutManager(this)
        binding.rvFeedbackList.adapter = Adapter()
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        // Without a token nothing is fetched, and whatever list was shown before stays on screen.
        val token = AuthTokenStore.getToken(this) ?: run {
            FloatingToast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) {
                // Network errors and thrown exceptions become null, which is handled the same way
                // as a non-zero response code.
                runCatching { RetrofitClient.getInstance().feedbackApi.getFeedbackList("Bearer $token").execute().body() }.getOrNull()
            }
            binding.progressBar.visibility = View.GONE
            if (list == null || list.code != 0) {
                FloatingToast.makeText(this@FeedbackHistoryActivity, list?.message ?: "加载失败", Toast.LENGTH_SHORT).show()
                return@launch
            }
            items.clear()
            // Sorted by id descending: ids 3, 7, 5 show as 7, 5, 3. A null data list gives an
            // empty screen rather than an error.
            items.addAll(list.data.orEmpty().sortedByDescending { it.id })
            binding.tvTotalCount.text = items.size.toString()
            // Pending counts only the exact status "pending", while replied counts any item with a
            // non-empty reply whatever its status, so one item can add to both counts.
            binding.tvPendingCount.text = items.count { it.status == "pending" }.toString()
            binding.tvRepliedCount.text = items.count { !it.reply.isNullOrEmpty() }.toString()
            binding.layoutEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            // The whole list is rebound because its content was replaced wholesale.
            binding.rvFeedbackList.adapter?.notifyDataSetChanged()
        }
    }

    private class Holder(val b: ItemFeedbackHistoryBinding) : RecyclerView.ViewHolder(b.root)

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemFeedbackHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val f = items[position]
            // A blank or missing title falls back to the content, and missing content to an empty
            // string.
            holder.b.tvFeedbackTitle.text = f.title?.takeIf { it.isNotBlank() } ?: f.content.orEmpty()
            holder.b.tvType.text = f.type.orEmpty()
            // Dates the parser can read are shown as yyyy-MM-dd HH:mm in the device locale;
            // anything else is shown as received.
            holder.b.tvCreatedAt.text = IsoDateParser.parseMillis(f.createdAt)
                ?.let { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(it)) } ?: f.createdAt.orEmpty()
            // Any other status, including null, shows as in progress.
            holder.b.tvStatus.text = when (f.status) { "resolved" -> "已解决"; "replied" -> "已回复"; else -> "处理中" }
            // The marker appears only for a reply that has not been read.
            holder.b.layoutReplyIndicator.visibility = if (!f.reply.isNullOrEmpty() && !f.replyRead) View.VISIBLE else View.GONE
            // The id is read from the item bound at this moment, so a reused row always opens its
            // current feedback.
            holder.b.root.setOnClickListener {
                startActivity(Intent(this@FeedbackHistoryActivity, FeedbackDetailActivity::class.java)
                    .putExtra(FeedbackDetailActivity.EXTRA_FEEDBACK_ID, f.id))
            }
        }
    }
}
