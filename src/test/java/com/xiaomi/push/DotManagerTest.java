/*
 * Feeds 60 stats into the shared dot manager and checks how one batch is cut from its queue. The
 * newest stat leads, only what fits in the size budget is packed, and the rest stays queued until
 * a later poll takes more of it.
 */
package com.xiaomi.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.push.service.ConfigManager;
import com.xiaomi.push.service.XMPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DotManagerTest {

    @Test
    public void statsAreBatchedNewestFirstWithinTheSizeBudget() {
        DotManager dots = DotManager.getInstance();
        dots.init(Robolectric.buildService(XMPushService.class).create().get());
        // Nothing has been recorded yet, so no bundle is built.
        assertNull(dots.buildDotBundle());

        // Dispatching the metrics config turns dot collection on, as the next assertion checks.
        ConfigManager.getInstance().dispatch(new PushMessages.MetricsMessage().setLimit(60));
        assertTrue(dots.isDotEnabled());

        for (int i = 0; i < 60; i++) {
            StatsReporter.recordStat(1, 42, i, "push.example.test", 0);
        }
        StatsBundle bundle = dots.buildDotBundle();
        int packed = bundle.getEvents().size();
        assertTrue(packed > 0 && packed < 60);
        // Value 59 is the last stat recorded, so the batch starts from the newest.
        assertEquals(59, bundle.getEvents().get(0).value);
        assertEquals(60 - packed, dots.statsQueue.size());

        assertNotNull(StatsReporter.pollStatsBytes());
        assertTrue(dots.statsQueue.size() < 60 - packed);
    }
}
