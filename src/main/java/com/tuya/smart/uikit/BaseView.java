package com.tuya.smart.uikit;

/**
 * A view of the view suite, made by name from its config (UiKitViewFactory) with no arguments.
 */
public abstract class BaseView {
}
