package com.example.topon_adapter;

public final class R$mipmap {
  private R$mipmap() {
  }

  public static int ic_launcher=2131623936;
}
