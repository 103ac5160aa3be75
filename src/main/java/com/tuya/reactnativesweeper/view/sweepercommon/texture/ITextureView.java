/*
 * A one-method contract: attachTexture asks the implementing view to lay the textures again.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.texture;

/** The view that lays a map's textures, told to lay them again when they or the map change. */
public interface ITextureView {
    void attachTexture();
}
