/*
 * A single method, so a lambda can stand for it; IDevListRepo hands out home objects this way.
 */
package com.tuya.smart.homepage.repo.proxy;

/**
 * Stands for an object that is looked up when asked for (it may be null then).
 */
public interface IProxy<T> {
    T getRealSubject();
}
