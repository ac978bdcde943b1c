/*
 * Abstract holder for bid request parameters with no logic. Its one Detail carries price bounds, a
 * type and ratio, coordinates, size, playback and click flags, an index and count, and an untyped
 * item list. Detail.Item pairs a size with an untyped entry list, and no field is validated.
 */
package com.elvazo.ltsdk.core.kat.entity;

import java.util.ArrayList;

public abstract class BidRequestParams {
    public Detail detail;

    public abstract static class Detail {

        public double bidPrice;

        public double floorPrice;

        public double minPrice;

        public double maxPrice;

        public int type;

        public double ratio;

        public double longitude;

        public double latitude;

        public int width;

        public int height;

        public ArrayList items;

        public boolean autoPlay;

        public boolean muted;

        public boolean enabled;

        public int index;

        public int count;

        public boolean clickable;

        public abstract static class Item {

            public int size;

            public ArrayList entries;

        }
    }
}
