package com.prinonex.xkria.trendanalysis.dataorg;

/**
 * The data of a trend analysis: the y values of the first dataset, and the x values of all datasets
 * one after the other in a flat array (dataSetCount datasets of dataSize values each).
 */
public class TrendAnalysisData {

    /**
     * These setters keep the caller's arrays, not copies. Nothing here checks that the arrays fit
     * dataSetCount and dataSize.
     */
    private float[] yValues;
    private float[] xValuesFlatArray;
    private int dataSetCount;
    private int dataSize;
    private int negativeStart;
    /**
     * Null until set.
     */
    private String timezone;

    public float[] getyValues() {
        return yValues;
    }

    public void setyValues(float[] yValues) {
        this.yValues = yValues;
    }

    public float[] getxValuesFlatArray() {
        return xValuesFlatArray;
    }

    public void setxValuesFlatArray(float[] xValuesFlatArray) {
        this.xValuesFlatArray = xValuesFlatArray;
    }

    public int getDataSetCount() {
        return dataSetCount;
    }

    public void setDataSetCount(int dataSetCount) {
        this.dataSetCount = dataSetCount;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    /** The number of leading samples left out because their y value was not positive. */
    public int getNegativeStart() {
        return negativeStart;
    }

    public void setNegativeStart(int negativeStart) {
        this.negativeStart = negativeStart;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
