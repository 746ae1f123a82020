/*
 * Integer identifiers for string resources, kept as mutable public static fields.
 */
package com.prirera.NewPort;

public abstract class R$string {
   public static int MyPref=0x7f100001;
   public static int adobeKey=0x7f10001d;
   public static int google_map_Api=0x7f10007c;
}
