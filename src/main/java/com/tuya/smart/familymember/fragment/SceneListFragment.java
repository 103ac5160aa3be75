/*
 * Shows one page of the scene picker. It reads its list from the host ScenePickActivity's scenes,
 * by the position stored in its arguments. The host must be a ScenePickActivity, and its list at
 * that position must be filled before the view is built.
 */
package com.tuya.smart.familymember.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.familymember.activity.ScenePickActivity;
import com.tuya.smart.familymember.adapter.SceneAdapter;

/**
 * One page of the scene picker: its scenes (position 0) or automations (1), checked by a tap.
 */
public class SceneListFragment extends Fragment {

    private SceneAdapter.OnSelectionChangeListener onSelectionChangeListener;

    /**
     * The position is kept in the arguments Bundle, so it is still there when the fragment is
     * recreated.
     */
    public static SceneListFragment newInstance(int position) {
        SceneListFragment fragment = new SceneListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before the view is created, because onCreateView hands the listener to the
     * adapter only once. It is not kept when the fragment is recreated.
     */
    public void setOnSelectionChangeListener(SceneAdapter.OnSelectionChangeListener onSelectionChangeListener) {
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        SceneAdapter adapter = new SceneAdapter(inflater.getContext());
        // Fails when the host's scenes list has no entry at this position.
        adapter.setSceneItems(SceneAdapter.get(((ScenePickActivity) requireActivity()).scenes.get(requireArguments().getInt("position"))));
        adapter.setOnSelectionChangeListener(onSelectionChangeListener);
        list.setAdapter(adapter);
        return list;
    }
}
