package com.example.topon_adapter;

public final class R {
  private R() {
  }

  public static final class id {
    private id() {
    }

    public static int closeBtn=2131296517;

    public static int image=2131296677;

    public static int native_selfrender_view=2131298557;

    public static int shakeImage=2131299148;
  }

  public static final class layout {
    private layout() {
    }

    public static int test_draw_ad_layout=2131493745;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_launcher=2131623936;
  }

  public static final class xml {
    private xml() {
    }

    public static int network_security_config=2132017170;
  }
}
