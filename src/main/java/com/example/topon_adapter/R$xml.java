package com.example.topon_adapter;

public final class R$xml {
  private R$xml() {
  }

  public static int network_security_config=2132017170;
}
