/*
 * Wire message with one repeated 64-bit integer field at tag 1, including its adapter, Parcelable
 * creator and builder. Built messages hold an immutable copy of their list, and newBuilder hands
 * back a mutable copy. Decoding reads each tag-1 varint into a builder and keeps every other tag
 * as unknown bytes. Encoding writes those bytes again after the values, so fields this class does
 * not know survive a round trip.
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
 * Repeated Long values under tag 1, the list form of ExtField's value slot.
 */
public final class IntList extends AndroidMessage<IntList, IntList.IntListBuilder> {

    /**
     * Declared before CREATOR because static fields initialise in order and CREATOR needs a
     * non-null adapter.
     */
    public static final ProtoAdapter ADAPTER = new IntListAdapter();

    /**
     * Parcels the message as the bytes ADAPTER produces.
     */
    public static final Parcelable.Creator<IntList> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0;
    public final List<Long> values;

    public IntList(List<Long> values) {
        this(values, ByteString.EMPTY);
    }

    public IntList(List<Long> values, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Copies into an immutable list, so the message cannot change after it is built.
        this.values = Internal.immutableCopyOf("values", values);
    }

    @Override
    public IntListBuilder newBuilder() {
        IntListBuilder builder = new IntListBuilder();
        // Gives the builder its own mutable copy, leaving this message untouched.
        builder.values = Internal.copyOf("values", this.values);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IntList)) {
            return false;
        }
        IntList o = (IntList) other;
        return unknownFields().equals(o.unknownFields()) && this.values.equals(o.values);
    }

    @Override
    public int hashCode() {
        // Uses the hash cached in Message, where 0 means not yet computed. A real hash of 0 is
        // recomputed on every call, which is correct but slower.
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
        return "IntList{values=" + this.values + '}';
    }

    private static final class IntListAdapter extends ProtoAdapter {
        public IntListAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, IntList.class);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            // Each value gets its own tag-1 varint entry. Negative longs take the full 10-byte
            // varint, so small positive numbers encode most compactly.
            ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 1, ((IntList) value).values);
            writer.writeBytes(((IntList) value).unknownFields());
        }

        @Override
        public int encodedSize(Object value) {
            // For [1, 300] with no unknown fields: tag byte 1 + one byte for 1, then tag byte 1 +
            // two bytes for 300, giving 5. This must match what encode writes.
            return ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(1, ((IntList) value).values)
                    + ((IntList) value).unknownFields().size();
        }

        @Override
        public IntList decode(ProtoReader reader) throws IOException {
            IntListBuilder builder = new IntListBuilder();
            // Pairs with endMessage below, which ends this nested message's bounds.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of the message.
                if (tag == -1) {
                    break;
                }
                if (tag == 1) {
                    builder.values.add(ProtoAdapter.INT64.decode(reader));
                } else {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Keeps an unknown field as raw bytes in its original wire encoding.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class IntListBuilder extends Message.Builder<IntList, IntListBuilder> {
        /**
         * Begins empty and mutable, so decode can append to it.
         */
        public List<Long> values = Internal.newMutableList();

        @Override
        public IntList build() {
            return new IntList(this.values, super.buildUnknownFields());
        }

        public IntListBuilder setValues(List<Long> values) {
            // Null elements are rejected. The caller's list is kept as is, not copied, until build
            // copies it.
            Internal.checkElementsNotNull(values);
            this.values = values;
            return this;
        }
    }
}
