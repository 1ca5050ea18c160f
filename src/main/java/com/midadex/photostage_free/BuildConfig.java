package com.midadex.photostage_free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
