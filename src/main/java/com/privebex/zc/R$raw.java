package com.privebex.zc;

/**
 * Raw resource ID constant. The private constructor blocks instantiation.
 */
public final class R$raw {
  private R$raw() {
  }

  public static int keep=2131755009;
}
