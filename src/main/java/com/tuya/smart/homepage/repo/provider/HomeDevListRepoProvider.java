/*
 * Provides the device-list repository through a lazily created singleton; provide requires a
 * non-null context and always returns the shared HomeDevListRepo instance.
 */
package com.tuya.smart.homepage.repo.provider;

import android.content.Context;

import androidx.core.util.Preconditions;

import com.tuya.smart.homepage.repo.api.IDevListRepo;
import com.tuya.smart.homepage.repo.api.impl.HomeDevListRepo;

public class HomeDevListRepoProvider implements RepoProvider {

    public static HomeDevListRepoProvider getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first loaded, that is on the first
     * getInstance call, and class loading makes that creation thread-safe.
     */
    private static final class Holder {
        private static final HomeDevListRepoProvider INSTANCE = new HomeDevListRepoProvider();
    }

    private HomeDevListRepoProvider() {
    }

    @Override
    public IDevListRepo provide(Context context) {
        // Throws NullPointerException on a null context before the repository is returned.
        Preconditions.checkNotNull(context);
        return HomeDevListRepo.getInstance();
    }
}
