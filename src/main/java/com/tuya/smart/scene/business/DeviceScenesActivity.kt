/*
 * Hosts a single SceneListFragment in a bare frame and passes on the launching intent's extras as
 * the fragment's arguments.
 */
package com.tuya.smart.scene.business

import android.os.Bundle
import android.widget.FrameLayout

/**
 * The scenes of one device (route devManualAndSmart).
 */
class DeviceScenesActivity : SceneBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.scene_list_container })
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it and a second add would stack another list.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.scene_list_container, SceneListFragment().apply { arguments = intent.extras })
                .commitNow()
        }
    }
}
