/*
 * Plain data holder for one note: id, text, integer status and a string stamp; getID/getId and
 * setID/setId both use the one id field.
 */
package com.telronex.jarvispro.models;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

public class Notes {

    private Integer id;
    private String note;
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int status = 0;
    private String stamp;

    public Notes() {

    }

    public Notes(Integer id, String note, int status, String stamp) {
        setID(id);
        setNote(note);
        setStatus(status);
        setStamp(stamp);
    }

    /**
     * Treats the stamp as epoch milliseconds and formats it in the English locale as day, short
     * month, year and 12-hour time; a null, non-numeric or non-positive stamp fails the parse or
     * the > 0 check and is returned unchanged.
     */
    public String getFormatedStamp() {
        long time = 0;
        try {
            time = Long.parseLong(stamp);
        } catch (NumberFormatException ignored) {

        }
        if (time > 0) {
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTimeInMillis(time);
            return DateFormat.format("dd-MMM-yyyy hh:mm a", cal).toString();
        }
        return stamp;
    }

    public Integer getID() {
        return this.id;
    }

    public Integer getId() {
        return this.id;
    }

    public String getNote() {
        return this.note;
    }

    public String getStamp() {
        return stamp;
    }

    public int getStatus() {
        return status;
    }

    public void setID(Integer id) {
        this.id = id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
