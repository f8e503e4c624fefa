/*
 * Stores voice notes in a local SQLite database named "notesManager" with a single notes table of
 * id, note text, status and stamp. Each public method opens the database, runs one insert, query
 * or delete, and closes it again, so calls share no open handle. Version 1 is the only schema, and
 * onUpgrade drops and recreates the table, discarding all saved notes.
 */
package operations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telronex.jarvispro.models.Notes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NotesDatabase extends SQLiteOpenHelper {
    public NotesDatabase(Context context) {
        super(context, "notesManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        String CREATE_TABLE = "CREATE TABLE notes(" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "note TEXT,"
                + "stat INTEGER DEFAULT 0, stamp DATETIME DEFAULT CURRENT_TIMESTAMP)";
        sQLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS notes");
        onCreate(sQLiteDatabase);
    }

    public List<Notes> getNotes() {
        List<Notes> notesTable = new ArrayList<>();
        SQLiteDatabase sQLiteDatabase = this.getWritableDatabase();
        // Returns notes newest first, since ids are autoincremented in insert order.
        Cursor tcursor = sQLiteDatabase.rawQuery("SELECT  * FROM notes ORDER BY id DESC", null);
        if (tcursor.moveToFirst()) {
            do {
                Notes notes = new Notes();
                // Columns are read by position, so this order must match the CREATE TABLE column
                // order.
                notes.setID(Integer.parseInt(tcursor.getString(0)));
                notes.setNote(tcursor.getString(1));
                notes.setStatus(tcursor.getInt(2));
                notes.setStamp(tcursor.getString(3));
                notesTable.add(notes);
            } while (tcursor.moveToNext());
        }
        tcursor.close();
        sQLiteDatabase.close();
        return notesTable;
    }

    public void addNote(Notes notes) {
        SQLiteDatabase sQLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("note", notes.getNote());
        values.put("stat", notes.getStatus());
        // Stores the current time as epoch milliseconds, replacing the CURRENT_TIMESTAMP default.
        // Rows from addNote therefore hold a number, which getNotes reads back as a digit string.
        values.put("stamp", Calendar.getInstance(Locale.getDefault()).getTime().getTime());
        sQLiteDatabase.insert("notes", null, values);
        sQLiteDatabase.close();
    }

    public int getNoteCount() {
        SQLiteDatabase sQLiteDatabase = this.getReadableDatabase();
        // Counts by loading every row into a cursor and reading its size.
        String countQuery = "SELECT  * FROM notes";
        Cursor tcursor = sQLiteDatabase.rawQuery(countQuery, null);
        int cursorCount = tcursor.getCount();
        tcursor.close();
        sQLiteDatabase.close();
        return cursorCount;
    }

    public void deleteNote(Notes note) {
        SQLiteDatabase sQLiteDatabase = this.getWritableDatabase();
        // Only the id of the given note is used, and an unknown id deletes nothing.
        sQLiteDatabase.delete("notes", "id = ?", new String[]{String.valueOf(note.getID())});
        sQLiteDatabase.close();
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }
}
