/*
 * Only extends ISocialAuthManager and adds nothing to its three calls.
 */
package com.tuya.smart.social.auth.manager.api

interface IClient : ISocialAuthManager
