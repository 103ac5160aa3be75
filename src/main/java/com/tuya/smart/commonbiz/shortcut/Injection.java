/*
 * Static factory that hands out the use-case handler singleton, a new PinDeviceShortcut on each
 * call, and the shortcut repository wired to the remote data source singleton.
 */
package com.tuya.smart.commonbiz.shortcut;

import android.content.Context;

import androidx.core.util.Preconditions;

import com.tuya.smart.arch.clean.UseCaseHandler;
import com.tuya.smart.commonbiz.shortcut.data.source.ShortcutRepository;
import com.tuya.smart.commonbiz.shortcut.data.source.remote.ShortcutRemoteDataSource;
import com.tuya.smart.commonbiz.shortcut.device.domain.usecase.PinDeviceShortcut;

public class Injection {

    /**
     * 提供UseCaseHandler单例
     */
    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    public static PinDeviceShortcut provideDeviceShortcut(){
        return new PinDeviceShortcut();
    }

    public static ShortcutRepository provideShortcutRepository(Context context){
        // A null context fails here, before the repository is requested.
        Preconditions.checkNotNull(context);
        return ShortcutRepository.getInstance(ShortcutRemoteDataSource.getInstance());
    }
}
