/*
 * Turns gather-state events with tag 5 into "poscol_cmd" commands sent as JSON through
 * IcecreamHostUtils, and tracks state so that actions 3 and 4 act only between a start and its
 * success.
 */
package com.amap.location.sdk.proxy;

import gather.GatherConfig;

import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GatherWrapper {

    private static String cachedParam = "";
    private static boolean enabled = false;

    private static final int STATE_GATHER_START = 0;
    private static final int STATE_START_SUCCESSED = 2;

    /**
     * 当前的处于状态，默认当然是没有启动
     */
    private static int state = -1;

    /**
     * The JSON is sent even if put threw, in which case the string lacks the command.
     */
    private static void sendCommand(int command_type) {
        JSONObject json = new JSONObject();
        try {
            json.put("poscol_cmd", command_type);
        } catch (final JSONException e) {
            ALLog.e("GatherWrapper", e);
        }

        IcecreamHostUtils.sendParam(json.toString());
    }

    /**
     * For example, actions 1 then 3 send 0 then 2, while 1, 2, 3 send 0 and 2 only. Any other tag
     * or action is ignored, and a null reserve_str stores "" in extraInfo.
     */
    public static void onGatherState(int tag, int action, long extra_int, long reserved_int,
            String reserve_str) {
        if (tag != 5) {
            return;
        }

        if (action == 1) {
            String position = "";
            if (reserve_str != null) {
                position = reserve_str;
            }

            GatherConfig.extraInfo = position;

            sendCommand(0);
            state = STATE_GATHER_START;
        } else if (action == 2) {
            sendCommand(2);
            state = STATE_START_SUCCESSED;
        } else if (action == 3) {
            if (state == STATE_GATHER_START) {
                sendCommand(2);
            }
        } else if (action == 4) {
            if (state == STATE_GATHER_START) {
                sendCommand(0);
            }
        }
    }
}
