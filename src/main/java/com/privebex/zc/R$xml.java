package com.privebex.zc;

/**
 * XML resource ID. It shares its value with the adapter package's entry.
 */
public final class R$xml {
  private R$xml() {
  }

  public static int network_security_config=2132017170;
}
