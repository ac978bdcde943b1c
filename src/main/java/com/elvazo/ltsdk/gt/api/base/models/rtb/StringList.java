/*
 * Wire message with one repeated string field at tag 1, including its adapter, Parcelable creator
 * and builder. A built message keeps an immutable copy of its strings, and newBuilder returns a
 * mutable copy for editing. Decoding reads every tag-1 entry as a string and stores any other tag
 * as unknown bytes. Encoding appends those bytes after the strings, so fields this class does not
 * recognise survive decoding and re-encoding.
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
 * Repeated String values under tag 1, the list form of ExtField's value slot.
 */
public final class StringList extends AndroidMessage<StringList, StringList.StringListBuilder> {

    /**
     * Declared before CREATOR, since static initialisation runs in order and CREATOR needs this
     * adapter.
     */
    public static final ProtoAdapter ADAPTER = new StringListAdapter();

    /**
     * Parcels the message as the bytes ADAPTER produces.
     */
    public static final Parcelable.Creator<StringList> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0;
    public final List<String> values;

    public StringList(List<String> values) {
        this(values, ByteString.EMPTY);
    }

    public StringList(List<String> values, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The immutable copy keeps the message fixed once built.
        this.values = Internal.immutableCopyOf("values", values);
    }

    @Override
    public StringListBuilder newBuilder() {
        StringListBuilder builder = new StringListBuilder();
        // A separate mutable copy, so editing the builder leaves this message unchanged.
        builder.values = Internal.copyOf("values", this.values);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof StringList)) {
            return false;
        }
        StringList o = (StringList) other;
        return unknownFields().equals(o.unknownFields()) && this.values.equals(o.values);
    }

    @Override
    public int hashCode() {
        // The cached hash in Message uses 0 as not computed, so a real hash of 0 is recomputed on
        // each call.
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
        return "StringList{values=" + this.values + '}';
    }

    private static final class StringListAdapter extends ProtoAdapter {
        public StringListAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, StringList.class);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            // Each string is its own tag-1 entry: a tag byte, a varint length, then the UTF-8
            // bytes.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, ((StringList) value).values);
            writer.writeBytes(((StringList) value).unknownFields());
        }

        @Override
        public int encodedSize(Object value) {
            // For ["ab", "é"] with no unknown fields: (1 + 1 + 2) + (1 + 1 + 2) = 8, because é
            // takes two UTF-8 bytes. This must match encode exactly.
            return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, ((StringList) value).values)
                    + ((StringList) value).unknownFields().size();
        }

        @Override
        public StringList decode(ProtoReader reader) throws IOException {
            StringListBuilder builder = new StringListBuilder();
            // Must be closed with endMessage after the loop to end this message's bounds.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of the message.
                if (tag == -1) {
                    break;
                }
                if (tag == 1) {
                    builder.values.add(ProtoAdapter.STRING.decode(reader));
                } else {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Stores the unknown field's raw value with its wire encoding, so it can be
                    // written back unchanged.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class StringListBuilder extends Message.Builder<StringList, StringListBuilder> {
        /**
         * Empty and mutable at the start, so decode can append to it.
         */
        public List<String> values = Internal.newMutableList();

        @Override
        public StringList build() {
            return new StringList(this.values, super.buildUnknownFields());
        }

        public StringListBuilder setValues(List<String> values) {
            // Null elements are rejected. The list is kept as given, and build copies it.
            Internal.checkElementsNotNull(values);
            this.values = values;
            return this;
        }
    }
}
