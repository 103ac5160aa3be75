/*
 * Empty subclass of the network Business base class; it declares no members of its own.
 */
package com.tuya.smart.camera.v2;

import com.tuya.smart.android.network.Business;

public class CameraBusiness extends Business {
}
