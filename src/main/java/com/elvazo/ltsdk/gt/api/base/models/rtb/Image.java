/*
 * A protobuf message describing an image by integer width and height and a URL string.
 * ImageAdapter.decode reads tags 1 to 3 into an ImageBuilder, whose fields start from the DEFAULT_
 * constants, and then builds the result. writeMessage and messageSize cover the same three tags
 * followed by any unknown bytes. Instances are immutable, and newBuilder() copies an instance back
 * into a builder for changes.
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

public final class Image extends AndroidMessage<Image, Image.ImageBuilder> {
    /**
     * ADAPTER must be declared before CREATOR, which reads it during static initialization.
     */
    public static final ProtoAdapter ADAPTER = new ImageAdapter();

    public static final Parcelable.Creator<Image> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0;
    /**
     * ImageBuilder uses these constants as its starting values, which is why an image built or
     * decoded without these tags holds them instead of null.
     */
    public static final Integer DEFAULT_W = 0;
    public static final Integer DEFAULT_H = 0;
    public static final String DEFAULT_URL = "";
    public final Integer w;
    public final Integer h;
    public final String url;

    public Image(Integer w, Integer h, String url) {
        this(w, h, url, ByteString.EMPTY);
    }

    /**
     * This constructor does no validation, so calling it directly can still pass null for any
     * field, unlike values that go through the builder's defaults.
     */
    public Image(Integer w, Integer h, String url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.w = w;
        this.h = h;
        this.url = url;
    }

    @Override
    public ImageBuilder newBuilder() {
        ImageBuilder builder = new ImageBuilder();
        builder.w = this.w;
        builder.h = this.h;
        builder.url = this.url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Image)) {
            return false;
        }
        Image o = (Image) other;
        // Unknown bytes take part in equality alongside w, h and url.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.w, o.w)
                && Internal.equals(this.h, o.h)
                && Internal.equals(this.url, o.url);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means "not computed yet", so a hash that is genuinely 0 is
        // recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The formula is ((unknownHash * 37 + wHash) * 37 + hHash) * 37 + urlHash, with null
        // counting as 0.
        result = ((((unknownFields().hashCode() * 37) + (this.w != null ? this.w.hashCode() : 0)) * 37)
                + (this.h != null ? this.h.hashCode() : 0)) * 37;
        result += (this.url != null ? this.url.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.w != null) {
            builder.append(", w=");
            builder.append(this.w);
        }
        if (this.h != null) {
            builder.append(", h=");
            builder.append(this.h);
        }
        if (this.url != null) {
            builder.append(", url=");
            builder.append(this.url);
        }
        // Example: w=300 and h=250 with url null gives "Image{w=300, h=250}". Empty output becomes
        // "Image{}".
        return builder.replace(0, 2, "Image{").append('}').toString();
    }

    private static final class ImageAdapter extends ProtoAdapter {
        public ImageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Image.class);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeMessage(writer, (Image) value);
        }

        @Override
        public int encodedSize(Object value) {
            return messageSize((Image) value);
        }

        @Override
        public Image decode(ProtoReader reader) throws IOException {
            ImageBuilder builder = new ImageBuilder();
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
                        // If a tag repeats, the later value overwrites the earlier one.
                        builder.setW(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.setH(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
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

        public void writeMessage(ProtoWriter writer, Image value) throws IOException {
            // Only null is skipped. Because the builder starts from non-null defaults, an image
            // that came through the builder normally writes all three tags, even when w and h are
            // 0.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.w);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.h);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url);
            writer.writeBytes(value.unknownFields());
        }

        public int messageSize(Image value) {
            // Example: w=300 costs one tag byte plus two varint bytes, which is 3. url "ab" costs
            // a tag byte, a length byte and two characters, which is 4. A negative INT32 takes a
            // ten-byte varint. The sum must match writeMessage because it sizes the length prefix
            // when this message is nested.
            return 0
                    + ProtoAdapter.INT32.encodedSizeWithTag(1, value.w)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.h)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.url)
                    + value.unknownFields().size();
        }
    }

    public static final class ImageBuilder extends Message.Builder<Image, ImageBuilder> {
        /**
         * Starting from the defaults means build() without any setter yields w=0, h=0 and
         * url=DEFAULT_URL rather than nulls.
         */
        public Integer h = Image.DEFAULT_H;
        public String url = Image.DEFAULT_URL;
        public Integer w = Image.DEFAULT_W;

        @Override
        public Image build() {
            return new Image(this.w, this.h, this.url, super.buildUnknownFields());
        }

        /**
         * The setters accept null, which makes that field absent again so it is skipped on encode.
         */
        public ImageBuilder setH(Integer h) {
            this.h = h;
            return this;
        }

        public ImageBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ImageBuilder setW(Integer w) {
            this.w = w;
            return this;
        }
    }
}
