/*
 * Fans each home-screen view callback out to every view registered under a long id, so one caller
 * can drive several views through a single IHomeView. Registration keeps the first view given for
 * an id and ignores later ones with the same id. Loading starts, errors, toasts and loading
 * dialogs reach only views whose isForeground returns true. Finishing and hiding calls, and every
 * state update, reach all registered views. Each broadcast walks mViewList in registration order.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.api.IHomeView;

import java.util.ArrayList;
import java.util.List;

public class HomeViewManager implements IHomeView {

    /**
     * Registration order is kept, and every broadcast below iterates this list in that order.
     */
    private List<ListenerBind> mViewList = new ArrayList<>();

    /**
     * Linear scan that returns the first bind whose id matches, or null; because registerListener
     * refuses duplicates, at most one bind can match.
     */
    private ListenerBind contain(long id) {
        ListenerBind con = null;
        for (ListenerBind bind : mViewList) {
            if (id == bind.getId()) {
                con = bind;
                break;
            }

        }
        return con;
    }

    /**
     * A second call with an id already present is ignored: register(7, A, f) then register(7, B,
     * g) leaves A and f bound to 7, and B never receives callbacks.
     */
    public void registerListener(long id, IHomeView view, IRoomFilter filter) {
        if (contain(id) == null) {
            ListenerBind bind = new ListenerBind();
            bind.setId(id);
            bind.setHomeListView(view);
            bind.setRoomFilter(filter);
            mViewList.add(bind);
        }
    }

    /**
     * Does nothing for an unknown id; otherwise removes the single bind found by contain.
     */
    public void unregisterListener(long id) {
        ListenerBind bind = contain(id);
        if (bind != null) {
            mViewList.remove(bind);
        }
    }

    @Override
    public void loadStart() {
        // Only foreground views are told a load started, while loadFinish goes to all views, so a
        // view that was skipped here still gets the finish.
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().loadStart();
            }
        }
    }

    @Override
    public void loadFinish() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().loadFinish();
        }
    }

    @Override
    public void onNetworkStatusChange(boolean available) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().onNetworkStatusChange(available);
        }
    }

    @Override
    public void updateFamilyName(String name) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateFamilyName(name);
        }
    }

    @Override
    public void showUpdateBt(boolean isShown) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().showUpdateBt(isShown);
        }
    }

    @Override
    public void updateToolbar(boolean showHomeFuncManager) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateToolbar(showHomeFuncManager);
        }
    }

    @Override
    public void updateDashboard(boolean showDashboard) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateDashboard(showDashboard);
        }
    }

    @Override
    public void updateHeadPic() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateHeadPic();
        }
    }

    @Override
    public void onFamilyUpdated() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().onFamilyUpdated();
        }
    }

    /**
     * The manager reports itself as always foreground; the real foreground checks happen per view
     * inside the broadcast loops.
     */
    @Deprecated
    @Override
    public boolean isForeground() {
        return true;
    }

    @Override
    public void setIpcPreviewVisible(boolean visible) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().setIpcPreviewVisible(visible);
        }
    }

    @Override
    public void setSecurityEntranceVisible(boolean visible) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().setSecurityEntranceVisible(visible);
        }
    }

    @Override
    public void setEnergyEntranceVisible(boolean visible) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().setEnergyEntranceVisible(visible);
        }
    }

    @Override
    public void setGatewayEntranceVisible(boolean visible) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().setGatewayEntranceVisible(visible);
        }
    }

    @Override
    public void startDeviceDiscovery() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().startDeviceDiscovery();
        }
    }

    @Override
    public void onRequestFailure(String errorCode, String error) {
        for (ListenerBind view : mViewList) {
            // Errors, toasts and loading dialogs are user-facing, so they are shown only by views
            // that report themselves foreground.
            if (view.getHomeListView().isForeground())
                view.getHomeListView().onRequestFailure(errorCode, error);
        }
    }

    @Override
    public void finishActivity() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().finishActivity();
        }
    }

    @Override
    public void showToast(String text) {
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground())
                view.getHomeListView().showToast(text);
        }
    }

    @Override
    public void showToast(int resId) {
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground())
                view.getHomeListView().showToast(resId);
        }
    }

    @Override
    public void showLoading() {
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground())
                view.getHomeListView().showLoading();
        }
    }

    @Override
    public void showLoading(int resId) {
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground())
                view.getHomeListView().showLoading(resId);
        }
    }

    @Override
    public void hideLoading() {
        // Unlike showLoading, hiding is not filtered, so a view that showed a dialog and then went
        // to the background still has it dismissed.
        for (ListenerBind view : mViewList) {
            view.getHomeListView().hideLoading();
        }
    }

    /**
     * Ties an id to its view and room filter; the id is the key contain searches on.
     */
    static class ListenerBind {
        IHomeView homeListView;
        long id;
        /**
         * Set once at registration and exposed through getRoomFilter.
         */
        IRoomFilter roomFilter;

        public IHomeView getHomeListView() {
            return homeListView;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setHomeListView(IHomeView homeListView) {
            this.homeListView = homeListView;
        }

        public IRoomFilter getRoomFilter() {
            return roomFilter;
        }

        public void setRoomFilter(IRoomFilter roomFilter) {
            this.roomFilter = roomFilter;
        }
    }
}
