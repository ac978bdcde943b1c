package com.privebex.zc;

/**
 * Mipmap resource ID. It shares its value with the adapter package's entry.
 */
public final class R$mipmap {
  private R$mipmap() {
  }

  public static int ic_launcher=2131623936;
}
