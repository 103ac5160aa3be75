package com.tuya.smart.scene.api.service

/**
 * The scene lib's scene storage.
 */
interface IBaseService
