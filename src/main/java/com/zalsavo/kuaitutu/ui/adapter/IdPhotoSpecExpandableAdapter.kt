/*
 * Shows a list of ID-photo specs in which at most one row is expanded to reveal its sizes,
 * file-size limits and a take-photo button. submitList replaces the data and opens the first row.
 * A header tap changes expandedPosition and sends payload-tagged notifyItemChanged calls for the
 * new and previous rows, so the payload bind animates only the expansion instead of rebinding the
 * whole row. Each holder animates its content's layout height with its own ValueAnimator and
 * rotates the arrow. A shared flag ignores further taps for the animation's duration, and full
 * binds apply the state instantly.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpec

class IdPhotoSpecExpandableAdapter(
    private val onTakePhotoClick: (spec: IdPhotoSpec) -> Unit
) : RecyclerView.Adapter<IdPhotoSpecExpandableAdapter.SpecViewHolder>() {

    companion object {
        /**
         * Marker payload; when present, onBindViewHolder only changes expansion state and leaves
         * text and listeners as they were bound.
         */
        private const val PAYLOAD_EXPANSION_STATE = "payload_expansion_state"
        /**
         * The height animator, the arrow rotation and the delayed release of the tap lock all use
         * this value, so the lock lasts as long as the animation.
         */
        private const val ANIMATION_DURATION_MS = 200L
    }

    private val specs = mutableListOf<IdPhotoSpec>()
    /**
     * Index of the single expanded row, or NO_POSITION; starting at 0 opens the first row by
     * default.
     */
    private var expandedPosition: Int = 0
    /**
     * Held by the adapter rather than each holder, so one tap locks every row until the delayed
     * reset runs.
     */
    private var isExpansionTransitionRunning = false  // 防重点状态锁

    fun submitList(newSpecs: List<IdPhotoSpec>) {
        specs.clear()
        specs.addAll(newSpecs)
        // An empty list gets NO_POSITION so the index never points past the end.
        expandedPosition = if (newSpecs.isNotEmpty()) 0 else RecyclerView.NO_POSITION
        isExpansionTransitionRunning = false
        // A full refresh goes through the two-argument bind, so every row snaps to its state
        // without animation.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_id_photo_spec_expandable, parent, false)
        return SpecViewHolder(view)
    }

    override fun onBindViewHolder(holder: SpecViewHolder, position: Int) {
        holder.bind(specs[position], position == expandedPosition)
    }

    override fun onBindViewHolder(
        holder: SpecViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Other payloads, or none, fall through to super, which calls the two-argument bind.
        if (payloads.contains(PAYLOAD_EXPANSION_STATE)) {
            holder.updateExpansion(position == expandedPosition, animate = true)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int = specs.size

    inner class SpecViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layoutHeader: ConstraintLayout = itemView.findViewById(R.id.layout_header)
        private val tvSpecName: TextView = itemView.findViewById(R.id.tv_spec_name)
        private val ivExpandArrow: ImageView = itemView.findViewById(R.id.iv_expand_arrow)
        private val layoutExpandContent: LinearLayout =
            itemView.findViewById(R.id.layout_expand_content)
        private val tvSizeMm: TextView = itemView.findViewById(R.id.tv_size_mm)
        private val tvSizePx: TextView = itemView.findViewById(R.id.tv_size_px)
        private val tvDpi: TextView = itemView.findViewById(R.id.tv_dpi)
        private val tvFileSize: TextView = itemView.findViewById(R.id.tv_file_size)
        private val btnTakePhoto: TextView = itemView.findViewById(R.id.btn_take_photo)

        private var expansionAnimator: ValueAnimator? = null

        fun bind(spec: IdPhotoSpec, isExpanded: Boolean) {
            tvSpecName.text = spec.name
            // toInt truncates, so 35.9 mm shows as 35.
            tvSizeMm.text = "${spec.widthMm.toInt()}x${spec.heightMm.toInt()}mm"
            tvSizePx.text = "${spec.widthPx}x${spec.heightPx} px"
            tvDpi.text = "${spec.dpi}dpi"

            val kbMin = spec.requirements?.kbMin ?: 0
            val kbMax = spec.requirements?.kbMax ?: 0
            // Only a positive kbMax gives a range: kbMin 10 and kbMax 50 show "10-50KB", while
            // kbMin 10 with kbMax 0 shows "无限制".
            tvFileSize.text = if (kbMin != 0 || kbMax != 0) {
                if (kbMax > 0) "${kbMin}-${kbMax}KB" else "无限制"
            } else {
                "无限制"
            }

            // Sets the state instantly, so a recycled holder does not keep the previous row's
            // height or arrow angle.
            updateExpansion(isExpanded, animate = false)

            // 记录点击时的 bindingAdapterPosition 并执行，防重点
            layoutHeader.setOnClickListener {
                // Read when the click happens rather than captured at bind time, because rows can
                // move after binding.
                val clickedPosition = bindingAdapterPosition
                if (clickedPosition == RecyclerView.NO_POSITION || isExpansionTransitionRunning) return@setOnClickListener
                val previousPosition = expandedPosition
                if (expandedPosition == clickedPosition) {
                    // 点击已展开项 - 收起
                    isExpansionTransitionRunning = true
                    // Collapsing leaves no row expanded; only this row needs a payload update.
                    expandedPosition = RecyclerView.NO_POSITION
                    notifyItemChanged(clickedPosition, PAYLOAD_EXPANSION_STATE)
                    // The lock is released on a timer of the same length, not from the animator's
                    // end callback.
                    itemView.postDelayed(
                        { isExpansionTransitionRunning = false },
                        ANIMATION_DURATION_MS
                    )
                } else {
                    // 点击未展开项 - 展开并收起之前展开的项
                    isExpansionTransitionRunning = true
                    expandedPosition = clickedPosition
                    notifyItemChanged(clickedPosition, PAYLOAD_EXPANSION_STATE)
                    // Skips NO_POSITION (no row was open) and an index that no longer fits the
                    // list.
                    if (previousPosition in 0 until specs.size) {
                        notifyItemChanged(previousPosition, PAYLOAD_EXPANSION_STATE)
                    }
                    itemView.postDelayed(
                        { isExpansionTransitionRunning = false },
                        ANIMATION_DURATION_MS
                    )
                }
            }

            btnTakePhoto.setOnClickListener {
                onTakePhotoClick(spec)
            }
        }

        fun updateExpansion(isExpanded: Boolean, animate: Boolean) {
            // Stops a running height animation so two animators do not write layoutParams at once.
            // Cancelling a collapse also fires its onAnimationEnd, which hides the content and
            // sets its height to 0 before the new state is applied.
            expansionAnimator?.cancel()

            if (!animate) {
                // 直接设置状态，不动画
                layoutExpandContent.apply {
                    // WRAP_CONTENT restores the natural height after an animation left a fixed
                    // pixel height.
                    layoutParams = layoutParams.apply { height = if (isExpanded) ViewGroup.LayoutParams.WRAP_CONTENT else 0 }
                    visibility = if (isExpanded) View.VISIBLE else View.GONE
                    alpha = if (isExpanded) 1f else 0f
                }
                ivExpandArrow.rotation = if (isExpanded) 180f else 0f
                return
            }

            if (isExpanded) {
                // 展开动画
                expandContent()
            } else {
                // 收起动画
                collapseContent()
            }
        }

        private fun expandContent() {
            // Measures with the row's width as an upper bound and an unbounded height. This gives
            // the content's natural height even while it is GONE or 0 tall.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                itemView.width, View.MeasureSpec.AT_MOST
            )
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED
            )
            layoutExpandContent.measure(widthSpec, heightSpec)

            val targetHeight = layoutExpandContent.measuredHeight
            // When the measured height is not positive, the content is only made visible and the
            // height is not animated.
            if (targetHeight <= 0) {
                // 无法测量，直接显示
                layoutExpandContent.visibility = View.VISIBLE
                layoutExpandContent.alpha = 1f
                ivExpandArrow.animate()
                    .rotation(180f)
                    .setDuration(ANIMATION_DURATION_MS)
                    .start()
                return
            }

            layoutExpandContent.visibility = View.VISIBLE
            layoutExpandContent.alpha = 1f
            // 从高度 0 开始展开
            layoutExpandContent.layoutParams = layoutExpandContent.layoutParams.apply {
                // Starts from 0 so the first animation frame matches the collapsed look.
                height = 0
            }

            // 使用 ValueAnimator + 记录引用，cancel 时可取消
            val heightAnimator = ValueAnimator.ofInt(0, targetHeight).apply {
                duration = ANIMATION_DURATION_MS
                addUpdateListener { animation ->
                    val newHeight = animation.animatedValue as Int
                    layoutExpandContent.layoutParams = layoutExpandContent.layoutParams.apply {
                        height = newHeight
                    }
                }
            }
            heightAnimator.start()
            // Stored so that the next updateExpansion can cancel it. The expanded height stays at
            // the fixed targetHeight rather than WRAP_CONTENT until a non-animated bind resets it.
            this.expansionAnimator = heightAnimator

            // 箭头旋转动画
            ivExpandArrow.animate()
                .rotation(180f)
                .setDuration(ANIMATION_DURATION_MS)
                .start()
        }

        private fun collapseContent() {
            // Uses the current laid-out height; 0 means the content never laid out or is already
            // collapsed, so it is hidden at once.
            val startHeight = layoutExpandContent.height
            if (startHeight <= 0) {
                layoutExpandContent.visibility = View.GONE
                layoutExpandContent.alpha = 0f
                ivExpandArrow.animate()
                    .rotation(0f)
                    .setDuration(ANIMATION_DURATION_MS)
                    .start()
                return
            }

            // 固定起始高度
            layoutExpandContent.layoutParams = layoutExpandContent.layoutParams.apply {
                // Replaces WRAP_CONTENT with a pixel height so the animator has a concrete value
                // to shrink from.
                height = startHeight
            }

            val heightAnimator = ValueAnimator.ofInt(startHeight, 0).apply {
                duration = ANIMATION_DURATION_MS
                addUpdateListener { animation ->
                    val newHeight = animation.animatedValue as Int
                    layoutExpandContent.layoutParams = layoutExpandContent.layoutParams.apply {
                        height = newHeight
                    }
                }
                addListener(object : android.animation.Animator.AnimatorListener {
                    override fun onAnimationStart(animation: android.animation.Animator) {}
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        // The content becomes GONE only after the height reaches 0, so the shrink
                        // stays visible.
                        layoutExpandContent.visibility = View.GONE
                        layoutExpandContent.alpha = 0f
                        // 结束后高度保持为 0
                        layoutExpandContent.layoutParams = layoutExpandContent.layoutParams.apply {
                            height = 0
                        }
                    }
                    // Left empty because cancel is followed by onAnimationEnd, which already does
                    // the cleanup.
                    override fun onAnimationCancel(animation: android.animation.Animator) {}
                    override fun onAnimationRepeat(animation: android.animation.Animator) {}
                })
            }
            heightAnimator.start()
            this.expansionAnimator = heightAnimator

            ivExpandArrow.animate()
                .rotation(0f)
                .setDuration(ANIMATION_DURATION_MS)
                .start()
        }
    }
}
