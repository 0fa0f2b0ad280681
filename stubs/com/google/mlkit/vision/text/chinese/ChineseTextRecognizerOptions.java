// Stand-in for ML Kit's ChineseTextRecognizerOptions (text-recognition-chinese is not served): the options object
// TextRecognition.getClient takes, naming the Chinese-and-Latin language option. Written from the callers and the
// served TextRecognizerOptionsInterface.
package com.google.mlkit.vision.text.chinese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;
import java.util.concurrent.Executor;

public class ChineseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private final Executor executor;

    private ChineseTextRecognizerOptions(Executor executor) {
        this.executor = executor;
    }

    public static class Builder {
        private Executor executor;

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public ChineseTextRecognizerOptions build() {
            return new ChineseTextRecognizerOptions(executor);
        }
    }

    @Override public int getLoggingEventId() { return 0; }
    @Override public int getLoggingLanguageOption() { return LATIN_AND_CHINESE; }
    @Override public String getConfigLabel() { return "chinese"; }
    @Override public String getLanguageHint() { return "zh"; }
    @Override public String getLoggingLibraryName() { return "text-recognition-chinese"; }
    @Override public String getLoggingLibraryNameForOptionalModule() { return "text-recognition-chinese"; }
    @Override public String getModuleId() { return "chinese"; }
    @Override public Executor getExecutor() { return executor; }
    @Override public boolean getIsThickClient() { return false; }
}
