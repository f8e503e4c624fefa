/*
 * Lets the user create, list, call, edit and delete reminders tied to a contact. onCreate binds
 * the views and starts a reminder load on a worker thread; when the launching intent carries
 * "data" text, it shows that text and starts LoadReminderRunnable on another thread.
 * handleReminderStatus, handleContactSelection and toggleUIAfterFailed then act on a
 * PeopleReminder. The screen moves between a header state and an expanded state showing the
 * confirmation panel or contactsList, tracked by panelShown. The shared fields contact and
 * reminder are filled by the contact picker, list taps and the edit menu, and btnConfirm saves
 * only with a contact and non-blank text.
 */
package com.telronex.jarvispro.ui.reminder;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;
import com.telronex.jarvispro.adapter.ContactAdapter;
import com.telronex.jarvispro.adapter.ReminderAdapter;
import com.telronex.jarvispro.models.PeopleReminder;
import com.telronex.jarvispro.models.Reminder;
import com.telronex.jarvispro.models.UserContact;
import operations.database.ReminderDatabase;
import operations.device.contacts.ContactHelper;
import operations.result.CountEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PeopleReminderActivity extends Activity implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * Set only by the edit menu item, after the form opens; resetToDescription, cancel and a
     * started save all clear it.
     */
    boolean editing;
    /**
     * Overwritten in onCreate by the intent's "data" extra, so it is null when that extra is
     * absent.
     */
    String initialData = "";
    /**
     * Contact the reminder will be saved for; btnConfirm refuses to save while it is null.
     */
    UserContact contact;
    /**
     * Reminder the popup menu acts on, recorded when a reminder row is tapped in onItemClick.
     */
    Reminder selectedReminder;

    SharedPreferences prefs;
    /**
     * Reminder currently in the confirmation form, set by the parse handlers and the edit menu and
     * cleared by btnCancel.
     */
    PeopleReminder reminder;
    /**
     * Adapter over the stored reminders; replaced only by loadReminders(true), so it can still be
     * null before that has run.
     */
    ReminderAdapter reminderAdapter;
    ContactAdapter contactAdapter;
    /**
     * Created once in onStart and registered for the call-done action on each start; onDestroy
     * unregisters it.
     */
    FinishReceiver callDoneReceiver;

    private LinearLayout headerLayout;
    private LinearLayout speechProgressLayout;
    private LinearLayout confirmationPanel;
    private LinearLayout contactSelectionPanel;

    private TextView statusLabel;
    private TextView reminderCountLabel;
    private RelativeLayout wrapperLayout;
    private ListView contactsList;

    /**
     * True while the wrapper is expanded for a panel or list; it decides whether back collapses
     * the screen or leaves it, and whether a reset plays the collapse animation.
     */
    private boolean panelShown = false;
    /**
     * Set when the call menu finds several numbers, so the next contact tap in the list dials
     * instead of choosing a contact.
     */
    private boolean awaitingCallNumber = false;
    /**
     * Launching text; when the parse status is false it becomes the reminder text the user
     * confirms.
     */
    private String pendingText = "";

    /**
     * Picker opened from the contact panel; its result only updates the contact.
     */
    private final int contactPickRequestCode = 1;
    /**
     * Picker opened from btnViewAll; its result also reopens the confirmation form.
     */
    private final int contactViewAllRequestCode = 2;

    /**
     * Builds, without starting, a 500 ms height animation between two heights given in dip,
     * converted with the system display metrics. fH is always the larger of the two in pixels: at
     * density 2, 300→500 dip gives expand true, a 600 px start and fH 1000 px, while 500→300 gives
     * expand false and fH 1000 px. Equal heights count as a collapse.
     */
    public static Animation createHeightAnimation(final View view, final int fromHeight, final int toHeight) {

        boolean expand = true;

        if (fromHeight >= toHeight) {
            expand = false;
        }

        // Force a measure pass so the view's size is known before animating
        try {
            // getDeclaredMethod looks only at the view's own class, so a class that inherits
            // onMeasure throws here; that and any other failure, such as a view with no parent, is
            // printed and the animation is still built.
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST);
            m.invoke(view, widthSpec, heightSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Animation a = null;

        Resources r = Resources.getSystem();
        int initialHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fromHeight, r.getDisplayMetrics()));
        int finalHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toHeight, r.getDisplayMetrics()));

        int fH = 0;
        if (expand) {
            fH = finalHeight;
        } else {
            fH = initialHeight;
        }

        // Both branches set the starting layout height to fromHeight in pixels, because when
        // collapsing fH equals initialHeight.
        if (expand)
            view.getLayoutParams().height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fromHeight, r.getDisplayMetrics()));
        else
            view.getLayoutParams().height = fH;


        view.setVisibility(View.VISIBLE);

        a = new HeightAnimation(expand, fH, fromHeight, r, toHeight, view);

        a.setDuration(500);

        return a;
    }

    /**
     * Pairs with the up_from_bottom enter animation in onCreate: the screen leaves with
     * hide_from_top.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.hide_from_top);
    }

    /**
     * A false status means the text was not understood, so pendingText becomes the reminder body
     * with no contact and the form opens for the user to finish. With a true status and no contact
     * name, the form opens only when there is reminder text, and otherwise nothing changes. With a
     * name, the reminder and a new empty list go to LoadContactsTask.
     */
    void handleReminderStatus(PeopleReminder reminder) {

        if (!reminder.getStatus()) {
            reminder.setWhat(pendingText);
            reminder.setWho(null);
            showReminder(reminder);
        } else {

            this.reminder = reminder;

            ArrayList<UserContact> contacts = new ArrayList<>();

            if (((reminder.getWho() == null) || (reminder.getWho().trim().length() == 0))) {
                if (!((reminder.getWhat() == null) || (reminder.getWhat().equals(""))))
                    showReminder(reminder);
            } else {
                (new LoadContactsTask(this, reminder, contacts)).execute(0, 0, 0);
            }
        }
    }

    /**
     * A false status only shows the red "didn't understand" status. A null contact stores the
     * reminder but leaves the screen as it is.
     */
    void handleContactSelection(PeopleReminder reminder, UserContact contact) {
        if (!reminder.getStatus()) {
            showStatus(getString(R.string.didnt_understand), R.color.theme_red_light);
        } else {
            this.reminder = reminder;

            if (contact == null) return;

            this.contact = contact;

            showContact(contact);
            showReminder(reminder);
        }
    }

    /**
     * Resets first, without animation or refresh, which hides both panels and clears editing, then
     * hides the header and marks panelShown. A null reminder means typing from scratch: the text
     * box is emptied and the contact panel shows its placeholder. With animate, the wrapper
     * expands from 300 to 500 dip.
     */
    private void showConfirmation(PeopleReminder reminder, boolean animate) {
        resetToDescription(false, false);

        if (reminder != null) {
            showStatus(getString(R.string.confirm_details), R.color.theme_darker);
        } else {
            showStatus(getString(R.string.create_reminder), R.color.theme_darker);
        }

        if (reminder != null) {
            ((EditText) findViewById(R.id.confirmReminderText)).setText(reminder.getWhat());
        } else {
            ((EditText) findViewById(R.id.confirmReminderText)).setText("");
            showContact(null);
        }

        headerLayout.setVisibility(View.INVISIBLE);
        if (animate) wrapperLayout.startAnimation(createHeightAnimation(wrapperLayout, 300, 500));
        confirmationPanel.setVisibility(View.VISIBLE);

        panelShown = true;
    }

    /**
     * Fills the contact panel and always makes it visible; null shows the placeholder icon and the
     * select-contact prompt.
     */
    private void showContact(UserContact c) {
        ImageView imgContact = (ImageView) findViewById(R.id.imgContact);
        TextView lblContactName = (TextView) findViewById(R.id.lblContactName);

        if (c != null) {
            if (c.getThumbnail() == null) {
                imgContact.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_user));
            } else {
                // From Honeycomb on, the thumbnail is a photo URI; on older versions
                // onActivityResult stores the contact id there instead, and a null photo leaves
                // the image as it was.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    imgContact.setImageURI(Uri.parse(c.getThumbnail()));
                } else {
                    Bitmap photo = ContactHelper.loadContactPhoto(getApplicationContext(), c.getThumbnail());

                    if (photo != null) {
                        imgContact.setImageBitmap(photo);
                    }
                }

            }

            lblContactName.setText(c.getName());
        } else {
            imgContact.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_user));
            lblContactName.setText(getResources().getString(R.string.select_contact));
        }

        contactSelectionPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Expands the wrapper and shows contactsList. A null adapter keeps the list's current adapter,
     * as when the header is tapped before reminders have loaded.
     */
    void showContactList(ArrayAdapter adapter) {
        headerLayout.setVisibility(View.INVISIBLE);
        wrapperLayout.startAnimation(createHeightAnimation(wrapperLayout, 300, 500));
        contactsList.setVisibility(View.VISIBLE);

        if (adapter != null) {
            contactsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        panelShown = true;
    }

    /**
     * color is a color resource id, and -1 means neutral: normal weight in the year color. Other
     * values, from Honeycomb on, make the text bold and fade it from black to that color over one
     * second, and if the animator fails to start the color is set at once. Below Honeycomb a color
     * other than -1 changes nothing. The text is set in every case.
     */
    void showStatus(String text, int color) {

        if (color != -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                statusLabel.setTextColor(Color.BLACK);
                statusLabel.setTypeface(null, Typeface.BOLD);

                ObjectAnimator anim = ObjectAnimator.ofInt(statusLabel, "textColor", getResources().getColor(color));
                anim.setDuration(1000);
                anim.setEvaluator(new ArgbEvaluator());
                anim.setInterpolator(new DecelerateInterpolator(2));

                try {
                    anim.start();
                } catch (Exception ex) {
                    try {
                        statusLabel.setTextColor(getResources().getColor(color));
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            statusLabel.setTypeface(null, Typeface.NORMAL);
            statusLabel.setTextColor(getResources().getColor(R.color.year));
        }

        statusLabel.setText(text);
    }

    /**
     * Returns to the header state: clears editing and the pending call choice, hides both panels
     * and btnViewAll, and shows the neutral description. The collapse plays only when animate is
     * set and a panel was showing, so a reset from the closed state doesn't shrink the wrapper.
     * scheduleRefresh starts ReminderCountRunnable on a new thread each time.
     */
    private void resetToDescription(boolean animate, boolean scheduleRefresh) {
        editing = false;
        awaitingCallNumber = false;

        confirmationPanel.setVisibility(View.GONE);
        contactsList.setVisibility(View.GONE);

        if (panelShown && animate) {
            wrapperLayout.startAnimation(createHeightAnimation(wrapperLayout, 500, 300));
        }

        findViewById(R.id.btnViewAll).setVisibility(View.GONE);

        if (scheduleRefresh) scheduleRefresh();

        headerLayout.setVisibility(View.VISIBLE);

        showStatus(getString(R.string.description), -1);
        panelShown = false;
    }

    private void showReminder(PeopleReminder reminder) {
        showConfirmation(reminder, true);
    }

    /**
     * With updateAdapter, the reminders read here go into a new reminderAdapter; otherwise the
     * adapter is left alone. The database is closed before the count is posted to the main looper,
     * so the UI update runs on the main thread whichever thread calls this. A null list posts
     * nothing.
     */
    void loadReminders(boolean updateAdapter) {
        ReminderDatabase db = new ReminderDatabase(getApplicationContext());
        List<Reminder> reminders = db.getReminders();
        if (updateAdapter)
            reminderAdapter = new ReminderAdapter(getApplicationContext(), reminders);
        db.close();

        if (reminders != null) {
            new Handler(getMainLooper()).post(new PostListSizeRunnable(this, reminders, updateAdapter));
        }
    }

    /**
     * No contact matched the spoken name: the parsed text opens for confirmation with the contact
     * placeholder, so the user picks the contact.
     */
    final void toggleUIAfterFailed(PeopleReminder reminder) {
        contact = null;
        showReminder(reminder);
        showContact(null);
    }

    /**
     * After a save: reloads the reminders into a new adapter and posts their count.
     */
    final void showReminders(UserContact contact) {
        loadReminders(true);
    }

    /**
     * Posted count of saved reminders. With notify, the list takes the reloaded adapter unless it
     * is offering contacts to choose from.
     */
    public void onEvent(CountEvent event) {
        reminderCountLabel.setText(String.valueOf(event.getCount()));
        if (event.isNotify() && !(contactsList.getAdapter() instanceof ContactAdapter)) {
            contactsList.setAdapter(reminderAdapter);
            reminderAdapter.notifyDataSetChanged();
        }
    }

    private void resetToDescriptionDelayed(boolean animate) {
        resetToDescription(animate, true);
    }

    private void scheduleRefresh() {
        new Thread(new ReminderCountRunnable(this)).start();
    }

    final void resetToDescriptionAnimated() {
        resetToDescription(true, true);
    }

    /**
     * Acts on the reminder recorded in onItemClick; every item reports the click as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuCall:
                // No numbers does nothing and one number dials at once; several switch the list to
                // the reminder's numbers as contacts, with awaitingCallNumber set so the next tap
                // in onItemClick dials.
                List<String> l = selectedReminder.getPhoneNumbers();

                if ((l != null) && (l.size() > 0)) {
                    if (l.size() == 1) {
                        ContactHelper.dial(this, l.get(0));
                    } else {
                        awaitingCallNumber = true;
                        showStatus("Which number would you like to call?", -1);
                        showContactList(new ContactAdapter(getApplicationContext(), UserContact.convertToContactList(selectedReminder)));
                    }
                }
                break;

            case R.id.menuEdit:
                // The contact is rebuilt from the reminder's stored details so the form opens with
                // it already selected.
                contact = new UserContact(selectedReminder.getID(),
                        selectedReminder.getName(),
                        selectedReminder.getPhoneNumbers(),
                        selectedReminder.getThumbnail());

                showContact(contact);

                reminder = new NewPeopleReminder(this);

                showReminder(reminder);
                // Set after showReminder because the reset inside showConfirmation clears it.
                editing = true;
                break;

            // The adapter row is removed only after the database delete returns; any exception
            // skips the removal and is ignored.
            case R.id.menuDelete:
                if (selectedReminder != null) {
                    try {
                        ReminderDatabase db = new ReminderDatabase(getApplicationContext());
                        db.deleteReminder(selectedReminder);

                        if (reminderAdapter != null) {
                            reminderAdapter.remove(selectedReminder);
                            reminderAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Only the two picker request codes with RESULT_OK are handled. The contact row gives name, id
     * and thumbnail, then the phone table is queried by that id and each number is normalized. The
     * contact is replaced only when at least one number is found; otherwise a no-number status
     * shows.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (((requestCode == contactPickRequestCode) || (requestCode == contactViewAllRequestCode)) && (resultCode == RESULT_OK)) {
            // Select a Contact
            List<String> numbers = new ArrayList<>();

            Uri contactData = data.getData();
            Cursor c = getContentResolver().query(contactData, null, null, null, null);

            String name = null;
            String thumbnail = null;
            String id = null;

            // An empty cursor or a missing display-name column shows a retry message and leaves
            // the current contact unchanged.
            if (!c.moveToFirst()) {
                c.close();
                showStatus("Unable to get contact details, please try again", R.color.theme_red_light);
                return;
            } else {
                int idIndex = c.getColumnIndex(ContactsContract.Contacts._ID);

                try {
                    name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    id = c.getString(idIndex);
                } catch (IllegalArgumentException ex) {
                    c.close();
                    showStatus("Unable to get contact details, please try again", R.color.theme_red_light);
                    return;
                }

                // Older versions have no thumbnail URI column, so the id is stored instead and
                // showContact loads the photo from it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    thumbnail = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                } else {
                    thumbnail = c.getString(idIndex);
                }
            }
            c.close();

            String selection = "contact_id = " + id;

            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection, null, null);

            while (phones.moveToNext()) {
                numbers.add(ContactHelper.normalizePhoneNumber(phones.getString(phones.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))));
            }
            phones.close();

            if (numbers.size() > 0) {
                showStatus(getString(R.string.contact_set), R.color.year);
                contact = new UserContact(Integer.valueOf(id), name, numbers, thumbnail);
                showContact(contact);

                // Only the btnViewAll picker reopens the confirmation form with the current
                // reminder, which may be null.
                if (requestCode == contactViewAllRequestCode) {
                    showReminder(reminder);
                }
            } else {
                showStatus(getString(R.string.no_contact_number), R.color.theme_red_light);
            }
        }
    }

    /**
     * With a panel open, back starts a reminder reload on a new thread and collapses the screen;
     * otherwise the activity leaves.
     */
    public void onBackPressed() {
        if (panelShown) {
            new Thread(new RemindersReloadRunnable(this)).start();
            resetToDescriptionAnimated();
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Both pickers go through ContactHelper.pickContact; the request code decides what
            // onActivityResult does afterwards.
            case R.id.panelContactSelection:
                ContactHelper.pickContact(this, contactPickRequestCode);
                break;

            // Cancel drops the reminder, contact and edit state before collapsing.
            case R.id.btnCancel:
                editing = false;
                reminder = null;
                contact = null;
                resetToDescriptionAnimated();
                showStatus(getString(R.string.description), -1);
                break;

            // The text saved is whatever is in the box, which the user may have changed from the
            // parsed reminder.
            case R.id.btnConfirm:
                if (contact == null) {
                    showStatus(getString(R.string.select_contact_request), R.color.theme_red);
                    return;
                } else {
                    String text = ((EditText) findViewById(R.id.confirmReminderText)).getText().toString();

                    if (text.trim().length() > 0) {
                        new SaveReminderTask(this, text).execute(0, 0, 0);
                        editing = false;
                    } else {
                        showStatus(getString(R.string.type_reminder), R.color.theme_red);
                    }
                }
                break;

            case R.id.btnViewAll:
                ContactHelper.pickContact(this, contactViewAllRequestCode);
                break;

            // Opens an empty form for typing a reminder by hand.
            case R.id.btnType:
                showReminder(null);
                break;
        }
    }

    /**
     * Views are bound before any other step because the later methods use these fields without
     * null checks.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.up_from_bottom, 0);
        setContentView(R.layout.activity_people_reminder);
        Application.getCachedHelper().attach(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        statusLabel = ((TextView) findViewById(R.id.lblStatus));
        reminderCountLabel = ((TextView) findViewById(R.id.lblReminderCount));
        headerLayout = ((LinearLayout) findViewById(R.id.tabReminderHeader));
        speechProgressLayout = ((LinearLayout) findViewById(R.id.speechProgress));
        confirmationPanel = ((LinearLayout) findViewById(R.id.panelConfirmation));
        contactSelectionPanel = ((LinearLayout) findViewById(R.id.panelContactSelection));
        wrapperLayout = ((RelativeLayout) findViewById(R.id.wrapper));
        contactsList = ((ListView) findViewById(R.id.lstContacts));

        // Any exception from getActionBar() or hide() is ignored.
        try {
            if (getActionBar() != null) {
                getActionBar().hide();
            }
        } catch (Exception ignored) {
        }
        headerLayout.setOnTouchListener(this);
        contactSelectionPanel.setOnClickListener(this);
        findViewById(R.id.btnConfirm).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnType).setOnClickListener(this);
        findViewById(R.id.btnViewAll).setOnClickListener(this);

        new Thread(new RemindersLoadRunnable(this)).start();
        contactsList.setOnItemClickListener(this);

        initialData = getIntent().getStringExtra("data");

        if (initialData != null) {
            pendingText = initialData;
            statusLabel.setText(initialData);
            new Thread(new LoadReminderRunnable(this)).start();
        }
    }

    /**
     * Unregister errors are ignored, as when registration in onStart had failed.
     */
    public void onDestroy() {
        try {
            if (callDoneReceiver != null) unregisterReceiver(callDoneReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Rows are contacts or reminders, told apart by the item's type.
     */
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (contactsList.getItemAtPosition(pos) instanceof UserContact) {

            // awaitingCallNumber is read before the reset because resetToDescription clears it.
            boolean prevAwaitingCallStatus = awaitingCallNumber;
            contact = ((UserContact) contactsList.getItemAtPosition(pos));
            resetToDescriptionDelayed(false);

            // In call mode the first number of the tapped entry is dialled and the form stays
            // closed. Otherwise a contact without numbers is refused, and one with numbers is set
            // and the form reopens without animation for the current reminder.
            if (prevAwaitingCallStatus) {
                awaitingCallNumber = false;
                ContactHelper.dial(this, contact.getNumbers().get(0));
            } else {
                if (contact.getNumbers().size() == 0) {
                    showStatus(getString(R.string.no_contact_number), R.color.theme_red_light);
                } else {
                    showStatus(getString(R.string.contact_set), R.color.year);
                    showContact(contact);
                    showConfirmation(reminder, false);
                }
            }
        } else {
            // Any row that is not a contact is taken as a reminder and opens the popup menu
            // handled by onMenuItemClick.
            selectedReminder = ((Reminder) contactsList.getItemAtPosition(pos));

            android.support.v7.widget.PopupMenu popup = new android.support.v7.widget.PopupMenu(this, view);
            popup.setOnMenuItemClickListener(this);
            popup.inflate(R.menu.main_popup);
            popup.show();
        }
    }

    /**
     * The receiver is created once but registered for the call-done broadcast on every start; any
     * registration error is ignored.
     */
    protected void onStart() {
        super.onStart();

        if (callDoneReceiver == null) {
            callDoneReceiver = new FinishReceiver(this);
        }

        try {
            registerReceiver(callDoneReceiver, new IntentFilter() {{
                addAction("com.telronex.call_done");
            }});
        } catch (Exception ignored) {
        }
    }

    /**
     * Consumes every touch on the header. Lifting the finger opens the reminder list and gives the
     * header a dropdown background, and any other action clears it. setBackground needs Jelly
     * Bean, so older versions use setBackgroundDrawable.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.tabReminderHeader:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showContactList(reminderAdapter);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        headerLayout.setBackground(getResources().getDrawable(R.drawable.abc_menu_dropdown_panel_holo_light));
                    } else {
                        headerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_menu_dropdown_panel_holo_light));
                    }
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        headerLayout.setBackground(null);
                    } else {
                        headerLayout.setBackgroundDrawable(null);
                    }
                }
                break;
        }

        return true;
    }
}
