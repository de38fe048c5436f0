package com.weldavex.dr;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
