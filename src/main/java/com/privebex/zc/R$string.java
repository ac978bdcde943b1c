package com.privebex.zc;

/**
 * String resource ID constant. The private constructor blocks instantiation.
 */
public final class R$string {
  private R$string() {
  }

  public static int app_name=2131820606;

  public static int wx_app_id=2131821280;
}
