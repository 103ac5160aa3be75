/*
 * Stand-in for the dynamic-resource library's service API (the maker's library that re-resolves
 * inflated views' attributes, not part of this program): its API only. No implementation is
 * registered, so a caller finds no service and registers no transformer.
 */
package com.tuya.android.dynamic_resource_api;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsTransformerManagerService extends MicroService {
    public abstract void register(ViewAttributesTransformer transformer);
}
