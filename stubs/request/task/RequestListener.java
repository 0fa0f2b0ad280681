// Stand-in for the network SDK's request callback (request.task.RequestListener), which is not served.
package request.task;

import anetwork.channel.aidl.DefaultFinishEvent;

public interface RequestListener {
    void onFinish(DefaultFinishEvent event);
}
