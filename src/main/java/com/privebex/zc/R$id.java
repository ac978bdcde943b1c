package com.privebex.zc;

/**
 * View ID constants that layouts and lookups refer to by value.
 */
public final class R$id {
  private R$id() {
  }

  public static int reward_bubble=2131298776;

  public static int reward_overlay_root=2131298777;

  public static int reward_top=2131298779;
}
