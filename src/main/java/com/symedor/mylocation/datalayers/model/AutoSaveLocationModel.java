package com.symedor.mylocation.datalayers.model;

/**
 * One auto-save period: a row of the AutoSaveLocationModel table. Times and dates are epoch
 * milliseconds; repeatHour 0, 1 or 2 saves every half hour, hour or two hours; subInfoDataJson
 * holds the saved points as a JSON list of SubAutoSaveLocationModel; nextScheduledTime is the
 * next slot to save at.
 */
public class AutoSaveLocationModel {

    private int id;
    public String title;
    public long startTime;
    public long endTime;
    public long startDate;
    public long endDate;
    public int repeatHour;
    public String subInfoDataJson;
    public long nextScheduledTime;
    /**
     * Whether the row is expanded to show its saved points.
     */
    public boolean selected;
    public boolean isSwiped;

    public AutoSaveLocationModel(String title, long startTime, long endTime, long startDate, long endDate,
                                 int repeatHour, String subInfoDataJson, long nextScheduledTime) {
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startDate = startDate;
        this.endDate = endDate;
        this.repeatHour = repeatHour;
        this.subInfoDataJson = subInfoDataJson;
        this.nextScheduledTime = nextScheduledTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubInfoDataJson(String subInfoDataJson) {
        this.subInfoDataJson = subInfoDataJson;
    }

    public void setNextScheduledTime(long nextScheduledTime) {
        this.nextScheduledTime = nextScheduledTime;
    }
}
