/*
 * Lists a home's scenes and automations with a check for each, on two ViewPager pages, so a
 * member's scene rights can be picked. ScenePickModel loads both kinds and saves the choice,
 * answering through a SafeHandler bound to handleMessage. The public scenes list is shared state
 * that the pages' fragments read. A member id of 0 means no member yet, so saving only hands the
 * checked items back. The result is returned as rule ids under "extra_args_scene_auth_ids".
 */
package com.tuya.smart.familymember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.base.api.bean.SceneAuthBean;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.familymember.adapter.ScenePagerAdapter;
import com.tuya.smart.familymember.model.impl.ScenePickModel;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes and automations a member may run, checked on two pages; saved for the member (none
 * yet when adding one: then only handed back) and their ids returned to the rights page.
 */
public class ScenePickActivity extends BaseActivity implements Handler.Callback {

    private ScenePickModel mModel;
    private long mHomeId;
    private long mMemberId;
    /** The home's scenes (page 0) and automations (page 1), read by the pages' fragments. */
    public final List<List<SceneAuthBean>> scenes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_scene_pick);
        mHomeId = getIntent().getLongExtra("extra_args_home_id", 0);
        // A missing member id reads as 0, which skips the model on save.
        mMemberId = getIntent().getLongExtra("extra_args_member_id", 0);
        mModel = new ScenePickModel(this, new SafeHandler(this, this));
        findViewById(R.id.btn_scene_pick_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the checked beans from both pages, in page order. The fragments' taps
                // change the same beans, so their checks are included.
                List<SceneAuthBean> picked = new ArrayList<>();
                for (List<SceneAuthBean> page : scenes) {
                    for (SceneAuthBean scene : page) {
                        if (scene.isAuth()) {
                            picked.add(scene);
                        }
                    }
                }
                // With no member yet, the checked items go straight back to the caller instead of
                // being saved.
                if (mMemberId == 0) {
                    back(picked);
                } else {
                    mModel.saveSceneAuthData(mHomeId, mMemberId, picked);
                }
            }
        });
        mModel.reqSceneData(mHomeId, mMemberId);
    }

    private void back(List<SceneAuthBean> picked) {
        // Only the rule ids are returned. For example, two checked scenes give a list of their two
        // rule ids.
        ArrayList<String> ids = new ArrayList<>();
        for (SceneAuthBean scene : picked) {
            ids.add(scene.getRuleId());
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("extra_args_scene_auth_ids", ids));
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case ScenePickModel.WHAT_REQ_SCENE_MANUAL_DATA_SUC:
                // The manual result clears the list and fills page 0. The pages line up as 0 for
                // scenes and 1 for automations only when this result arrives before the smart one.
                scenes.clear();
                scenes.add(picked((List<SceneAuthBean>) result.getObj()));
                return true;
            case ScenePickModel.WHAT_REQ_SCENE_SMART_DATA_SUC:
                // The pager is created only after both lists are in, because each page's fragment
                // reads its list by position when its view is built.
                scenes.add(picked((List<SceneAuthBean>) result.getObj()));
                ((ViewPager) findViewById(R.id.vp_scene_pick)).setAdapter(new ScenePagerAdapter(this, getSupportFragmentManager(), null));
                return true;
            case ScenePickModel.WHAT_SAVE_SCENE_DATA_SUC:
                back((List<SceneAuthBean>) result.getObj());
                return true;
            // Load and save failures both end here and are shown through the Result's error text.
            default:
                ToastUtil.showToast(this, result.getError());
                return true;
        }
    }

    /** The rights page's earlier pick, when it handed one, replaces the saved one. */
    private List<SceneAuthBean> picked(List<SceneAuthBean> list) {
        // Each bean is checked exactly when its rule id is in the passed list. Without that extra,
        // the loaded rights stay as they are.
        ArrayList<String> ids = getIntent().getStringArrayListExtra("extra_args_selections");
        if (ids != null) {
            for (SceneAuthBean scene : list) {
                scene.setAuth(ids.contains(scene.getRuleId()));
            }
        }
        return list;
    }
}
