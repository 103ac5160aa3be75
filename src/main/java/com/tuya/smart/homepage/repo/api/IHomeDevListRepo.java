package com.tuya.smart.homepage.repo.api;

/**
 * The home page's device list repository.
 */
public interface IHomeDevListRepo extends IDevListRepo {
}
