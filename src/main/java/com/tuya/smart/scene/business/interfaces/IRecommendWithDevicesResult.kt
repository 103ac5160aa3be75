/*
 * Callback contract for a recommended-scene request: a list of scenes on success, or an error code
 * and message.
 */
package com.tuya.smart.scene.business.interfaces

import com.tuya.smart.scene.model.recommend.RecommendPlainScene

public interface IRecommendWithDevicesResult {

    public fun onSuccess(result: ArrayList<RecommendPlainScene>);

    public fun onError(errorCode: String, errorMessage: String);
}
