/*
 * Searches documents by keyword and lists the results. Every search that runs also saves its
 * keyword to a history, which is shown as chips that run the search again when tapped. Both the
 * keyboard's search action and a chip go through search. It records the keyword, rebuilds the
 * chips, then queries DocumentService in lifecycleScope and switches between the result list and
 * the empty-result view.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import com.zalsavo.kuaitutu.data.local.DocumentSearchHistoryManager
import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.databinding.ActivityDocumentSearchBinding
import com.zalsavo.kuaitutu.ui.adapter.DocumentAdapter
import kotlinx.coroutines.launch

/**
 * 文档搜索页：按标题搜索文档，关键词记入搜索历史，点历史词再次搜索。
 */
class DocumentSearchActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDocumentSearchBinding
    private lateinit var history: DocumentSearchHistoryManager
    /**
     * The adapter is created with the activity, so its click lambda opens DocumentDetailActivity
     * for the tapped result, passing the document's id and its name as the title.
     */
    private val adapter = DocumentAdapter { document ->
        startActivity(Intent(this, DocumentDetailActivity::class.java)
            .putExtra(DocumentDetailActivity.EXTRA_DOCUMENT_ID, document.id)
            .putExtra(DocumentDetailActivity.EXTRA_DOCUMENT_TITLE, document.name))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocumentSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        history = DocumentSearchHistoryManager(this)
        binding.rvSearchResults.layoutManager = LinearLayoutManager(this)
        binding.rvSearchResults.adapter = adapter
        binding.flSearchBack.setOnClickListener { finish() }
        binding.flClearHistory.setOnClickListener {
            history.clearHistory()
            showHistory()
        }
        // Returns true only for the search action, so other editor actions keep their default
        // handling; the raw text goes to search, which itself rejects blank input.
        binding.etDocumentSearch.setOnEditorActionListener { v, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(v.text.toString()) }
        }
        // The empty-result view starts hidden, so it only appears after a search that returns
        // nothing.
        binding.layoutEmptyResult.visibility = View.GONE
        showHistory()
    }

    private fun showHistory() {
        val keywords = history.getHistory()
        // Chips are removed first so that repeated calls never show a keyword twice.
        binding.chipGroupHistory.removeAllViews()
        keywords.forEach { keyword ->
            binding.chipGroupHistory.addView(Chip(this).apply {
                text = keyword
                setOnClickListener {
                    // The box is filled with the chip's keyword before searching so the field
                    // matches what is being searched.
                    binding.etDocumentSearch.setText(keyword)
                    search(keyword)
                }
            })
        }
        binding.layoutHistoryHeader.visibility = if (keywords.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun search(keyword: String) {
        // Blank or whitespace-only input is ignored; the keyword is saved untrimmed, while the
        // query uses the trimmed text.
        if (keyword.isBlank()) return
        history.saveKeyword(keyword)
        showHistory()
        lifecycleScope.launch {
            // A failed search yields an empty list, so an error looks the same as a search with no
            // matches.
            val documents = DocumentService.getInstance(this@DocumentSearchActivity).searchDocuments(keyword.trim()).getOrDefault(emptyList())
            adapter.setDocuments(documents)
            binding.rvSearchResults.visibility = if (documents.isEmpty()) View.GONE else View.VISIBLE
            binding.layoutEmptyResult.visibility = if (documents.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
