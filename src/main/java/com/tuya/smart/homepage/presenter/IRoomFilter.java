package com.tuya.smart.homepage.presenter;

/**
 * The rooms a home view registered on the presenter shows; given with the view and kept with it.
 */
public interface IRoomFilter {
}
