/*
 * filter returns nothing, so a link affects the rest only by calling proceed or not.
 */
package com.tuya.smart.homepage.trigger.chain;

/**
 * One link of the chain that passes a lifecycle step on; it calls chain.proceed() to go on.
 */
public interface Filtrator {
    void filter(Chain chain);

    interface Chain {
        void proceed();
    }
}
