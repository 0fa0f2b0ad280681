// Stand-in for ML Kit's TranslateLanguage (com.google.mlkit:translate is not served): the language
// codes TranslationManager names.
package com.google.mlkit.nl.translate;

public final class TranslateLanguage {
    /**
     * Only these two codes exist here; ML Kit's TranslateLanguage has a constant for each of its
     * several dozen languages.
     */
    public static final String CHINESE = "zh";
    public static final String ENGLISH = "en";

    private TranslateLanguage() {}
}
