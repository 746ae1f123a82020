// Stand-in for the Adobe Experience Platform SDK's UserProfile extension (an analytics service, not served here).
package com.adobe.marketing.mobile;

public final class UserProfile {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("UserProfile");
    }
}
