// Stand-in for the Adobe Experience Platform SDK's exception for an extension that can't register.
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {
}
