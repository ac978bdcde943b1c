package com.privebex.zc;

/**
 * The app's resource IDs, one nested class per resource type. The build has aapt generate no R
 * for this package, so these numbers stay as given.
 */
public final class R {
  private R() {
  }

  /**
   * Drawable resource IDs held as static int constants, with no instances.
   */
  public static final class drawable {
    private drawable() {
    }

    public static int reward_bubble_bg=2131231908;

    public static int reward_top=2131231909;
  }

  /**
   * View ID constants that layouts and lookups refer to by value.
   */
  public static final class id {
    private id() {
    }

    public static int reward_bubble=2131298776;

    public static int reward_overlay_root=2131298777;

    public static int reward_top=2131298779;
  }

  /**
   * Layout resource ID constant. The private constructor blocks instantiation.
   */
  public static final class layout {
    private layout() {
    }

    public static int reward_overlay=2131493617;
  }

  /**
   * Mipmap resource ID. It shares its value with the adapter package's entry.
   */
  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_launcher=2131623936;
  }

  /**
   * Raw resource ID constant. The private constructor blocks instantiation.
   */
  public static final class raw {
    private raw() {
    }

    public static int keep=2131755009;
  }

  /**
   * String resource ID constant. The private constructor blocks instantiation.
   */
  public static final class string {
    private string() {
    }

    public static int app_name=2131820606;

    public static int wx_app_id=2131821280;
  }

  /**
   * XML resource ID. It shares its value with the adapter package's entry.
   */
  public static final class xml {
    private xml() {
    }

    public static int network_security_config=2132017170;
  }
}
