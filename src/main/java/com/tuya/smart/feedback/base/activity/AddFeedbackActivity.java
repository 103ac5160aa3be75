/*
 * Lets the user enter a message and a contact, and sends them when the action button is tapped.
 * The presenter does the sending and pulls the two texts back through the IAddFeedbackView
 * getters, so the fields must be found before it is created.
 */
package com.tuya.smart.feedback.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.model.IAddFeedbackView;
import com.tuya.smart.feedback.base.presenter.AddFeedbackPresenter;

/**
 * Writes a feedback message and a contact, and sends them.
 */
public class AddFeedbackActivity extends BaseActivity implements IAddFeedbackView {

    private AddFeedbackPresenter mPresenter;
    private EditText mMessage;
    private EditText mContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_add_feedback);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.menu_title_feed_back);
        mMessage = findViewById(R.id.et_feedback_message);
        mContact = findViewById(R.id.et_feedback_contact);
        // Gets this activity both as its context and as its view, which gives it access to the
        // getters below.
        mPresenter = new AddFeedbackPresenter(this, this);
        findViewById(R.id.btn_personal_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the presenter is told; it reads the fields itself when it sends.
                mPresenter.sendFeedbackMessage();
            }
        });
    }

    @Override
    public String getFeedbackMessage() {
        // Never null: an empty field gives "", so any emptiness check belongs to the caller.
        return mMessage.getText().toString();
    }

    @Override
    public String getFeedbackContact() {
        return mContact.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's work once the page is gone, so it should stop calling back into
        // this activity.
        mPresenter.onDestroy();
    }
}
