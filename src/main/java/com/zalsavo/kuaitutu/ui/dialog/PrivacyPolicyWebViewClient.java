/*
 * After every page load, it checks whether the URL contains "userterms". For those pages only, it
 * runs a script that appends a style element with fixed body and heading font sizes, and adds a
 * width=device-width viewport meta tag when the page has none.
 */
package com.zalsavo.kuaitutu.ui.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.text.StringsKt;

import androidx.annotation.Nullable;

/**
 * Injects font size and viewport styles once the user terms page has finished loading.
 */
public final class PrivacyPolicyWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(@Nullable WebView view, @Nullable String url) {
        boolean isUserTerms;
        // The superclass runs first, so the default handling is kept before the styles are
        // injected.
        super.onPageFinished(view, url);
        String pageUrl = url;
        // The false argument makes the match case-sensitive, so a URL containing "UserTerms" gets
        // no styling.
        if (pageUrl != null && StringsKt.contains((CharSequence) pageUrl, (CharSequence) "userterms", false)) {
            isUserTerms = true;
        } else {
            isUserTerms = false;
        }
        if (isUserTerms && view != null) {
            // The script result is ignored. Each finished load of a matching page, including a
            // reload, appends another style element.
            view.evaluateJavascript("var style = document.createElement('style');\nstyle.innerHTML = 'body { font-size: 15px !important; line-height: 1.75 !important; }' +\n    'h1 { font-size: 28px !important; }' +\n    'h2 { font-size: 20px !important; }' +\n    'h3 { font-size: 16px !important; }';\ndocument.head.appendChild(style);\n\nvar viewport = document.querySelector('meta[name=viewport]');\nif (!viewport) {\n    viewport = document.createElement('meta');\n    viewport.name = 'viewport';\n    viewport.content = 'width=device-width, initial-scale=1.0';\n    document.head.appendChild(viewport);\n}", null);
        }
    }
}
