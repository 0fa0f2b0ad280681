/*
 * Routes outgoing tunnel traffic to up to five optional endpoints: one sink and four channels,
 * each built in setup only when its config item is present. Callers must call setup first, because
 * handleCommand and update read the shared TunnelStats it stores. After that, open, close, pause
 * and update fan out to whichever endpoints exist. The format number each channel gets in setup is
 * the same number dispatch switches on. Each entry point skips null endpoints, so a partial config
 * only drops traffic for the missing endpoints.
 */
package com.amap.location.tunnel2;

import com.amap.location.tunnel.TunnelConfig;
import com.amap.location.tunnel.model.CommandMessage;
import com.amap.location.tunnel.model.TunnelItem;
import com.amap.location.tunnel.model.task.CommandTask;
import com.amap.location.tunnel.upload.channel.TunnelChannel;
import com.amap.location.tunnel.upload.channel.TunnelSink;
import com.amap.location.support.handler.AmapLooper;

import java.nio.charset.Charset;

public class TunnelDispatcher {

    private TunnelSink sink;
    private TunnelChannel channel;
    private TunnelChannel dataChannel;
    private TunnelChannel bytesChannel;
    private TunnelChannel stringChannel;
    private TunnelStats stats;
    /**
     * Only used by format 4 to turn strings into bytes before sending.
     */
    private static Charset charset = Charset.forName("UTF-8");

    // format: 1 = int, 2 = bytes, 3 = bytes (second channel), 4 = string, 5 = data
    public void dispatch(int what, int format, int channel, Object obj) {
        // The parameter named channel is the target id and shadows the field, which is why the
        // field is written this.channel. Formats outside 1 to 5 match no case and are dropped
        // silently.
        switch (format) {
            case 1:
                if (sink != null) {
                    // Format 1 sends only the id and ignores obj.
                    sink.sendInt(channel);
                }
                break;
            case 2:
                if (this.channel != null) {
                    // For formats 2, 3 and 5, obj must be a byte[]; any other type throws
                    // ClassCastException here.
                    this.channel.sendBytes(channel, (byte[]) obj);
                }
                break;
            case 5:
                if (this.dataChannel != null) {
                    this.dataChannel.sendBytes(channel, (byte[]) obj);
                }
                break;
            case 3:
                if (bytesChannel != null) {
                    bytesChannel.sendBytes(channel, (byte[]) obj);
                }
                break;
            case 4:
                if (stringChannel != null) {
                    // For example, with only stringItem configured, dispatch(10, 4, 7, "ab") sends
                    // the two UTF-8 bytes for id 7, while format 2 calls are dropped because
                    // this.channel is null.
                    stringChannel.sendBytes(channel, ((String) obj).getBytes(charset));
                }
                break;
        }
    }

    public void handleCommand(TunnelItem item) {
        if (!(item instanceof CommandMessage)) {
            return;
        }

        // This needs setup to have stored stats, or it throws NullPointerException. Commands are
        // dropped while the count is zero.
        if (stats.getCount() == 0) {
            return;
        }

        final CommandMessage message = (CommandMessage) item;
        // kinds match the channel formats used in setup
        switch (message.getKind()) {
            case 3:
                if (bytesChannel != null) {
                    bytesChannel.prepare();
                }
                break;
            case 4:
                if (stringChannel != null) {
                    stringChannel.prepare();
                }
                break;
        }

        // Each command gets its own thread. It is started after the matching channel's prepare
        // call.
        new Thread(new CommandTask(stats, message), "command_thread").start();
    }

    public void open() {
        if (sink != null) {
            sink.open();
        }
        if (channel != null) {
            channel.open();
        }
        if (dataChannel != null) {
            dataChannel.open();
        }
        if (bytesChannel != null) {
            bytesChannel.open();
        }
        if (stringChannel != null) {
            stringChannel.open();
        }
    }

    public void setup(TunnelStats stats, TunnelConfig config, AmapLooper looper) {
        // If any argument is null, nothing is built and every endpoint stays null.
        if (stats == null || config == null || looper == null) {
            return;
        }

        this.stats = stats;

        if (config.sinkItem != null) {
            sink = new TunnelSink();
            sink.setup(this.stats, config.sinkItem, looper);
        }

        if (config.channelItem != null) {
            channel = new TunnelChannel();
            channel.setup(this.stats, config.channelItem, 2, looper);
        }

        if (config.dataItem != null) {
            dataChannel = new TunnelChannel();
            dataChannel.setup(this.stats, config.dataItem, 5, looper);
        }

        if (config.bytesItem != null) {
            bytesChannel = new TunnelChannel();
            bytesChannel.setup(this.stats, config.bytesItem, 3, looper);
        }

        if (config.stringItem != null) {
            stringChannel = new TunnelChannel();
            stringChannel.setup(this.stats, config.stringItem, 4, looper);
        }
    }

    public void close() {
        if (sink != null) {
            sink.close();
        }
        if (channel != null) {
            channel.close();
        }
        if (dataChannel != null) {
            dataChannel.close();
        }
        if (bytesChannel != null) {
            bytesChannel.close();
        }
        if (stringChannel != null) {
            stringChannel.close();
        }
    }

    public void update() {
        // The count is read once, so every endpoint is given the same value.
        int count = stats.getCount();
        if (sink != null) {
            sink.updateStat(count);
        }
        if (channel != null) {
            channel.updateStat(count);
        }
        if (bytesChannel != null) {
            bytesChannel.updateStat(count);
        }
        if (stringChannel != null) {
            stringChannel.updateStat(count);
        }
        if (dataChannel != null) {
            dataChannel.updateStat(count);
        }
    }

    public void pause() {
        if (sink != null) {
            sink.pause();
        }
        if (channel != null) {
            channel.pause();
        }
        if (bytesChannel != null) {
            bytesChannel.pause();
        }
        if (stringChannel != null) {
            stringChannel.pause();
        }
        if (dataChannel != null) {
            dataChannel.pause();
        }
    }

}
