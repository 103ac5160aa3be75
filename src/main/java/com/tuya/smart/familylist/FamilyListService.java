/*
 * Opens the home list in a pop-up anchored under a view. show builds a FamilyListView, which owns
 * the pop-up, a single-choice ListView and a HomeFuncPresenter, and asks the presenter for the
 * families. The presenter answers through IHomeFuncView: it fills the rows, shows the pop-up or
 * reports a failure. A tap passes the picked item to the presenter, has the home page logic
 * service load when the presenter reports a change, and then destroys the presenter.
 */
package com.tuya.smart.familylist;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.familylist.presenter.HomeFuncPresenter;
import com.tuya.smart.familylist.ui.adapter.item.FamilyItem;
import com.tuya.smart.familylist.ui.adapter.item.IHomeFuncItem;
import com.tuya.smart.familylist.ui.widget.HomeFamilyPopup;
import com.tuya.smart.familylist.ui.widget.PhoneFamilyPopup;
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService;
import com.tuya.smart.homepage.api.HomePageEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's family list: the user's homes in a pop-up, the current one checked; a home
 * picked there becomes the current home, and the home page loads it.
 */
public class FamilyListService extends AbsFamilyListService {

    @Override
    public void show(Activity activity, View anchorView) {
        // Each call builds a new view and presenter, so every opening starts empty until the
        // request answers.
        new FamilyListView(activity, anchorView).presenter.familyRequest();
    }

    /** The list in the pop-up, driven by {@link HomeFuncPresenter}. */
    static class FamilyListView implements IHomeFuncView {
        private final Activity activity;
        private final View anchor;
        private final HomeFamilyPopup popup;
        private final ListView list;
        private final ArrayAdapter<String> adapter;
        /**
         * items mirrors the adapter row for row, so a click position indexes both; updateList
         * keeps the two in step.
         */
        private final List<IHomeFuncItem> items = new ArrayList<>();
        final HomeFuncPresenter presenter;

        FamilyListView(Activity activity, View anchor) {
            this.activity = activity;
            this.anchor = anchor;
            popup = new PhoneFamilyPopup(activity);
            presenter = new HomeFuncPresenter(activity, this);
            // This row layout draws a check mark per row, which works with the single-choice mode
            // set on the ListView below.
            adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice);
            list = new ListView(activity);
            list.setBackgroundColor(Color.WHITE);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(adapter);
            // The pop-up is dismissed first whatever the outcome. The home page reloads only when
            // familyChoosed returns true. The presenter is destroyed after every tap, so one view
            // serves a single choice.
            list.setOnItemClickListener((parent, row, position, id) -> {
                popup.dismiss();
                // Every item must be a FamilyItem, or this cast throws ClassCastException.
                if (presenter.familyChoosed((FamilyItem) items.get(position))) {
                    reloadHomePage();
                }
                presenter.onDestroy();
            });
        }

        /** The home page loads the home that is now current (its devices and name). */
        private void reloadHomePage() {
            // When no AbsHomeCommonLogicService is found, the load is skipped silently.
            AbsHomeCommonLogicService logicService = MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
            if (logicService != null) {
                Bundle load = new Bundle();
                // The request is a Bundle whose action key holds load, sent as the HOME_DATA
                // block.
                load.putString("action", "load");
                logicService.executeBlock(HomePageEvents.HOME_DATA, load);
            }
        }

        @Override
        public void getListFailed(String errorCode, String errorMsg) {
            // Only the message is shown; the error code is dropped.
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void showDialog() {
            // Shows the ListView in the pop-up under the anchor passed to show.
            popup.show(list, anchor);
        }

        @Override
        public void updateList(List<IHomeFuncItem> list) {
            // Both lists are cleared before the null check, so a null list empties the pop-up
            // instead of leaving old rows.
            items.clear();
            adapter.clear();
            if (list == null) {
                return;
            }
            items.addAll(list);
            for (IHomeFuncItem item : list) {
                adapter.add(((FamilyItem) item).getTitle());
                // The newly added row sits at getCount() - 1 and is checked when its item
                // isChoosed. Single-choice mode unchecks any earlier row, so if several items
                // report chosen, the last one wins. For example, with three homes where the second
                // is chosen, rows 0 to 2 are added and only row 1 ends up checked.
                this.list.setItemChecked(adapter.getCount() - 1, ((FamilyItem) item).isChoosed());
            }
        }
    }
}
