/*
 * Shows one picture alarm and holds MediaPageHeader, which the audio and video pages also use for
 * their title, time, back button and the result returned after a deletion. onCreate binds the
 * header, loads the picture into a DecryptImageView, with the key when the URL carries one, and
 * builds the presenter. The presenter deletes the message and then calls finishActivity.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.presenter.CameraPhotoPresenter;
import com.tuya.smart.ipc.messagecenter.view.ICameraPhotoView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A camera's picture alarm from the message centre ("url@key" in message_media_url): the picture,
 * its title and time, and deletion of the alarm (message_media_id) once confirmed.
 */
public class CameraPhotoActivity extends BaseCameraActivity implements ICameraPhotoView {

    private CameraPhotoPresenter mPresenter;

    /** A message's picture needs no camera. */
    @Override
    protected void checkDevId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_photo);
        MediaPageHeader.bind(this);
        String url = getIntent().getStringExtra("message_media_url");
        if (url != null && url.contains("@")) {
            // The last '@' splits the URL from the key, as in the other media pages; the key is
            // passed as bytes in the platform's default charset.
            int index = url.lastIndexOf('@');
            ((DecryptImageView) findViewById(R.id.iv_photo)).setImageURI(url.substring(0, index), url.substring(index + 1).getBytes());
        } else {
            ((DecryptImageView) findViewById(R.id.iv_photo)).setImageURI(url);
        }
        mPresenter = new CameraPhotoPresenter(this, this);
        final String id = getIntent().getStringExtra("message_media_id");
        View delete = findViewById(R.id.album_delete);
        // The button is hidden without a message id, so the confirm handler can't be reached with
        // a null id.
        delete.setVisibility(TextUtils.isEmpty(id) ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(v -> FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.ipc_album_delete_hint), "", new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mPresenter.deleteMessage(id);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /** The alarm was deleted: its id goes back to the caller under "id". */
    @Override
    public void finishActivity() {
        MediaPageHeader.finishDeleted(this);
    }

    /** The title, time and back button that the camera's message media pages share. */
    static final class MediaPageHeader {
        static void bind(final Activity page) {
            // Back behaves like the system back key and sets no result here.
            page.findViewById(R.id.album_back).setOnClickListener(v -> page.onBackPressed());
            ((TextView) page.findViewById(R.id.tv_sub_title)).setText(page.getIntent().getStringExtra("message_media_title"));
            long date = page.getIntent().getLongExtra("message_media_date", 0);
            // A missing or zero date leaves the title as laid out. Otherwise the seconds are
            // turned into milliseconds and shown as yyyy-MM-dd HH:mm:ss in the device's locale and
            // time zone.
            if (date > 0) {
                ((TextView) page.findViewById(R.id.album_title)).setText(
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date * 1000));
            }
        }

        static void finishDeleted(Activity page) {
            // RESULT_OK with the deleted id under "id" tells the caller which message went.
            page.setResult(Activity.RESULT_OK, new Intent().putExtra("id", page.getIntent().getStringExtra("message_media_id")));
            page.finish();
        }
    }
}
