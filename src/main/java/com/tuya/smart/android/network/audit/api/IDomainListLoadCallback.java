/*
 * Completion signal that carries no result or error detail.
 */
package com.tuya.smart.android.network.audit.api;

public interface IDomainListLoadCallback {

    void onFinish();
}
