/*
 * A plain mutable holder: both fields are null until set, and CommandAdapter reads them through
 * the getters.
 */
package com.telronex.jarvispro.models;

/**
 * One card of the commands help screen: a title and its description.
 */
public class Command {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
