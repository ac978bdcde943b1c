/*
 * A protobuf message holding a latitude and longitude as optional 32-bit floats. GeoAdapter.decode
 * reads tags 1 and 2 into a GeoBuilder and builds the result. writeMessage and messageSize handle
 * the same two tags followed by any unknown bytes. Instances are immutable, and changes go through
 * newBuilder() and build().
 */
package com.elvazo.ltsdk.gt.api.base.models.rtb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import okio.ByteString;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

public final class Geo extends AndroidMessage<Geo, Geo.GeoBuilder> {
    /**
     * ADAPTER must be declared before CREATOR, because CREATOR reads it during static
     * initialization.
     */
    public static final ProtoAdapter ADAPTER = new GeoAdapter();

    public static final Parcelable.Creator<Geo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0;
    public static final Float DEFAULT_LAT = 0.0f;
    /**
     * DEFAULT_LON is the same boxed 0.0f object as DEFAULT_LAT.
     */
    public static final Float DEFAULT_LON = DEFAULT_LAT;
    public final Float lat;
    public final Float lon;

    public Geo(Float lat, Float lon) {
        this(lat, lon, ByteString.EMPTY);
    }

    /**
     * No validation is done, so either coordinate may be null, meaning absent, or hold any float
     * value, including NaN.
     */
    public Geo(Float lat, Float lon, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public GeoBuilder newBuilder() {
        GeoBuilder builder = new GeoBuilder();
        builder.lat = this.lat;
        builder.lon = this.lon;
        // Carrying the unknown bytes into the builder keeps tags this schema does not define
        // through a rebuild.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Geo)) {
            return false;
        }
        Geo o = (Geo) other;
        // Float.equals compares bit patterns, so 0.0f and -0.0f are unequal, while NaN equals NaN.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.lat, o.lat)
                && Internal.equals(this.lon, o.lon);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means "not computed yet", so a hash that is genuinely 0 is
        // recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The formula is (unknownHash * 37 + latHash) * 37 + lonHash, with a null coordinate
        // contributing 0.
        result = ((unknownFields().hashCode() * 37) + (this.lat != null ? this.lat.hashCode() : 0)) * 37;
        result += (this.lon != null ? this.lon.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.lat != null) {
            builder.append(", lat=");
            builder.append(this.lat);
        }
        if (this.lon != null) {
            builder.append(", lon=");
            builder.append(this.lon);
        }
        // Example: lat=1.5 with lon null builds ", lat=1.5", and the leading ", " is replaced to
        // give "Geo{lat=1.5}". With both null, the result is "Geo{}".
        return builder.replace(0, 2, "Geo{").append('}').toString();
    }

    private static final class GeoAdapter extends ProtoAdapter {
        public GeoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Geo.class);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeMessage(writer, (Geo) value);
        }

        @Override
        public int encodedSize(Object value) {
            return messageSize((Geo) value);
        }

        @Override
        public Geo decode(ProtoReader reader) throws IOException {
            GeoBuilder builder = new GeoBuilder();
            // The token bounds the read to this message's bytes; nextTag returns -1 when they run
            // out.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag appears more than once, the later value overwrites the earlier
                        // one.
                        builder.setLat(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 2:
                        builder.setLon(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is consumed according to its peeked wire encoding
                        // and kept as an unknown field, so decoding can continue.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public void writeMessage(ProtoWriter writer, Geo value) throws IOException {
            // A null coordinate is skipped. The unknown bytes always come after the known tags.
            ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.lat);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.lon);
            writer.writeBytes(value.unknownFields());
        }

        public int messageSize(Geo value) {
            // Each set float costs 5 bytes: one tag byte plus four fixed bytes. With both
            // coordinates set, the total is 10 plus the unknown bytes. The sum must match
            // writeMessage because it sizes the length prefix when this message is nested.
            return 0
                    + ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.lat)
                    + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.lon)
                    + value.unknownFields().size();
        }
    }

    /**
     * Both fields start null, so decoding bytes with neither tag yields a Geo whose lat and lon
     * are null.
     */
    public static final class GeoBuilder extends Message.Builder<Geo, GeoBuilder> {
        public Float lat;
        public Float lon;

        @Override
        public Geo build() {
            return new Geo(this.lat, this.lon, super.buildUnknownFields());
        }

        public GeoBuilder setLat(Float lat) {
            this.lat = lat;
            return this;
        }

        public GeoBuilder setLon(Float lon) {
            this.lon = lon;
            return this;
        }
    }
}
