/*
 * Stand-in for the RN tab bundle's service API (not part of this program): no implementation is
 * registered, so the cache size and clearing skip no panel files.
 */
package com.tuya.smart.rntab.api;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsPanelTabService extends MicroService implements IPanelTabService {
}
