/*
 * Base model that publishes data on TuyaLiveBus channels. It also wraps Async actions so they are
 * bound to the lifecycle given in attach, if there is one.
 */
package com.tuya.smart.ipc.panel.api.basemvp;

import androidx.lifecycle.Lifecycle;

import com.tuya.android.eventbus.TuyaLiveBus;
import com.tuya.smart.asynclib.Async;
import com.tuya.smart.asynclib.rx.Attaches.Promise;
import com.tuya.smart.asynclib.rx.functions.Action;
import com.tuya.smart.asynclib.rx.functions.Call;

public abstract class BaseModel implements IBaseModel {
    private Lifecycle lifecycle;
    @Override
    public void attach(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void detach() {
        // After detach, new actions are returned unbound to any lifecycle.
        this.lifecycle=null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 数据发送
     */
    protected <T> void sendLiveData(String key, T data) {
        // data must be non-null, because its runtime class picks the channel type; for example, a
        // String payload uses with(key, String.class).
        Class<T> clazz = (Class<T>) data.getClass();
        TuyaLiveBus.with(key, clazz).send(data);

    }

    /**
     * The three action overloads differ only in the kind of work Async.action accepts; each result
     * passes through lifecycle().
     */
    protected <T> Async<T> action(Call<T> call){
        Async<T> action = Async.action(call);
        return  lifecycle(action);
    }

    protected <T> Async<T> action(Action<T> call){
        Async<T> action = Async.action(call);
        return lifecycle(action);
    }

    protected <T> Async<T> action(Promise<T> call){
        Async<T> action = Async.action(call);
        return lifecycle(action);
    }

    private <T>Async<T> lifecycle(Async<T> action){
       // Without an attached lifecycle, the action is returned unchanged.
       return lifecycle == null?action: action.lifecycle(lifecycle);
    }
}
