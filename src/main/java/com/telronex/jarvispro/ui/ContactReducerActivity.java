/*
 * Narrows a spoken name to one phone number for the caller. onCreate searches contacts for the
 * data extra and cancels when input or matches are missing; one contact with one number is
 * returned at once, otherwise the contacts, or a lone contact's numbers, are listed. Taps and
 * spoken ordinals one to seven both pick through onItemClick, and picking a contact with several
 * numbers swaps in its numbers, which back undoes. Results carry name, data and confirm_required
 * extras, and a call-done receiver is registered each start and removed in onDestroy.
 */
package com.telronex.jarvispro.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;
import com.telronex.jarvispro.adapter.ContactAdapter;
import com.telronex.jarvispro.models.SpeechEventResult;
import com.telronex.jarvispro.models.UserContact;
import operations.command.SpeechEventListener;
import operations.command.SpeechRecognitionManager;
import operations.device.audio.AudioPlayer;
import operations.device.contacts.ContactHelper;
import operations.result.SpeechEvent;
import operations.util.Logger;
import operations.util.ResourceUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ContactReducerActivity extends Activity implements
        AdapterView.OnItemClickListener, SpeechEventListener {

    ContactReducerReceiver receiver;
    private ListView contactList;
    private RelativeLayout wrapper;
    /**
     * contacts holds the search matches; numbers holds one entry per phone number of the chosen
     * contact, each carrying that contact's id, name and thumbnail.
     */
    private List<UserContact> contacts, numbers;
    private UserContact selectedContact;
    /**
     * showingNumbers tells back to restore the contact list; confirmRequired is set true only on
     * the auto-pick path in onCreate and is sent with every OK result.
     */
    private boolean showingNumbers = false, confirmRequired = false;
    SpeechRecognitionManager speechHelper;
    private int retryCount = 0;

    /**
     * Prepares a view for a height change between two sizes given in dp and returns a 500 ms
     * ResizeAnimation for the caller to start. The view is measured with its width capped by the
     * parent's measured width, then its layout height is set to the starting size and it is made
     * visible.
     */
    public static Animation animateHeight(final View view, final int initialHeight,
                                          final int finalHeight) {
        final boolean expand = initialHeight < finalHeight;
        // Run the view's protected onMeasure before its height is changed
        try {
            // getDeclaredMethod finds onMeasure only when the view's own class declares it;
            // otherwise the exception is printed and the height work still runs.
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(
                    view,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(
                            ((View) view.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Converts dp to pixels with the system display metrics; for 300 to 500 dp at density 2,
        // expand is true, startHeight becomes 1000 px and the layout height is set to 600 px.
        Resources r = Resources.getSystem();
        float fromPixelHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, initialHeight, r.getDisplayMetrics());
        int startHeight = Math.round(fromPixelHeight);
        if (expand)
            startHeight = Math.round(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, finalHeight, r.getDisplayMetrics()));
        if (expand)
            view.getLayoutParams().height = Math.round(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, initialHeight, r.getDisplayMetrics()));
        else
            view.getLayoutParams().height = startHeight;
        view.setVisibility(View.VISIBLE);
        Animation a = new ResizeAnimation(expand, startHeight, initialHeight, r,
                finalHeight, view);
        a.setDuration(500);
        return a;
    }

    /**
     * Only RESULT_OK carries the name, data and confirm_required extras; every other code is sent
     * with no data, and the activity finishes in both cases.
     */
    private void finishWithResult(int result, String name, String data) {
        Logger.log("Result", "Sending " + result);
        Intent i = new Intent();
        i.putExtra("name", name);
        i.putExtra("data", data);
        i.putExtra("confirm_required", confirmRequired);
        if (result == RESULT_OK) {
            setResult(result, i);
        } else {
            setResult(result);
        }
        finish();
    }

    /**
     * A null adapter only makes the list visible and leaves the current adapter in place.
     */
    private void showAdapter(ArrayAdapter adapter) {
        contactList.setVisibility(View.VISIBLE);
        if (adapter != null) {
            contactList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one entry per number of the contact, each wrapping that number in a SingleStringList,
     * and sets showingNumbers so back returns to the contacts.
     */
    private void showNumberChoices(UserContact contact) {
        showingNumbers = true;
        numbers = new ArrayList<>();
        for (String number : contact.getNumbers()) {
            numbers.add(new UserContact(contact.getId(), contact.getName(), new SingleStringList(this, number), contact.getThumbnail()));
        }
        showAdapter(new ContactAdapter(this, numbers));
    }

    @Override
    public void onSpeechEvent(SpeechEvent event) {
        if (event.getResult() == SpeechEventResult.SUCCESS) {
            // Spoken ordinals map to zero-based rows, so "three", "third" and "3" all select row
            // 2; any other phrase is ignored without restarting recognition.
            switch (event.getMessage()) {
                case "one":
                case "first":
                case "1":
                    onItemClick(contactList, null, 0, 0);
                    break;
                case "two":
                case "second":
                case "2":
                    onItemClick(contactList, null, 1, 0);
                    break;
                case "three":
                case "third":
                case "3":
                    onItemClick(contactList, null, 2, 0);
                    break;
                case "four":
                case "fourth":
                case "4":
                    onItemClick(contactList, null, 3, 0);
                    break;
                case "five":
                case "fifth":
                case "5":
                    onItemClick(contactList, null, 4, 0);
                    break;
                case "six":
                case "sixth":
                case "6":
                    onItemClick(contactList, null, 5, 0);
                    break;
                case "seven":
                case "seventh":
                case "7":
                    onItemClick(contactList, null, 6, 0);
                    break;
                default:
                    break;
            }
        } else if (event.getResult() == SpeechEventResult.FAILED || event.getResult() == SpeechEventResult.ERROR) {
            // The first two failures restart listening and the third finishes the screen.
            if (retryCount >= 2) {
                finish();
            } else {
                retryCount++;
                speechHelper.startListening();
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.hide_from_top);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The speech manager sees the result first; only results it does not claim reach the
        // superclass.
        if (!speechHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // From the numbers list, back restores the contact list instead of leaving.
        if (showingNumbers) {
            showingNumbers = false;
            showAdapter(new ContactAdapter(this, contacts));
        } else {
            // Leaving from the contact list reports RESULT_FIRST_USER with no extras.
            finishWithResult(RESULT_FIRST_USER, null, null);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.up_from_bottom, 0);
        setContentView(R.layout.activity_contact_reducer);
        wrapper = (RelativeLayout) findViewById(R.id.wrapper);
        contactList = (ListView) findViewById(R.id.lstContacts);
        // data is the name to search for; payload, when present, is shown in the status label.
        String input = getIntent().getStringExtra("data");
        String payload = getIntent().getStringExtra("payload");
        if (input == null || input.equals("")) {
            finishWithResult(RESULT_CANCELED, null, null);
            return;
        }

        speechHelper = new SpeechRecognitionManager(this, this);
        contacts = ContactHelper.findContacts(this, input);
        if (contacts == null || contacts.size() == 0) {
            finishWithResult(RESULT_CANCELED, null, null);
            return;
        }
        if (payload != null && !payload.equals("")) {
            findViewById(R.id.lblStatus).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.lblStatus)).setText(payload);
        }
        // One contact with one number needs no choice: its name and number are returned with
        // confirm_required true.
        if (contacts.size() == 1 && contacts.get(0).getNumbers().size() == 1) {
            confirmRequired = true;
            finishWithResult(RESULT_OK, contacts.get(0).getName(), contacts.get(0).getNumbers().get(0));
        } else if (contacts.size() == 1 && contacts.get(0).getNumbers().size() > 1) {
            // The male preference is read as an integer string: "1" passes false to
            // genderizeSuffix and any other number passes true; a non-numeric value throws.
            AudioPlayer.playResource(this, ResourceUtil.getRawResourceId(this,
                    AudioPlayer.genderizeSuffix("which_contact_sir",
                            Integer.parseInt(Application.getPreferences(this).getString("male", "1")) != 1)));
            showNumberChoices(contacts.get(0));
            // Cleared after showNumberChoices sets it, because there is no wider contact list to
            // go back to; back from here finishes with RESULT_FIRST_USER.
            showingNumbers = false;
        } else {
            AudioPlayer.playResource(this, ResourceUtil.getRawResourceId(this,
                    AudioPlayer.genderizeSuffix("which_contact_sir",
                            Integer.parseInt(Application.getPreferences(this).getString("male", "1")) != 1)));
            showAdapter(new ContactAdapter(this, contacts));
        }
        contactList.setOnItemClickListener(this);
        // ContactReducerRefreshTask runs 1.8 seconds after the list is shown.
        new Handler(getMainLooper()).postDelayed(new ContactReducerRefreshTask(this), 1800);
    }

    @Override
    public void onDestroy() {
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception ignored) {

        }
        if (speechHelper != null) {
            speechHelper.destroy();
        }
        speechHelper = null;
        try {
            Application.getCachedHelper().detach(this);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // A spoken ordinal past the list's end, or a null item, which fails instanceof, is ignored.
        if (position >= contactList.getCount() || !(contactList.getItemAtPosition(position) instanceof UserContact)) {
            return;
        }
        selectedContact = (UserContact) contactList.getItemAtPosition(position);
        // A single-number pick returns at once; otherwise the numbers are listed and
        // ContactReducerUpdateTask runs 600 ms later.
        if (selectedContact.getNumbers().size() == 1) {
            finishWithResult(RESULT_OK, selectedContact.getName(), selectedContact.getNumbers().get(0));
        } else {
            showNumberChoices(selectedContact);
            new Handler(getMainLooper()).postDelayed(new ContactReducerUpdateTask(this), 600);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Application.getCachedHelper().detach(this);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With 300 and 500 dp, this call measures the wrapper, sets its height to 300 dp in pixels
        // and makes it visible.
        animateHeight(wrapper, 300, 500);
        // The receiver object is made once, but registration is attempted on every start and
        // failures are ignored.
        if (receiver == null) {
            receiver = new ContactReducerReceiver(this);
        }
        try {
            registerReceiver(receiver,
                    new IntentFilter() {{
                        addAction("com.telronex.call_done");
                    }});
        } catch (Exception ignored) {

        }
    }

}
