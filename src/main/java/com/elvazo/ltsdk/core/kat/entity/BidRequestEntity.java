/*
 * Lists the integer codes for bid request fields, one enum per field, with each constant holding
 * its code in value. Most enums reserve 0 for unknown. AcceptNetworkProtocol instead starts at 1,
 * and AdStyle jumps to 1000 for its two any styles. The field is public only in CarrierType,
 * ConnectType and SpaceScene. Elsewhere it is package-private, so only code in
 * com.elvazo.ltsdk.core.kat.entity can read it.
 */
package com.elvazo.ltsdk.core.kat.entity;

/**
 * The codes of a bid request's fields, one enum per field.
 */
public class BidRequestEntity {

    /**
     * Codes start at 1, and there is no 0 or unknown constant, unlike the other BidRequestEntity
     * enums.
     */
    public enum AcceptNetworkProtocol {
        all(1), https(2), http(3);
        /**
         * Package-private and final, so it is set once per constant and readable only within this
         * package.
         */
        final int value;

        AcceptNetworkProtocol(int value) {
            this.value = value;
        }
    }

    /**
     * Decoding a code by indexing values() fails here. values()[1000] is out of range, because
     * any_image sits at index 19, so decode by scanning for a matching value.
     */
    public enum AdStyle {
        unknown(0),
        horizontal_big_image(1),
        horizontal_video(2),
        vertical_big_image(3),
        vertical_video(4),
        square_big_image(5),
        square_video(6),
        horizontal_4_3_big_image(7),
        horizontal_4_3_video(8),
        vertical_3_4_big_image(9),
        vertical_3_4_video(10),
        horizontal_2_1_big_image(11),
        horizontal_2_1_video(12),
        vertical_1_2_big_image(13),
        vertical_1_2_video(14),
        horizontal_3_2_big_image(15),
        horizontal_3_2_video(16),
        vertical_2_3_big_image(17),
        vertical_2_3_video(18),
        /**
         * Codes 1 to 18 alternate image and video for each shape. The two "any" styles jump to
         * 1000 and 1001 while their ordinals are 19 and 20, so here value and ordinal differ.
         */
        any_image(1000),
        any_video(1001);
        final int value;

        AdStyle(int value) {
            this.value = value;
        }
    }

    public enum BidType {
        /**
         * 0 marks an unknown bid type. cpm is 1 and cpc is 2.
         */
        unknown(0), cpm(1), cpc(2);
        /**
         * Package-private, unlike CarrierType's public field.
         */
        final int value;

        BidType(int value) {
            this.value = value;
        }
    }

    // 运营商
    public enum CarrierType {
        /**
         * 0 means unknown carrier. The value is public, so code outside the package can read it.
         */
        unknown(0), mobile(1), unicom(2), telecom(3);

        public final int value;

        CarrierType(int value) {
            this.value = value;
        }
    }

    /**
     * 网络形式
     */
    public enum ConnectType {
        /**
         * unknown_g (3) is separate from unknown (0). Codes equal ordinals here, but read value,
         * not ordinal.
         */
        unknown(0), ethernet(1), wifi(2), unknown_g(3), two_g(4), three_g(5), four_g(6), five_g(7);
        public final int value;

        ConnectType(int value) {
            this.value = value;
        }
    }

    public enum DeviceType {
        /**
         * 0 means unknown. The value is package-private, so it can only be read within this
         * package.
         */
        unknown(0), mobile(1), pad(2);
        final int value;

        DeviceType(int value) {
            this.value = value;
        }
    }

    public enum InteractionType {
        /**
         * 0 means unknown. Codes 1 to 5 follow declaration order.
         */
        unknown(0), appDownload(1), deeplink(2), landing_url(3), mini_program(4), universal_link_url(5);
        /**
         * Package-private, so code outside this package cannot read these codes.
         */
        final int value;

        InteractionType(int value) {
            this.value = value;
        }
    }

    // 操作系统
    public enum OsType {
        /**
         * 0 means unknown. android is 1 and ios is 2.
         */
        unknown(0), android(1), ios(2);
        final int value;

        OsType(int value) {
            this.value = value;
        }
    }

    /**
     * 广告场景
     */
    public enum SpaceScene {
        /**
         * 0 means unknown scene. The value is public and equals each constant's ordinal.
         */
        unknown(0), feeds(1), banner(2), incentive(3), splash(4), touch(5), interstitial(6);
        public final int value;

        SpaceScene(int value) {
            this.value = value;
        }
    }
}
