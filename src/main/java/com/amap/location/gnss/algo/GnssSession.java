/*
 * Mutable holder that the caller fills through setters before GnssReporter.process reads it. It
 * carries the last and previous locations, the measurement events (only the last is used), the
 * LocationReporter that receives result codes, times, a source string, motion samples and
 * thresholds. Setters store the given references as they are, so later changes to a passed list or
 * array are visible to the reader.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.assist.MotionSample;
import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.List;

public class GnssSession {
    private List<AmapSatellite> satellites;
    private long epochStart;
    private long epochEnd;
    private AmapLocation lastLocation;
    private AmapLocation previousLocation;
    private LocationReporter solver;
    private List<AmapGnssMeasurementsEvent> measurementEvents;
    private long sampleTime;
    private String source;
    private long lastUpdateTime;
    /**
     * Starts as an empty list, so getResults is non-null until setResults replaces it. process
     * passes it to the heading filter and uploads it as sample tables.
     */
    private List<MotionSample> results = new ArrayList<MotionSample>();
    private boolean enabled;
    /**
     * Defaults handed to MeasurementFeatures.extract on the tree-model path.
     */
    private double[] thresholds = {-0.75, 30.0};
    /**
     * On the rule path of process, 0 runs the solver and any other value classifies raw
     * measurements. The value is also uploaded as the record's size field.
     */
    private int status;
    
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setSolver(LocationReporter solver) {
        this.solver = solver;
    }

    public void setLastLocation(AmapLocation lastLocation) {
        this.lastLocation = lastLocation;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setResults(List<MotionSample> results) {
        this.results = results;
    }

    /**
     * The list and its start and end times are replaced together, so getEpochStart and getEpochEnd
     * always describe the current getSatellites list.
     */
    public void setSatelliteWindow(List<AmapSatellite> window, long start, long end) {
        this.satellites = window;
        this.epochStart = start;
        this.epochEnd = end;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setThresholds(double[] thresholds) {
        this.thresholds = thresholds;
    }

    public List<AmapSatellite> getSatellites() {
        return satellites;
    }

    public void setSampleTime(long sampleTime) {
        this.sampleTime = sampleTime;
    }

    public void setPreviousLocation(AmapLocation previousLocation) {
        this.previousLocation = previousLocation;
    }

    public void setMeasurementEvents(List<AmapGnssMeasurementsEvent> events) {
        this.measurementEvents = events;
    }

    public long getEpochStart() {
        return epochStart;
    }

    public long getEpochEnd() {
        return epochEnd;
    }

    public LocationReporter getSolver() {
        return solver;
    }

    public double[] getThresholds() {
        return thresholds;
    }

    public int getStatus() {
        return status;
    }

    public String getSource() {
        return source;
    }

    public List<MotionSample> getResults() {
        return results;
    }

    public List<AmapGnssMeasurementsEvent> getMeasurementEvents() {
        return measurementEvents;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AmapLocation getLastLocation() {
        return lastLocation;
    }

    public AmapLocation getPreviousLocation() {
        return previousLocation;
    }

    public long getSampleTime() {
        return sampleTime;
    }
}
