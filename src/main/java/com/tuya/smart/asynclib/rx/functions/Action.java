package com.tuya.smart.asynclib.rx.functions;

import com.tuya.smart.asynclib.rx.OnAttach;

/**
 * A stream source written as an action that pushes its items to the observer itself.
 */
public interface Action<T> extends OnAttach<T> {
}
