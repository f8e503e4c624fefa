/*
 * Holds a contact's id, name, phone numbers and thumbnail for the contact lists. The static
 * converter turns a Reminder into one single-number contact per phone number, and getPsuedoNumbers
 * renders the number list as one short label.
 */
package com.telronex.jarvispro.models;

import java.util.ArrayList;
import java.util.List;

public class UserContact {

    private String name, thumbnail = "";
    private List<String> numbers;
    private Integer id;

    public UserContact(Integer id, String name, List<String> numbers, String thumbnail) {
        this.id = id;
        this.name = name;
        this.numbers = numbers;
        this.thumbnail = thumbnail;
    }

    /**
     * Returns null, not an empty list, when the reminder, its number list or that list's contents
     * are missing; a reminder with numbers X and Y gives two contacts sharing id, name and
     * thumbnail, one holding [X] and one [Y].
     */
    public static List<UserContact> convertToContactList(final Reminder reminder) {
        List<UserContact> contacts = null;
        if (reminder != null && reminder.getPhoneNumbers() != null && reminder.getPhoneNumbers().size() > 0) {
            contacts = new ArrayList<>();
            for (final String number : reminder.getPhoneNumbers()) {
                contacts.add(new UserContact(reminder.getID(), reminder.getName(), new ArrayList<String>() {{
                    add(number);
                }}, reminder.getThumbnail()));
            }
        }
        return contacts;


    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getNumbers() {
        return numbers;
    }

    /**
     * Same rule as in Reminder: "" for no numbers, the number itself for one, "A ( + 2 others )"
     * for three; numbers must be non-null.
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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
