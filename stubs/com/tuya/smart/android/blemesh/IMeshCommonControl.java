/*
 * Stand-in for the mesh SDK: local control of a mesh's devices (no member is called by the
 * project's built code yet).
 */
package com.tuya.smart.android.blemesh;

public interface IMeshCommonControl {
}
