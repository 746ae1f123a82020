// Stand-in for the Adobe Experience Platform SDK's Signal extension (an analytics service, not served here).
package com.adobe.marketing.mobile;

public final class Signal {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Signal");
    }
}
