// Stand-in for ML Kit's Translator (com.google.mlkit:translate is not served): the two calls
// TranslationManager makes on a client from Translation.getClient.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.model.DownloadConditions;

/**
 * Unlike ML Kit's Translator, this interface is not Closeable and has no close().
 */
public interface Translator {
    Task<Void> downloadModelIfNeeded(DownloadConditions conditions);

    Task<String> translate(String text);
}
