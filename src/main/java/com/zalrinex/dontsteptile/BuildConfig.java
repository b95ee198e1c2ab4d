package com.zalrinex.dontsteptile;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
