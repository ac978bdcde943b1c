/*
 * Wire message with one repeated double field at tag 1, including its adapter, Parcelable creator
 * and builder. A built message is immutable: the constructor keeps an immutable copy of the list,
 * and newBuilder copies it back into a mutable one. Decoding fills a fresh builder one tag-1 value
 * at a time and then builds. Any other tag is kept as an unknown field and written back after the
 * values when encoding, so a decode–encode round trip keeps fields this class does not know.
 */
package com.elvazo.ltsdk.gt.api.base.models.rtb;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;
import java.util.List;

/**
 * Repeated Double values under tag 1, the list form of ExtField's value slot.
 */
public final class DoubleList extends AndroidMessage<DoubleList, DoubleList.DoubleListBuilder> {

    /**
     * Must be declared before CREATOR. Static fields initialise in order, so CREATOR would
     * otherwise receive a null adapter.
     */
    public static final ProtoAdapter ADAPTER = new DoubleListAdapter();

    /**
     * Parcels the message as the bytes ADAPTER produces.
     */
    public static final Parcelable.Creator<DoubleList> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0;
    public final List<Double> values;

    public DoubleList(List<Double> values) {
        this(values, ByteString.EMPTY);
    }

    public DoubleList(List<Double> values, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // An immutable copy, so later changes to the caller's or the builder's list do not reach
        // this message.
        this.values = Internal.immutableCopyOf("values", values);
    }

    @Override
    public DoubleListBuilder newBuilder() {
        DoubleListBuilder builder = new DoubleListBuilder();
        // A mutable copy, so edits made through the builder leave this message unchanged.
        builder.values = Internal.copyOf("values", this.values);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DoubleList)) {
            return false;
        }
        DoubleList o = (DoubleList) other;
        return unknownFields().equals(o.unknownFields()) && this.values.equals(o.values);
    }

    @Override
    public int hashCode() {
        // Message keeps the hash in a field, where 0 means not yet computed. A hash that truly
        // comes out as 0 is therefore recomputed on every call; the result is still correct, it
        // only costs time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + this.values.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        return "DoubleList{values=" + this.values + '}';
    }

    private static final class DoubleListAdapter extends ProtoAdapter {
        public DoubleListAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, DoubleList.class);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            // asRepeated writes each value as its own tag-1 entry of 1 tag byte plus 8 fixed
            // bytes. For example, [1.0, 2.0] encodes to 18 bytes.
            ProtoAdapter.DOUBLE.asRepeated().encodeWithTag(writer, 1, ((DoubleList) value).values);
            writer.writeBytes(((DoubleList) value).unknownFields());
        }

        @Override
        public int encodedSize(Object value) {
            // Must agree byte for byte with encode: with [1.0, 2.0] and no unknown fields, it
            // returns 2 × (1 + 8) = 18.
            return ProtoAdapter.DOUBLE.asRepeated().encodedSizeWithTag(1, ((DoubleList) value).values)
                    + ((DoubleList) value).unknownFields().size();
        }

        @Override
        public DoubleList decode(ProtoReader reader) throws IOException {
            DoubleListBuilder builder = new DoubleListBuilder();
            // The token from beginMessage has to go back to endMessage after the loop, which
            // closes this nested message's bounds.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message's bytes.
                if (tag == -1) {
                    break;
                }
                if (tag == 1) {
                    builder.values.add(ProtoAdapter.DOUBLE.decode(reader));
                } else {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Reads the unknown value in its own wire encoding, so its bytes can be stored
                    // unchanged.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class DoubleListBuilder extends Message.Builder<DoubleList, DoubleListBuilder> {
        /**
         * Starts as an empty mutable list, so decode can add to it directly.
         */
        public List<Double> values = Internal.newMutableList();

        @Override
        public DoubleList build() {
            return new DoubleList(this.values, super.buildUnknownFields());
        }

        public DoubleListBuilder setValues(List<Double> values) {
            // Rejects null elements. The list is then stored as given, not copied, so changes to
            // it before build still take effect; build makes the copy.
            Internal.checkElementsNotNull(values);
            this.values = values;
            return this;
        }
    }
}
