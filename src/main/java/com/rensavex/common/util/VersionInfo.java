/*
 * Holds the SDK and plugin version constants; describe() returns "SDK_VC = 561, SDK_VN = 5.6.1,
 * PLUGIN_VC = 261" using the default locale.
 */
package com.rensavex.common.util;

import java.util.Locale;

public class VersionInfo {

    public static final int SDK_VC = 561;
    public static final String SDK_VN = "5.6.1";
    public static final int PLUGIN_VC = 261;

    public static String describe() {
        return String.format(
                Locale.getDefault(),
                "SDK_VC = %d, SDK_VN = %s, PLUGIN_VC = %d",
                SDK_VC,
                SDK_VN,
                PLUGIN_VC
        );
    }
}
