// Stand-in for the Adobe Experience Platform SDK's Lifecycle extension (an analytics service, not served here).
package com.adobe.marketing.mobile;

public final class Lifecycle {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Lifecycle");
    }
}
