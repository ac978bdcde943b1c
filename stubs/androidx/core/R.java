package androidx.core;

/**
 * Stand-in for the R class that an Android build generates for androidx.core from the AAR's R.txt
 * (the AAR ships none): only the ids ViewCompat reads when it loads, its custom accessibility
 * action ids, numbered in this app's id range.
 */
public final class R {

    public static final class id {

        public static int accessibility_custom_action_0 = 0x7f090de0;
        public static int accessibility_custom_action_1 = 0x7f090de1;
        public static int accessibility_custom_action_2 = 0x7f090de2;
        public static int accessibility_custom_action_3 = 0x7f090de3;
        public static int accessibility_custom_action_4 = 0x7f090de4;
        public static int accessibility_custom_action_5 = 0x7f090de5;
        public static int accessibility_custom_action_6 = 0x7f090de6;
        public static int accessibility_custom_action_7 = 0x7f090de7;
        public static int accessibility_custom_action_8 = 0x7f090de8;
        public static int accessibility_custom_action_9 = 0x7f090de9;
        public static int accessibility_custom_action_10 = 0x7f090dea;
        public static int accessibility_custom_action_11 = 0x7f090deb;
        public static int accessibility_custom_action_12 = 0x7f090dec;
        public static int accessibility_custom_action_13 = 0x7f090ded;
        public static int accessibility_custom_action_14 = 0x7f090dee;
        public static int accessibility_custom_action_15 = 0x7f090def;
        public static int accessibility_custom_action_16 = 0x7f090df0;
        public static int accessibility_custom_action_17 = 0x7f090df1;
        public static int accessibility_custom_action_18 = 0x7f090df2;
        public static int accessibility_custom_action_19 = 0x7f090df3;
        public static int accessibility_custom_action_20 = 0x7f090df4;
        public static int accessibility_custom_action_21 = 0x7f090df5;
        public static int accessibility_custom_action_22 = 0x7f090df6;
        public static int accessibility_custom_action_23 = 0x7f090df7;
        public static int accessibility_custom_action_24 = 0x7f090df8;
        public static int accessibility_custom_action_25 = 0x7f090df9;
        public static int accessibility_custom_action_26 = 0x7f090dfa;
        public static int accessibility_custom_action_27 = 0x7f090dfb;
        public static int accessibility_custom_action_28 = 0x7f090dfc;
        public static int accessibility_custom_action_29 = 0x7f090dfd;
        public static int accessibility_custom_action_30 = 0x7f090dfe;
        public static int accessibility_custom_action_31 = 0x7f090dff;
    }
}
