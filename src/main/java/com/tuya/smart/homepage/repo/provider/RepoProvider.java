/*
 * A single method, so a lambda can stand for it; the repository is built from the given Context.
 */
package com.tuya.smart.homepage.repo.provider;

import android.content.Context;

import com.tuya.smart.homepage.repo.api.IDevListRepo;

/**
 * Hands out a business line's device list repository.
 */
public interface RepoProvider {
    IDevListRepo provide(Context context);
}
