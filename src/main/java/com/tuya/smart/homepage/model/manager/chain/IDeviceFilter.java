/*
 * Filters are generic over the item type and are passed a Chain, so each link decides what list
 * the rest of the chain receives.
 */
package com.tuya.smart.homepage.model.manager.chain;

import java.util.List;

/**
 * One link of the home page's device filter chain: it filters the list and hands it on.
 */
public interface IDeviceFilter<T> {

    /**
     * The returned list is the chain's result, usually what chain.proceed gave back for this
     * link's filtered list.
     */
    List<T> apply(List<T> list, Chain<T> chain);

    interface Chain<T> {
        /** Runs the rest of the chain on the list. */
        List<T> proceed(List<T> list);
    }

    interface PredictableChain {
        /** Whether a filter is left to run. */
        boolean isChainLegal();
    }
}
