/*
 * Holds integer resource identifiers for drawable images as mutable public static fields, which
 * other code reads to refer to each image by its id.
 */
package com.google.android.material;

public abstract class R$drawable {
   public static int design_password_eye=0x7f080079;
   public static int material_ic_calendar_black_24dp=0x7f0800a1;
   public static int material_ic_edit_black_24dp=0x7f0800a3;
   public static int mtrl_dropdown_arrow=0x7f0800ab;
   public static int mtrl_ic_arrow_drop_down=0x7f0800ac;
   public static int mtrl_ic_cancel=0x7f0800ae;
   public static int navigation_empty_icon=0x7f0800b4;
}
