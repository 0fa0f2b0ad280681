// Stand-in for the push SDK's report upload config (reportdata.LayerConfig), which is not served.
package reportdata;

import android.content.Context;

public class LayerConfig {
    public final boolean eventUploadSwitchOpen;
    public final int eventUploadFrequency;
    public final boolean perfUploadSwitchOpen;
    public final int perfUploadFrequency;

    LayerConfig(Builder b) {
        eventUploadSwitchOpen = b.eventOpen;
        eventUploadFrequency = b.eventFrequency;
        perfUploadSwitchOpen = b.perfOpen;
        perfUploadFrequency = b.perfFrequency;
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {
        boolean eventOpen, perfOpen;
        int eventFrequency = 86400, perfFrequency = 86400;

        public Builder setEventUploadSwitchOpen(boolean v) { eventOpen = v; return this; }
        public Builder setEventUploadFrequency(int v) { eventFrequency = v; return this; }
        public Builder setPerfUploadSwitchOpen(boolean v) { perfOpen = v; return this; }
        public Builder setPerfUploadFrequency(int v) { perfFrequency = v; return this; }

        public LayerConfig build(Context context) {
            return new LayerConfig(this);
        }
    }
}
