/*
 * Gives callers one shared TyActivatorRelationService. It is looked up from MicroServiceManager by
 * the interface's class name the first time getRelation is called, then reused.
 */
package com.tuya.smart.activator.relation.api

import com.tuya.smart.api.service.MicroServiceManager

object TyActivatorRelationKit {

    private val tyActivatorRelationService: TyActivatorRelationService by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<TyActivatorRelationService>(
            TyActivatorRelationService::class.java.name
        )
    }

    fun getRelation(): TyActivatorRelationService {
        return tyActivatorRelationService
    }

}
