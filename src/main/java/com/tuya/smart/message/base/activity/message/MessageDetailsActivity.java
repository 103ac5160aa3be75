/*
 * Hosts one MessageFragment that takes the intent's extras as its arguments, under the same
 * toolbar and edit menu as the message centre.
 */
package com.tuya.smart.message.base.activity.message;

import android.os.Bundle;

import com.tuya.smart.message.R;

/**
 * One source's alarms (route "message_details", type 4 with the source id), opened from its alarm
 * box in the message centre.
 */
public class MessageDetailsActivity extends BaseMessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message_details);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // the shown list's fragment adds the handlers of these items
        getToolBar().inflateMenu(R.menu.message_toolbar_edit);
        setOnMenuItemClickListener();
        setTitle(R.string.message_center_alarm);
        // On recreation the fragment manager restores the existing list, and adding again would
        // stack a second one; commitNow attaches the fragment before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_message_details, MessageFragment.newInstance(getIntent().getExtras()))
                    .commitNow();
        }
    }

    @Override
    protected void messageInEdit() {
        setMenuItemDoneVisible(true);
    }
}
