// Stand-in for the Adobe Experience Platform SDK's callback (an analytics service, not served here).
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
