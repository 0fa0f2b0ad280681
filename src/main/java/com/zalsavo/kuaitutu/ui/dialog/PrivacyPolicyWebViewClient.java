package com.zalsavo.kuaitutu.ui.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.text.StringsKt;

import kotlin.Metadata;

import androidx.annotation.Nullable;

/**
 * Injects font size and viewport styles once the user terms page has finished loading.
 */
@Metadata(d1 = {"\u0000\u001d\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000*\u0001\u0000\b\n\u0018\u00002\u00020\u0001J\u001c\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H\u0016\u00a8\u0006\b"}, d2 = {"com/zalsavo/kuaitutu/ui/dialog/PrivacyPolicyBottomSheetDialogFragment$setupWebView$1$1", "Landroid/webkit/WebViewClient;", "onPageFinished", "", "view", "Landroid/webkit/WebView;", "url", "", "app_CNProRelease"}, k = 1, mv = {1, 9, 0}, xi = 48)
public final class PrivacyPolicyWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(@Nullable WebView view, @Nullable String url) {
        boolean isUserTerms;
        super.onPageFinished(view, url);
        String pageUrl = url;
        if (pageUrl != null && StringsKt.contains((CharSequence) pageUrl, (CharSequence) "userterms", false)) {
            isUserTerms = true;
        } else {
            isUserTerms = false;
        }
        if (isUserTerms && view != null) {
            view.evaluateJavascript("var style = document.createElement('style');\nstyle.innerHTML = 'body { font-size: 15px !important; line-height: 1.75 !important; }' +\n    'h1 { font-size: 28px !important; }' +\n    'h2 { font-size: 20px !important; }' +\n    'h3 { font-size: 16px !important; }';\ndocument.head.appendChild(style);\n\nvar viewport = document.querySelector('meta[name=viewport]');\nif (!viewport) {\n    viewport = document.createElement('meta');\n    viewport.name = 'viewport';\n    viewport.content = 'width=device-width, initial-scale=1.0';\n    document.head.appendChild(viewport);\n}", null);
        }
    }
}
