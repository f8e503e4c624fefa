/*
 * Wraps contact lookup and phone intents. findContacts runs a LIKE query on both display-name
 * columns. For each match that has phone numbers it queries the phone table, normalizes every
 * number and keeps the contact only if at least one number was found. loadContactPhoto opens the
 * contact's photo through the content resolver and decodes it into a Bitmap. pickContact, dial and
 * call each start an activity; dial and call swallow any failure to start it.
 */
package operations.device.contacts;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.telronex.jarvispro.models.UserContact;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactHelper {

    /**
     * Keeps only digits and adds one leading "+" if the input had a "+" anywhere: "+1 (555)
     * 123-4567" gives "+15551234567", and "555-12" gives "55512".
     */
    public static String normalizePhoneNumber(String number){
        boolean plus = number.contains("+");

        return (plus ? "+" : "") + number.replaceAll("\\D+","");
    }

    public static List<UserContact> findContacts(Context context, String target){
        List<UserContact> contacts = new ArrayList<>();

        ContentResolver cr = context.getContentResolver();

        // Single quotes are doubled so a name containing an apostrophe stays inside the quoted SQL
        // literal built below.
        target = target.replace("'", "''");

        String where = ContactsContract.Contacts.DISPLAY_NAME + " LIKE '%" + target + "%' " + "OR " +
                "display_name_alt"
                + " LIKE '%" + target + "%'";

        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, where, null, null);

        // Returns null, not an empty list, when nothing matches; an empty list comes back when the
        // matches have no phone numbers.
        if(cur.getCount() <= 0) {
            cur.close();
            return null;
        }

        while (cur.moveToNext()) {
            int idx = cur.getColumnIndex(ContactsContract.Contacts._ID);
            String id = cur.getString(idx);

            String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            // Below Honeycomb the thumbnail column is unavailable, so the contact id string is
            // stored in its place.
            String thumb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ? cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI))
                    : cur.getString(idx);

            int hasPhoneNumber = Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));

            List<String> contact_numbers = new ArrayList<>();

            if (hasPhoneNumber > 0) {
                // The contact id is bound as a selection argument rather than spliced into the
                // string.
                Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{id},
                        null);
                while (pCur.moveToNext()) {
                    String phoneNo = pCur.getString(pCur.getColumnIndex( ContactsContract.CommonDataKinds.Phone.NUMBER));
                    contact_numbers.add(normalizePhoneNumber(phoneNo));
                }
                pCur.close();
            }

            // Contacts without a phone number are dropped here.
            if(contact_numbers.size() > 0) contacts.add(new UserContact(Integer.parseInt(id), name, contact_numbers, thumb));
        }
        cur.close();

        return contacts;
    }

    public static void pickContact(Activity activity, int requestCode){
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        pickContactIntent.setType("vnd.android.cursor.dir/contact");
        activity.startActivityForResult(pickContactIntent, requestCode);
    }

    public static void dial(Activity activity, String number){
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + number));
        try {
            activity.startActivity(callIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Loads the photo of the contact with the given id; returns null when there is none.
     */
    public static Bitmap loadContactPhoto(Context context, String contactId) {
        AssetFileDescriptor afd = null;
        Bitmap bitmap = null;

        try {
            Uri uri;

            // Below Honeycomb the Photo content directory is read; otherwise the display-photo
            // path is used.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
                uri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            } else {
                Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
                uri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
            }

            // A missing photo throws FileNotFoundException, which is caught below, so the method
            // returns null.
            afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");

            FileDescriptor fd = afd.getFileDescriptor();

            if (fd != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(fd, null, null);
            }
        } catch (FileNotFoundException e) {
            // Nothing to load
        } finally {
            // The descriptor is closed whether or not decoding succeeded; errors from close are
            // ignored.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {

                }
            }
        }

        return bitmap;
    }

    public static void call(Activity activity, String contact){
        // ACTION_CALL places the call directly, whereas dial only opens the dialer with the number
        // filled in.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + contact));
        try {
            activity.startActivity(callIntent);
        } catch (Exception e) {
        }
    }
}
