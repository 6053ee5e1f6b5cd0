package models;

/**
 * One row of the history table: a measuring session with its name, times, levels and duration.
 */
public class SoundMeterHistoryDGModel {
    private long historyID = -1;
    private String name;
    private long startTime;
    private long endTime;
    private double averageLevel;
    private double maxLevel;
    private double minLevel;
    private double duration;
    private String historyPointsJsonStr;

    public SoundMeterHistoryDGModel() {
    }

    public SoundMeterHistoryDGModel(long historyID, String name, long startTime, long endTime,
                                    double averageLevel, double maxLevel, double minLevel,
                                    double duration, String historyPointsJsonStr) {
        this.historyID = historyID;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.averageLevel = averageLevel;
        this.maxLevel = maxLevel;
        this.minLevel = minLevel;
        this.duration = duration;
        this.historyPointsJsonStr = historyPointsJsonStr;
    }

    public long getHistoryID() {
        return historyID;
    }

    public void setHistoryID(long historyID) {
        this.historyID = historyID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getAverageLevel() {
        return averageLevel;
    }

    public void setAverageLevel(double averageLevel) {
        this.averageLevel = averageLevel;
    }

    public double getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(double maxLevel) {
        this.maxLevel = maxLevel;
    }

    public double getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(double minLevel) {
        this.minLevel = minLevel;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getHistoryPointsJsonStr() {
        return historyPointsJsonStr;
    }

    public void setHistoryPointsJsonStr(String historyPointsJsonStr) {
        this.historyPointsJsonStr = historyPointsJsonStr;
    }
}
