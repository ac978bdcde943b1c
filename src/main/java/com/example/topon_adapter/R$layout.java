package com.example.topon_adapter;

public final class R$layout {
  private R$layout() {
  }

  public static int test_draw_ad_layout=2131493745;
}
