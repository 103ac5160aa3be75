/*
 * Offers ISocialAuthManager as a MicroService and adds no members of its own.
 */
package com.tuya.smart.social.auth.manager.api

import com.tuya.smart.api.service.MicroService

abstract class AbsSocialAuthManager : MicroService(), ISocialAuthManager
