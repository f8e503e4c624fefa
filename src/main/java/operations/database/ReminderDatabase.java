/*
 * Keeps reminders about people in a SQLite database named "reminderManager", one row per person
 * with name, thumbnail, phone numbers and reminder text. Each method opens the database, runs one
 * statement and closes it again. Phone numbers share one text column: addReminder and
 * updateReminder write each number followed by ';', and getReminders rebuilds the list by
 * splitting on ';'. onUpgrade drops and recreates the table, discarding stored reminders.
 */
package operations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telronex.jarvispro.models.Reminder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReminderDatabase extends SQLiteOpenHelper {
    public ReminderDatabase(Context context) {
        super(context, "reminderManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        String CREATE_TABLE = "CREATE TABLE reminders(" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "name TEXT,"
                + "thumb" + " TEXT,phone_number TEXT,reminder TEXT)";
        sQLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS reminders");
        onCreate(sQLiteDatabase);
    }

    public List<Reminder> getReminders() {
        List<Reminder> reminderTable = new ArrayList<>();
        SQLiteDatabase sQLiteDatabase = this.getWritableDatabase();
        // Returns reminders newest first, since ids are autoincremented in insert order.
        Cursor tcursor = sQLiteDatabase.rawQuery("SELECT  * FROM reminders ORDER BY id DESC", null);
        if (tcursor.moveToFirst()) {
            do {
                Reminder reminder = new Reminder();
                // Columns are read by position in CREATE TABLE order; the id text is parsed back
                // to an int.
                reminder.setID(Integer.parseInt(tcursor.getString(0)));
                reminder.setName(tcursor.getString(1));
                reminder.setThumb(tcursor.getString(2));
                // Java's split drops trailing empty strings, so "123;456;" gives [123, 456], while
                // an empty column gives a single empty string.
                reminder.setPhoneNumber(Arrays.asList(tcursor.getString(3).split(";")));
                reminder.setReminder(tcursor.getString(4));
                reminderTable.add(reminder);
            } while (tcursor.moveToNext());
        }
        tcursor.close();
        sQLiteDatabase.close();
        return reminderTable;
    }

    public void addReminder(Reminder reminder) {
        SQLiteDatabase sQLiteDatabase = this.getWritableDatabase();
        StringBuilder numbers = new StringBuilder();
        ContentValues values = new ContentValues();
        values.put("name", reminder.getName());
        values.put("reminder", reminder.getReminder());
        values.put("thumb", reminder.getThumbnail());
        // Every number, empty ones included, gets a trailing ';', and a list with no numbers
        // stores an empty string.
        for (String numString : reminder.getPhoneNumbers()) {
            numbers.append(numString).append(";");
        }
        values.put("phone_number", numbers.toString());
        sQLiteDatabase.insert("reminders", null, values);
        sQLiteDatabase.close();
    }

    /**
     * Takes the row id already as text; deleteReminder runs the same delete from a Reminder's id.
     */
    public void removeReminderById(String id) {
        SQLiteDatabase sQLiteDatabase = this.getWritableDatabase();
        sQLiteDatabase.delete("reminders", "id = ?", new String[]{id});
        sQLiteDatabase.close();
    }

    public int getReminderCount() {
        SQLiteDatabase sQLiteDatabase = this.getReadableDatabase();
        // Counts by loading every row into a cursor and reading its size.
        String countQuery = "SELECT  * FROM reminders";
        Cursor tcursor = sQLiteDatabase.rawQuery(countQuery, null);
        int cursorCount = tcursor.getCount();
        tcursor.close();
        sQLiteDatabase.close();
        return cursorCount;
    }

    public int updateReminder(Reminder reminder) {
        SQLiteDatabase sQLiteDatabase = this.getWritableDatabase();
        StringBuilder numbers = new StringBuilder();
        ContentValues values = new ContentValues();
        values.put("name", reminder.getName());
        values.put("reminder", reminder.getReminder());
        values.put("thumb", reminder.getThumbnail());
        for (String numString : reminder.getPhoneNumbers()) {
            // Unlike addReminder, empty numbers are skipped here. The [""] that getReminders
            // returns for an empty column is therefore written back as an empty string instead of
            // ";".
            if (!numString.equals("")){
                numbers.append(numString).append(";");
            }
        }
        values.put("phone_number", numbers.toString());
        // Returns the number of rows changed, which is 0 when no row has this id.
        int value = sQLiteDatabase.update("reminders", values, "id = ?", new String[]{String.valueOf(reminder.getID())});
        sQLiteDatabase.close();
        return value;
    }

    public void deleteReminder(Reminder reminder) {
        SQLiteDatabase sQLiteDatabase = this.getWritableDatabase();
        sQLiteDatabase.delete("reminders", "id = ?", new String[]{String.valueOf(reminder.getID())});
        sQLiteDatabase.close();
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }
}
