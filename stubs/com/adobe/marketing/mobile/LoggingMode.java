// Stand-in for the Adobe Experience Platform SDK's log levels (an analytics service, not served here).
package com.adobe.marketing.mobile;

public enum LoggingMode {
    ERROR
}
