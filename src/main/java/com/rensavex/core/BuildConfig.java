package com.rensavex.core;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 561;
    public static final String VERSION_NAME = "5.6.1";
    public static final int SDK_VERSION_CODE = 261;

    @Deprecated
    public static final String LEGACY_APPLICATION_ID = "com.rensavex.core";
    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";
    public static final int FLAVOR_CODE = 1;
    public static final String SDK_VERSION_NAME = "1.0";
    public static final boolean IS_SANDBOX = false;
    public static final boolean IS_TEST = false;
    public static final boolean IS_RELEASE = true;
    public static final boolean IS_CRASH_REPORT = false;
    public static final String APPLICATION_ID = "com.rensavex.core";
}
