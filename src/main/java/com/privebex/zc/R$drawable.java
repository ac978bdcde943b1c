package com.privebex.zc;

/**
 * Drawable resource IDs held as static int constants, with no instances.
 */
public final class R$drawable {
  private R$drawable() {
  }

  public static int reward_bubble_bg=2131231908;

  public static int reward_top=2131231909;
}
