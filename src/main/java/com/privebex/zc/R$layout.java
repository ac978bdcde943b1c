package com.privebex.zc;

/**
 * Layout resource ID constant. The private constructor blocks instantiation.
 */
public final class R$layout {
  private R$layout() {
  }

  public static int reward_overlay=2131493617;
}
