// Stand-in for the Facebook SDK 3 LoginButton (com.facebook.widget.LoginButton): a Button whose tap
// opens the active session with its read permissions, or closes it when it is open.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions = new ArrayList<String>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<String>(permissions);
    }

    @Override
    public boolean performClick() {
        Session session = Session.getActiveSession();
        if (session == null) {
            session = new Session(getContext());
            Session.setActiveSession(session);
        }
        // Logging out happens at once, whereas the SDK's button first asks the user to confirm.
        if (session.isOpened()) {
            session.close();
        } else {
            session.open(readPermissions);
        }
        return super.performClick();
    }
}
