/*
 * Runs detection over frames at a path for one action, returning an int.
 */
package com.tuya.smart.alivesdk;

public interface BenchmarkCallback
{
    public int detectAlive(String framesPath, int videoAction);
}
