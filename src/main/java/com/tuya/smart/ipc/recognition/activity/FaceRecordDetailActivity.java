/*
 * Shows one face record in full: the scene's picture, then a single line with the "name" extra,
 * the camera's name and the formatted time. All of it comes from the serialized "bean" extra.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.utils.WidgetUtil;

/** One time a known face was seen, in full: the scene, who, which camera and when. */
public class FaceRecordDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_item_add_face);
        // Without a "bean" extra the screen closes at once, so no code below meets a null record.
        FaceRecordAllBean bean = (FaceRecordAllBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            finish();
            return;
        }
        // An encrypted picture goes through WidgetUtil's decrypting loader; a plain one is set
        // straight from its path.
        if (bean.getEncryption() != null) {
            WidgetUtil.setDecryptImage(bean.getEncryption(), bean.getPath(), (DecryptImageView) findViewById(R.id.iv_add_face));
        } else {
            ((DecryptImageView) findViewById(R.id.iv_add_face)).setImageURI(bean.getPath());
        }
        ((TextView) findViewById(R.id.tv_add_face_info)).setText(getIntent().getStringExtra("name") + "  "
                + bean.getDevName() + "  " + WidgetUtil.parseTime(bean.getCreateTime()));
    }
}
