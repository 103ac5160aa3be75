package com.tuya.smart.dsl.base;

/**
 * Marks the DSL use-case interfaces that other bundles implement and call by name.
 */
public interface IBaseKeep {
}
