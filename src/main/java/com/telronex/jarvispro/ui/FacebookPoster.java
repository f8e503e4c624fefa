/*
 * Lets the user post text to their Facebook feed, and unlocks a Play Games achievement once
 * posting permission is held. onCreate prefills the text box from the "payload" intent extra and
 * hands statusCallback to a UiLifecycleHelper. Every lifecycle callback then forwards to that
 * helper so the Facebook session follows this screen. onSessionStateChange enables the controls
 * only while the session is open and asks for publish_actions when it is missing. postMessage
 * sends the post asynchronously. The games client connects in onStart only when enabled,
 * disconnects in onStop, and uses three flags so at most one sign-in resolution runs.
 */
package com.telronex.jarvispro.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.telronex.jarvispro.Application;
import com.telronex.jarvispro.R;

import java.util.Arrays;

public class FacebookPoster extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    private Button shareButton;
    ProgressDialog progressDialog;
    /**
     * Play Games client built at the end of onCreate, so lifecycle methods that run later can use
     * it.
     */
    GoogleApiClient apiClient;
    EditText contentEdit;
    private TextView noticeLabel;

    /**
     * Request code passed to the sign-in helper in onConnectionFailed.
     */
    private static int RC_SIGN_IN = 9001;
    /**
     * True from the start of a resolution until onActivityResult gets the RC_SIGN_IN result, or
     * until resolveConnectionFailure returns false; while true, every connection failure is
     * ignored.
     */
    private boolean signInInProgress = false;
    /**
     * shouldResolve starts true, so the first onConnectionFailed call attempts a resolution. After that, only
     * pendingResolve allows another attempt.
     */
    private boolean shouldResolve = true;
    private boolean pendingResolve = false;

    /**
     * Created in onCreate before any other callback forwards to it; onCreate, onResume, onPause,
     * onSaveInstanceState, onActivityResult and onDestroy all pass their calls on.
     */
    private UiLifecycleHelper uiHelper;
    /**
     * Given to uiHelper in onCreate as the listener for Facebook session state changes.
     */
    private Session.StatusCallback statusCallback = new FacebookSessionCallback(this);

    /**
     * Share button and text box are usable only while the session is open, and the notice shows
     * only while it is not. When the state is open, a session without publish_actions asks for it.
     * A session that already has it unlocks the social network achievement, but only if the games
     * client is connected.
     */
    void onSessionStateChange(Session session, SessionState state, Exception exception)
    {
        shareButton.setEnabled(session.isOpened());
        contentEdit.setEnabled(session.isOpened());
        noticeLabel.setVisibility(session.isOpened() ? View.GONE : View.VISIBLE);
        if (state.isOpened())
        {
            if(!session.getPermissions().contains("publish_actions"))
            {
                session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, "publish_actions"));
            }
            else
            {
                if(apiClient != null && apiClient.isConnected())
                    Games.Achievements.unlock(apiClient, getResources().getString(R.string.achievement_social_network));
            }
        }
        else
        {
            if (state.isClosed())
            {
                ;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A sign-in result ends the attempt and, when it succeeded, connects again.
        if (requestCode == RC_SIGN_IN) {
            signInInProgress = false;
            if (resultCode == RESULT_OK)
                apiClient.connect();
        }
        // Every result, including RC_SIGN_IN, reaches uiHelper, so Facebook login and permission
        // screens can complete their session update.
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb);

        // getActionBar exists only from Honeycomb on, so older devices skip the Up arrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            getActionBar().setDisplayHomeAsUpEnabled(true);

        shareButton = (Button) findViewById(R.id.btnShare);
        contentEdit = (EditText) findViewById(R.id.txtPostContent);
        noticeLabel = (TextView) findViewById(R.id.lblNotice);
        // With no "payload" extra, setText gets null and the box starts empty.
        contentEdit.setText(getIntent().getStringExtra("payload"));

        uiHelper = new UiLifecycleHelper(this, statusCallback);
        uiHelper.onCreate(savedInstanceState);

        LoginButton facebookSdkLoginButton = (LoginButton) findViewById(R.id.authButton);
        facebookSdkLoginButton.setText("Connect your Facebook");
        facebookSdkLoginButton.setReadPermissions(Arrays.asList(""));
        // Initial enabled state is read straight from the active session; onSessionStateChange
        // keeps it current afterwards.
        shareButton.setEnabled(Session.getActiveSession().isOpened());
        shareButton.setOnClickListener(new FacebookPostClickListener(this));

        // This activity is passed both as the connection callbacks and as the failure listener. The
        // overrides below implement those interfaces.
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (uiHelper != null)
            uiHelper.onDestroy();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        // Up in the action bar closes this screen, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onConnectionSuspended(int i)
    {
        // A suspended connection is reconnected at once.
        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle)
    {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        // With both flags cleared before the helper runs, only the first failure can start a
        // resolution. For example, the first failure has shouldResolve true and starts a sign-in.
        // A second failure arriving before the result is ignored by signInInProgress. Any later
        // failure finds both flags false and is ignored too. If the helper returns false,
        // signInInProgress is reset straight away.
        if(!signInInProgress)
            if(pendingResolve || shouldResolve)
            {
                shouldResolve = false;
                pendingResolve = false;
                signInInProgress = true;
                if(!BaseGameUtils.resolveConnectionFailure(this, apiClient, connectionResult, RC_SIGN_IN, getResources().getString(R.string.signin_other_error)))
                    signInInProgress = false;
            }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        try
        {
            // apiClient.connect() runs only when the "enable_gplay" preference is true, which defaults
            // to false. Any exception is ignored.
            if(Application.getPreferences(this).getBoolean("enable_gplay", false))
                apiClient.connect();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        try
        {
            // Disconnect runs even when connect was skipped in onStart; any exception from it is
            // ignored.
            apiClient.disconnect();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Sends text as the "message" parameter in a POST to the current user's /me/feed through the
     * active session. The request runs asynchronously, and its response goes to
     * FacebookRequestCallback.
     */
    final void postMessage(String text)
    {
        Bundle parameters = new Bundle();
        parameters.putString("message", text);
        Request request = new Request(Session.getActiveSession(), "/me/feed", parameters, HttpMethod.POST, new FacebookRequestCallback(this));
        request.executeAsync();
    }
}
