package com.tuya.smart.scene.api.service

/**
 * The scene lib's execution logs.
 */
interface ILogService
