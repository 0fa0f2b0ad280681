// Stand-in for the up-tunnel's command task (not served): records the served command in the stats.
package com.amap.location.tunnel.model.task;

import com.amap.location.tunnel.model.CommandMessage;
import com.amap.location.tunnel2.TunnelStats;

public class CommandTask implements Runnable {
    private final TunnelStats stats;
    private final CommandMessage message;

    public CommandTask(TunnelStats stats, CommandMessage message) {
        this.stats = stats;
        this.message = message;
    }

    @Override public void run() { stats.add(TunnelStats.COMMANDS, 1); }
}
