package com.example.topon_adapter;

public final class R$id {
  private R$id() {
  }

  public static int closeBtn=2131296517;

  public static int image=2131296677;

  public static int native_selfrender_view=2131298557;

  public static int shakeImage=2131299148;
}
