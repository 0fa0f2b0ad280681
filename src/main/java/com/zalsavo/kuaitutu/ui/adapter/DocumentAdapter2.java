/*
 * Shows Document items in a RecyclerView list, one row per document. ListAdapter diffs each
 * submitted list against the previous one through DIFF_CALLBACK: rows are matched by id, and a
 * matched row is rebound only when the documents are not equal. onCreateViewHolder inflates a row
 * and gives it the adapter's single click listener. onBindViewHolder passes the item at that
 * position to the holder's bind. bind fills in the title, page count, relative time and first-page
 * thumbnail, and points the row click at that document.
 */
package com.zalsavo.kuaitutu.ui.adapter;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.databinding.ItemDocumentBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DocumentAdapter2 extends ListAdapter<com.zalsavo.kuaitutu.domain.model.Document, DocumentAdapter2.DocumentViewHolder> {

    public static final DiffUtil.ItemCallback<com.zalsavo.kuaitutu.domain.model.Document> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<com.zalsavo.kuaitutu.domain.model.Document>() {
        @Override
        public boolean areContentsTheSame(
                @NonNull com.zalsavo.kuaitutu.domain.model.Document oldItem,
                @NonNull com.zalsavo.kuaitutu.domain.model.Document newItem) {
            // Only called for pairs that areItemsTheSame matched, so a change to any field checked
            // by Document.equals rebinds the row.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(
                @NonNull com.zalsavo.kuaitutu.domain.model.Document oldItem,
                @NonNull com.zalsavo.kuaitutu.domain.model.Document newItem) {
            // Matching by id lets an edited document keep its row instead of being removed and
            // re-added; the old item's id is dereferenced, so ids are expected to be non-null.
            return oldItem.getId().equals(newItem.getId());
        }
    };

    /**
     * 文档项点击监听器
     */
    public interface OnItemClickListener {
        void onItemClick(@NonNull com.zalsavo.kuaitutu.domain.model.Document document);
    }

    public final OnItemClickListener clickListener;

    public DocumentAdapter2(@NonNull OnItemClickListener listener) {
        // The shared callback is handed to ListAdapter, which computes list differences off the
        // main thread and then dispatches row updates.
        super(DIFF_CALLBACK);
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDocumentBinding binding = ItemDocumentBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new DocumentViewHolder(binding, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * 文档 ViewHolder
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        public final ItemDocumentBinding binding;
        public final OnItemClickListener clickListener;
        /**
         * Each holder owns its own formatter, and it is used from bind on the UI thread; the
         * default locale is read once, when the holder is created.
         */
        public final SimpleDateFormat dateFormat =
                new SimpleDateFormat("MM-dd", Locale.getDefault());

        public DocumentViewHolder(@NonNull ItemDocumentBinding binding,
                                  @NonNull OnItemClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.clickListener = listener;
        }

        /**
         * The click lambda captures the document given here, so a recycled row always reports the
         * document it currently shows.
         */
        public void bind(@NonNull com.zalsavo.kuaitutu.domain.model.Document document) {
            // 标题
            binding.tvTitle.setText(document.getTitle());

            // 页数
            binding.tvPageCount.setText(document.getPageCount() + "页");

            // 时间
            binding.tvDate.setText(formatTime(document.getTimestamp()));

            // 缩略图（取第一页图片）
            loadThumbnail(binding.ivThumbnail, document.getPages());

            // 点击事件
            binding.getRoot().setOnClickListener(v ->
                    clickListener.onItemClick(document));
        }

        // 格式化时间：刚刚、X分钟、今天、昨天、日期
        public final String formatTime(long timestamp) {
            // A timestamp in the future gives a negative diff, which lands in the first branch and
            // shows 刚刚.
            long diff = System.currentTimeMillis() - timestamp;
            if (diff < 60_000L) return "刚刚";               // < 1分钟
            // Minutes are truncated: a diff of 150000 ms gives 150000 / 60000 = 2, shown as 2分钟.
            if (diff < 3600_000L) return (diff / 60_000L) + "分钟";
            // Any diff under 24 hours is shown as 今天, whatever the calendar date is.
            if (diff < 86400_000L) return "今天";            // < 1天
            if (diff < 172800_000L) return "昨天";           // < 2天
            // Anything two days or older shows only month and day, with no year.
            return dateFormat.format(new Date(timestamp));
        }

        // 加载缩略图：取第一页，优先用编辑后的图片，没有则用原图
        public final void loadThumbnail(@NonNull ImageView imageView,
                                        List<com.zalsavo.kuaitutu.domain.model.DocumentKeyword> pages) {
            // A null or empty page list sets the placeholder directly and starts no Glide request.
            if (pages == null || pages.isEmpty()) {
                imageView.setImageResource(R.drawable.ic_arrow_right); // 占位
                return;
            }

            com.zalsavo.kuaitutu.domain.model.DocumentKeyword first = pages.get(0);
            // 优先使用编辑后的图片，没有则用原图
            String imagePath = first.getEditedImagePath() != null ? first.getEditedImagePath() : first.getImagePath();

            // The decoded image is capped at 1024×1024 px and then center-cropped to fill the
            // view; loading and failed loads both show the same drawable.
            Glide.with(imageView.getContext())
                    .load(imagePath)
                    .override(1024, 1024)
                    .placeholder(R.drawable.ic_arrow_right)
                    .error(R.drawable.ic_arrow_right)
                    .centerCrop()
                    .into(imageView);
        }
    }
}
