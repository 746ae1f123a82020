// Stand-in for the Adobe Experience Platform SDK's Analytics extension (an analytics service, not served here).
package com.adobe.marketing.mobile;

public final class Analytics {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Analytics");
    }
}
