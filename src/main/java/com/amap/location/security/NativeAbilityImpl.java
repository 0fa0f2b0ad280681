/*
 * Implements INativeAbility by forwarding each call to a static NativeCore method and turning any
 * Throwable into a log entry plus a fixed fallback of 0, -1 or null. getPcd and initPcd are the
 * exceptions and let failures propagate. The methods that take the class-wide LOCK (initIod,
 * getIod, getIodByRgm, inset_iod_2_hmm, the eight-argument sendChipGps and sendGnssStatus) run one
 * at a time across all instances. The remaining methods are not serialized here. getIod and
 * getIodByRgm also pass a flag saying whether the cloud-configured control scene matches, with the
 * scene string cached in the instance once read.
 */
package com.amap.location.security;

import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.INativeAbility;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.LinkInfo;
import com.amap.location.support.security.gnssrtk.RtkSolM;
import com.autonavi.jni.location.security.NativeCore;

import java.util.List;

import org.json.JSONObject;

public class NativeAbilityImpl
    implements INativeAbility
{
    /**
     * Tag attached to every error log from this class.
     */
    private static final String LOG_TAG = "a";
    /**
     * Static, so holding it serializes the locked methods across every instance, not just within
     * one.
     */
    private static Object LOCK = new Object();
    /**
     * Stays null until the cloud read succeeds; after that it is never re-read, so later config
     * changes are not seen by this instance.
     */
    private String controlScene;

    /**
     * On first use, reads "controlscene" from the "inout" cloud config (default "") and asks
     * MessageCenter whether it matches. Any exception yields false, and if the read itself threw,
     * the field stays null so the next call retries. Its only callers hold LOCK, so the lazy read
     * is not raced.
     */
    private boolean isControlSceneMatched()
    {
        boolean isMatched;
        try
        {
            if (controlScene == null)
            {
                controlScene = AmapCloudManager.getInstance().getCloud("inout", new JSONObject())
                        .optString("controlscene", "");
            }
            isMatched = MessageCenter.matchTargetScene(controlScene);
        }
        catch (Exception e)
        {
            ALLog.d(e);
            isMatched = false;
        }
        return isMatched;
    }

    /**
     * Catching Throwable covers Errors as well as exceptions; any failure is logged and reported
     * as 0.
     */
    @Override
    public int cd(int timeout)
    {
        int result;
        try
        {
            result = NativeCore.cd(timeout);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = 0;
        }
        return result;
    }

    /**
     * Returns null on failure.
     */
    @Override
    public String ce(double latitude, int altitude)
    {
        String result;
        try
        {
            result = NativeCore.ce(latitude, altitude);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = null;
        }
        return result;
    }

    /**
     * Failures are logged and swallowed, so callers get no signal.
     */
    @Override
    public void destroy3DMA()
    {
        try
        {
            NativeCore.destroy3DMA();
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
        }
    }

    /**
     * Returns 0 on failure, not the -1 that FingerprintHelper's own fallback uses.
     */
    @Override
    public long encMac(String macAddress)
    {
        long result;
        try
        {
            result = NativeCore.encMac(macAddress);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = 0L;
        }
        return result;
    }

    /**
     * Returns null on failure.
     */
    @Override
    public String gcl(int type, int area, int id)
    {
        String result;
        try
        {
            result = NativeCore.gcl(type, area, id);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = null;
        }
        return result;
    }

    /**
     * The svids and svpos arrays are handed straight to NativeCore; returns 0 on failure.
     */
    @Override
    public int get3DMA(GnssObservation observation, long timestamp, int[] svids, double[] svpos)
    {
        int result;
        try
        {
            result = NativeCore.get3DMA(observation, timestamp, svids, svpos);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = 0;
        }
        return result;
    }

    /**
     * Passes all eight arguments through unchanged; returns 0 on failure.
     */
    @Override
    public int get3DMA1(GnssObservation observation, long observationTime, List<AmapSatellite> satellites,
                        long satelliteTime, AmapLocation location, long locationTime, int[] svids, double[] svpos)
    {
        int result;
        try
        {
            result = NativeCore.get3DMA1(observation, observationTime, satellites, satelliteTime, location,
                    locationTime, svids, svpos);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = 0;
        }
        return result;
    }

    /**
     * Holds LOCK across both the control-scene check and the native call. Nothing is returned, so
     * a failure shows only in the log.
     */
    @Override
    public void getIod(List<AmapSatellite> satellites, long time, int[] output)
    {
        synchronized (LOCK)
        {
            try
            {
                NativeCore.getIod(satellites, time, output, isControlSceneMatched());
            }
            catch (Throwable e)
            {
                ALLog.e(LOG_TAG, e);
            }
        }
    }

    /**
     * Same lock and scene flag as getIod, with a position and clock added to the measurements.
     */
    @Override
    public void getIodByRgm(List<AmapGnssMeasurement> measurements, AmapGnssClock clock,
                            long time, double latitude, double longitude, double altitude, int[] output)
    {
        synchronized (LOCK)
        {
            try
            {
                NativeCore.getIodByRgm(measurements, clock, time, latitude, longitude, altitude, output,
                        isControlSceneMatched());
            }
            catch (Throwable e)
            {
                ALLog.e(LOG_TAG, e);
            }
        }
    }

    /**
     * There is no try/catch, so any Throwable from NativeCore reaches the caller.
     */
    @Override
    public int getPcd(int index)
    {
        return NativeCore.getPcd(index);
    }

    /**
     * Returns null on failure.
     */
    @Override
    public String gwl(String input, int type, int flag, String extra, int mode)
    {
        String result;
        try
        {
            result = NativeCore.gwl(input, type, flag, extra, mode);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = null;
        }
        return result;
    }

    /**
     * Returns -1 on failure, unlike the 0 returned by cd or initState.
     */
    @Override
    public int init3DMA(String configPath)
    {
        int result;
        try
        {
            result = NativeCore.init3DMA(configPath);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = -1;
        }
        return result;
    }

    /**
     * Shares LOCK with getIod and inset_iod_2_hmm, so initialization cannot interleave with them;
     * returns -1 on failure from inside the lock.
     */
    @Override
    public int initIod(String configPath, double[] params)
    {
        synchronized (LOCK)
        {
            try
            {
                return NativeCore.initIod(configPath, params);
            }
            catch (Throwable e)
            {
                ALLog.e(LOG_TAG, e);
                return -1;
            }
        }
    }

    /**
     * Also unguarded, so failures propagate to the caller.
     */
    @Override
    public void initPcd(String[] params)
    {
        NativeCore.initPcd(params);
    }

    /**
     * Returns 0 on failure.
     */
    @Override
    public int initState()
    {
        int result;
        try
        {
            result = NativeCore.initState();
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = 0;
        }
        return result;
    }

    /**
     * Runs under LOCK like the other IOD calls; failures are only logged.
     */
    @Override
    public void inset_iod_2_hmm(long time, int iod, int index)
    {
        synchronized (LOCK)
        {
            try
            {
                NativeCore.inset_iod_2_hmm(time, iod, index);
            }
            catch (Throwable e)
            {
                ALLog.e(LOG_TAG, e);
            }
        }
    }

    /**
     * Returns 0 on failure.
     */
    @Override
    public int rtkNativeInit()
    {
        int result;
        try
        {
            result = NativeCore.rtkNativeInit();
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = 0;
        }
        return result;
    }

    /**
     * Failures are logged and swallowed.
     */
    @Override
    public void rtkNativeUnInit()
    {
        try
        {
            NativeCore.rtkNativeUnInit();
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
        }
    }

    /**
     * The solM and linkInfo objects are passed straight through with the arrays; returns 0 on
     * failure.
     */
    @Override
    public int rtknchip(GnssObservation observation, long time, double[] inputValues, double[] extraValues,
                        int[] svids, double[] svpos, RtkSolM solM, LinkInfo linkInfo)
    {
        int result;
        try
        {
            result = NativeCore.rtknchip(observation, time, inputValues, extraValues, svids, svpos, solM, linkInfo);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = 0;
        }
        return result;
    }

    /**
     * Returns null on failure.
     */
    @Override
    public String saos(String input, String key, String extra)
    {
        String result;
        try
        {
            result = NativeCore.saos(input, key, extra);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = null;
        }
        return result;
    }

    /**
     * Runs under LOCK and returns -1 on failure, from inside the synchronized block.
     */
    @Override
    public int sendChipGps(long time, long elapsedTime, double latitude, double longitude, double altitude,
                           float accuracy, float speed, float bearing)
    {
        synchronized (LOCK)
        {
            try
            {
                return NativeCore.sendChipGps(time, elapsedTime, latitude, longitude, altitude, accuracy, speed,
                        bearing);
            }
            catch (Throwable e)
            {
                ALLog.e(LOG_TAG, e);
                return -1;
            }
        }
    }

    /**
     * Unlike the eight-argument overload, this one does not take LOCK, and its failures are only
     * logged.
     */
    @Override
    public void sendChipGps(long time, double latitude, double longitude, float accuracy, List<String> lines)
    {
        try
        {
            NativeCore.sendChipGps(time, latitude, longitude, accuracy, lines);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
        }
    }

    /**
     * Runs under LOCK and returns -1 on failure.
     */
    @Override
    public int sendGnssStatus(List<AmapSatellite> satellites, long time)
    {
        synchronized (LOCK)
        {
            try
            {
                return NativeCore.sendGnssStatus(satellites, time);
            }
            catch (Throwable e)
            {
                ALLog.e(LOG_TAG, e);
                return -1;
            }
        }
    }

    /**
     * Returns 0 on failure.
     */
    @Override
    public int setupRTKnav(String nvPath)
    {
        int result;
        try
        {
            result = NativeCore.setupRTKnav(nvPath);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = 0;
        }
        return result;
    }

    /**
     * Returns null on failure.
     */
    @Override
    public byte[] xxt(byte[] input, int flag)
    {
        byte[] result;
        try
        {
            result = NativeCore.xxt(input, flag);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = null;
        }
        return result;
    }

    /**
     * Returns null on failure.
     */
    @Override
    public String xxtAos(String input, String key, int mode)
    {
        String result;
        try
        {
            result = NativeCore.xxtAos(input, key, mode);
        }
        catch (Throwable e)
        {
            ALLog.e(LOG_TAG, e);
            result = null;
        }
        return result;
    }
}
