package com.cyralio.hystersisters;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
