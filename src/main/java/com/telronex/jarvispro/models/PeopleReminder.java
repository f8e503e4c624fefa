/*
 * A mutable holder filled through setters. who and what start null and status starts false, so a
 * reminder not yet filled in reads as not understood.
 */
package com.telronex.jarvispro.models;

/**
 * A spoken people reminder: who to remind about, what to say, and whether the request was
 * understood.
 */
public class PeopleReminder {

    private String who;
    private String what;
    private boolean status;

    public String getWho() {
        return who;
    }

    public String getWhat() {
        return what;
    }

    public boolean getStatus() {
        return status;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
