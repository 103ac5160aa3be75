/*
 * Lets the user pick one of the default avatars that PersonalIconViewModel loads, and returns that
 * avatar's image address to the activity that started this one. onCreate builds a four-column grid
 * and observes the model's avatar data, so each list the model delivers replaces the adapter's
 * contents. It then asks the model to load. The save button reads the adapter's selected index
 * and, when one is chosen, sets an OK result before finishing.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.AvatarAdapter;
import com.tuya.smart.personal.base.bean.AvaterBeanResult;
import com.tuya.smart.personal.base.model.PersonalIconViewModel;

/**
 * The cloud's default avatars to choose from; saving hands the chosen picture's address back as
 * "person_icon_url".
 */
public class PersonalIconChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.personal_default_avatar);
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        final AvatarAdapter adapter = new AvatarAdapter(this);
        list.setAdapter(adapter);
        PersonalIconViewModel model = new ViewModelProvider(this).get(PersonalIconViewModel.class);
        // Observation is tied to this activity's lifecycle. It is registered before the load below
        // starts, so the list that load delivers reaches the adapter.
        model.getAvatarData().observe(this, adapter::updateList);
        model.getAvatarList();
        Button save = findViewById(R.id.btn_personal_action);
        save.setText(R.string.save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int chosen = adapter.getCurrentSelectIndex();
                // A negative index means nothing is selected. The activity then finishes without
                // calling setResult, so the caller gets Android's default cancelled result.
                if (chosen >= 0) {
                    AvaterBeanResult.AvatarBean avatar = adapter.getList().get(chosen);
                    // The domain and the path are joined with nothing between them. The address is
                    // therefore well formed only when the path starts with a slash.
                    setResult(RESULT_OK, new Intent().putExtra("person_icon_url", "https://" + avatar.getAppDomain() + avatar.getUri()));
                }
                finish();
            }
        });
    }
}
