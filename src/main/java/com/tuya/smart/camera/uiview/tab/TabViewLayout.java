package com.tuya.smart.camera.uiview.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * The live view's operation buttons in a row: sound, snapshot, record, talk. A button shows its
 * state in its word (sound on or off) and by being selected (recording, talking); buttons can be
 * turned off, all but one (a recording keeps its own button).
 */
public class TabViewLayout extends LinearLayout {
    public static final int TAB_MUTE = 0;
    public static final int TAB_SNAPSHOT = 1;
    public static final int TAB_RECORD = 2;
    public static final int TAB_TALK = 3;

    public interface OnTabClickListener {
        void onTabClick(int tab);
    }

    private final TextView[] tabs = new TextView[4];
    private OnTabClickListener listener;

    public TabViewLayout(Context context) {
        this(context, null);
    }

    public TabViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int[] words = {R.string.ipc_multi_tab_sound_off, R.string.ipc_multi_tab_snapshot,
                R.string.ipc_multi_tab_record, R.string.ipc_multi_tab_talk};
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            TextView view = new TextView(context);
            view.setText(words[i]);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            view.setTextColor(Color.WHITE);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTabClick(tab);
                }
            });
            tabs[i] = view;
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public TextView getTab(int tab) {
        return tabs[tab];
    }

    /** 1 muted, anything else sound on. */
    public void setMute(int mute) {
        tabs[TAB_MUTE].setText(mute == 1 ? R.string.ipc_multi_tab_sound_off : R.string.ipc_multi_tab_sound_on);
    }

    public void setTabSelected(int tab, boolean selected) {
        tabs[tab].setSelected(selected);
        tabs[tab].setTextColor(selected ? Color.RED : Color.WHITE);
    }

    /** Turns every button on or off but the one kept (-1 keeps none). */
    public void setTabsEnabled(boolean enabled, int kept) {
        for (int i = 0; i < tabs.length; i++) {
            if (i != kept) {
                tabs[i].setEnabled(enabled);
                tabs[i].setAlpha(enabled ? 1f : 0.4f);
            }
        }
    }
}
