/*
 * Plain data holder for a reminder tied to a person: id, name, thumbnail, a list of phone numbers
 * and the reminder text; UserContact.convertToContactList reads it through these getters to build
 * one contact per number.
 */
package com.telronex.jarvispro.models;

import java.util.List;

public class Reminder {

    private Integer id;
    private String name, thumb;
    private List<String> numbers;
    private String reminder;

    public Reminder() {

    }

    public Reminder(Integer id, String name, String thumb, List<String> numbers, String reminder) {
        setID(id);
        setName(name);
        setThumb(thumb);
        setPhoneNumber(numbers);
        setReminder(reminder);
    }

    public Integer getID() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public List<String> getPhoneNumbers() {
        return this.numbers;
    }

    /**
     * Summarizes the numbers for display: an empty list gives "", one number gives that number,
     * and numbers "A", "B", "C" give "A ( + 2 others )"; the list must be set first or size()
     * throws.
     */
    public String getPsuedoNumbers() {
        StringBuilder builder = new StringBuilder();
        if (numbers.size() == 1) {
            builder.append(numbers.get(0));
        } else if (numbers.size() > 1) {
            builder.append(numbers.get(0)).append(" ( + ");
            builder.append(numbers.size() - 1).append(" others )");
        }
        return builder.toString();
    }

    public String getReminder() {
        return this.reminder;
    }

    public String getThumbnail() {
        return thumb;
    }

    public void setID(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getPhoneNumbers.
     */
    public void setPhoneNumber(List<String> numbers) {
        this.numbers = numbers;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

}
