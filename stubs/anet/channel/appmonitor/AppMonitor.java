// Stand-in for the network SDK's stat monitor (anet.channel.appmonitor), which is not served:
// keeps the committed stats in memory.
package anet.channel.appmonitor;

import java.util.ArrayList;
import java.util.List;

public class AppMonitor {
    private static final AppMonitor INSTANCE = new AppMonitor();
    public final List<Object> committed = new ArrayList<>();

    public static AppMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void commitStat(Object stat) {
        committed.add(stat);
    }
}
