/*
 * Declares an empty class with no fields, so an instance carries no data.
 */
package com.tuya.smart.scene.business.eventbus

class CloseConstructModel
