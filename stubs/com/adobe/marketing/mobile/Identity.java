// Stand-in for the Adobe Experience Platform SDK's Identity extension (an analytics service, not served here).
package com.adobe.marketing.mobile;

public final class Identity {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Identity");
    }
}
