/*
 * Application subclass that keeps a static reference to itself, set in its constructor.
 */
package com.studio.ptd.hangdrum;

import core.CoreApplication;

public class MyApplication extends CoreApplication {
    private static MyApplication instance;

    public MyApplication()
    {
        instance = this;
    }

    public static MyApplication getInstance()
    {
        return instance;
    }
}
