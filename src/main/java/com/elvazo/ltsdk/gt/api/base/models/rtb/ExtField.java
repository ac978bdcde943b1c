/*
 * A protobuf message that pairs a DataType with at most one value, taken from a 64-bit integer, a
 * double, a string, or an IntList, DoubleList or StringList. Bytes come in through
 * ExtFieldAdapter.decode, which fills an ExtFieldBuilder tag by tag and then calls build(). Every
 * construction path ends in the eight-argument constructor, which rejects more than one value.
 * writeMessage and messageSize walk the same seven tags in the same order, so the reported size
 * matches the bytes written. Tags the schema does not define are carried along as unknownFields
 * and written back after the known ones.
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

/**
 * Instances are immutable because every field is final. To change a value, call newBuilder(),
 * which copies all fields and the unknown bytes into a fresh builder, and then build a new
 * instance.
 */
public final class ExtField extends AndroidMessage<ExtField, ExtField.ExtFieldBuilder> {

    /**
     * ADAPTER is declared before CREATOR because CREATOR reads it during static initialization. In
     * the opposite order, newCreator would receive null.
     */
    public static final ProtoAdapter ADAPTER = new ExtFieldAdapter();

    public static final Parcelable.Creator<ExtField> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0;
    public static final DataType DEFAULT_DATA_TYPE = DataType.TYPE_UNKNOWN;
    public static final Long DEFAULT_INT_VAL = 0L;
    public static final Double DEFAULT_DOUBLE_VAL = 0.0d;
    public static final String DEFAULT_STRING_VAL = "";
    /**
     * A null field means absent. It is skipped on encode, adds nothing to messageSize, is left out
     * of toString and counts as 0 in hashCode.
     */
    public final DataType data_type;
    public final Long int_val;
    public final Double double_val;
    public final String string_val;
    public final IntList int_list;
    public final DoubleList double_list;
    public final StringList string_list;

    /**
     * Sets only int_val, so the one-value check in the main constructor always passes for this
     * shortcut.
     */
    public ExtField(DataType data_type, Long int_val) {
        this(data_type, int_val, null, null, null, null, null, ByteString.EMPTY);
    }

    public ExtField(DataType data_type, Long int_val, Double double_val, String string_val, IntList int_list, DoubleList double_list, StringList string_list) {
        this(data_type, int_val, double_val, string_val, int_list, double_list, string_list, ByteString.EMPTY);
    }

    /**
     * The check counts only the six value fields; data_type is independent and may accompany any
     * of them. Example: int_val=5 with string_val="x" gives a count of 2, so
     * IllegalArgumentException is thrown before anything is stored.
     */
    public ExtField(DataType data_type, Long int_val, Double double_val, String string_val, IntList int_list, DoubleList double_list, StringList string_list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        if (Internal.countNonNull(int_val, double_val, string_val, int_list, double_list, string_list) > 1) {
            throw new IllegalArgumentException("at most one of int_val, double_val, string_val, int_list, double_list, string_list may be non-null");
        }
        this.data_type = data_type;
        this.int_val = int_val;
        this.double_val = double_val;
        this.string_val = string_val;
        this.int_list = int_list;
        this.double_list = double_list;
        this.string_list = string_list;
    }

    /**
     * Sets only string_val, so the one-value check always passes here.
     */
    public ExtField(DataType data_type, String string_val) {
        this(data_type, null, null, string_val, null, null, null, ByteString.EMPTY);
    }

    @Override
    public ExtFieldBuilder newBuilder() {
        ExtFieldBuilder builder = new ExtFieldBuilder();
        builder.dataType = this.data_type;
        builder.intVal = this.int_val;
        builder.doubleVal = this.double_val;
        builder.stringVal = this.string_val;
        builder.intList = this.int_list;
        builder.doubleList = this.double_list;
        builder.stringList = this.string_list;
        // Copying the unknown bytes means a builder round trip still re-encodes tags this schema
        // does not define.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ExtField)) {
            return false;
        }
        ExtField o = (ExtField) other;
        // Unknown bytes are part of equality, so two messages with identical known fields but
        // different unknown tags are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.data_type, o.data_type)
                && Internal.equals(this.int_val, o.int_val)
                && Internal.equals(this.double_val, o.double_val)
                && Internal.equals(this.string_val, o.string_val)
                && Internal.equals(this.int_list, o.int_list)
                && Internal.equals(this.double_list, o.double_list)
                && Internal.equals(this.string_list, o.string_list);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning "not computed yet". A
        // message whose hash really is 0 is therefore recomputed on every call, which stays
        // correct because the fields never change.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step multiplies the running value by 37 and adds the next field's hash, with null
        // counting as 0. Fields are taken in the same order that equals compares them.
        result = ((((((((((((unknownFields().hashCode() * 37) + (this.data_type != null ? this.data_type.hashCode() : 0)) * 37) + (this.int_val != null ? this.int_val.hashCode() : 0)) * 37)
                + (this.double_val != null ? this.double_val.hashCode() : 0)) * 37)
                + (this.string_val != null ? this.string_val.hashCode() : 0)) * 37)
                + (this.int_list != null ? this.int_list.hashCode() : 0)) * 37)
                + (this.double_list != null ? this.double_list.hashCode() : 0)) * 37;
        result += (this.string_list != null ? this.string_list.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.data_type != null) {
            builder.append(", data_type=");
            builder.append(this.data_type);
        }
        if (this.int_val != null) {
            builder.append(", int_val=");
            builder.append(this.int_val);
        }
        if (this.double_val != null) {
            builder.append(", double_val=");
            builder.append(this.double_val);
        }
        if (this.string_val != null) {
            builder.append(", string_val=");
            builder.append(this.string_val);
        }
        if (this.int_list != null) {
            builder.append(", int_list=");
            builder.append(this.int_list);
        }
        if (this.double_list != null) {
            builder.append(", double_list=");
            builder.append(this.double_list);
        }
        if (this.string_list != null) {
            builder.append(", string_list=");
            builder.append(this.string_list);
        }
        // Every present field is appended with a leading ", ", and replace swaps those first two
        // characters for the class prefix. Example: only int_val=7 gives ", int_val=7", which
        // becomes "ExtField{int_val=7}". With nothing set, the empty builder becomes "ExtField{}".
        return builder.replace(0, 2, "ExtField{").append('}').toString();
    }

    private static final class ExtFieldAdapter extends ProtoAdapter {
        public ExtFieldAdapter() {
            // LENGTH_DELIMITED means an ExtField nested in another message is written as a length
            // prefix followed by the bytes from writeMessage.
            super(FieldEncoding.LENGTH_DELIMITED, ExtField.class);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeMessage(writer, (ExtField) value);
        }

        @Override
        public int encodedSize(Object value) {
            return messageSize((ExtField) value);
        }

        @Override
        public ExtField decode(ProtoReader reader) throws IOException {
            ExtField.ExtFieldBuilder builder = new ExtField.ExtFieldBuilder();
            // The token pairs with endMessage. nextTag returns -1 at the end of this message's own
            // bytes, so a nested read stops at its boundary.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        try {
                            // A number that DataType does not define raises
                            // EnumConstantNotFoundException. The catch keeps the raw number as a
                            // varint unknown field under tag 1, so it is re-encoded rather than
                            // dropped.
                            builder.setDataType(DataType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // Each value setter clears the other five, so when the bytes carry several
                        // value tags, the last one read wins. Example: tag 2 followed by tag 4
                        // leaves only string_val set.
                        builder.setIntVal(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 3:
                        builder.setDoubleVal(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 4:
                        builder.setStringVal(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setIntList((IntList) IntList.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.setDoubleList((DoubleList) DoubleList.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.setStringList((StringList) StringList.ADAPTER.decode(reader));
                        break;
                    default:
                        // For an unrecognised tag, the reader peeks its wire encoding, consumes
                        // the raw value with the matching adapter and stores it, so the loop can
                        // move on to later tags.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public void writeMessage(ProtoWriter writer, ExtField value) throws IOException {
            // encodeWithTag writes nothing for a null value, so only set fields reach the wire.
            // The unknown bytes always follow the known tags.
            DataType.ADAPTER.encodeWithTag(writer, 1, value.data_type);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.int_val);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.double_val);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.string_val);
            IntList.ADAPTER.encodeWithTag(writer, 5, value.int_list);
            DoubleList.ADAPTER.encodeWithTag(writer, 6, value.double_list);
            StringList.ADAPTER.encodeWithTag(writer, 7, value.string_list);
            writer.writeBytes(value.unknownFields());
        }

        public int messageSize(ExtField value) {
            // The result must equal what writeMessage produces, because it sizes the length prefix
            // when this message is nested. Example: with only double_val=1.5 set, tag 3 costs one
            // tag byte plus eight fixed bytes, which is 9, plus the size of the unknown bytes.
            return 0
                    + DataType.ADAPTER.encodedSizeWithTag(1, value.data_type)
                    + ProtoAdapter.INT64.encodedSizeWithTag(2, value.int_val)
                    + ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.double_val)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.string_val)
                    + IntList.ADAPTER.encodedSizeWithTag(5, value.int_list)
                    + DoubleList.ADAPTER.encodedSizeWithTag(6, value.double_list)
                    + StringList.ADAPTER.encodedSizeWithTag(7, value.string_list)
                    + value.unknownFields().size();
        }
    }

    /**
     * The builder's fields are public. build() hands them to the checking constructor, so
     * assigning two value fields directly, without the setters, makes build() throw.
     */
    public static final class ExtFieldBuilder extends Message.Builder<ExtField, ExtFieldBuilder> {
        public DataType dataType;
        public DoubleList doubleList;
        public Double doubleVal;
        public IntList intList;
        public Long intVal;
        public StringList stringList;
        public String stringVal;

        @Override
        public ExtField build() {
            // buildUnknownFields returns the bytes gathered through addUnknownField and
            // addUnknownFields, which decode and newBuilder feed.
            return new ExtField(this.dataType, this.intVal, this.doubleVal, this.stringVal, this.intList, this.doubleList, this.stringList, super.buildUnknownFields());
        }

        public ExtFieldBuilder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        /**
         * Like every value setter below, this clears the other five value fields, so setters alone
         * can never trip the one-value check. dataType is left untouched.
         */
        public ExtFieldBuilder setDoubleList(DoubleList doubleList) {
            this.doubleList = doubleList;
            this.stringList = null;
            this.intList = null;
            this.stringVal = null;
            this.intVal = null;
            this.doubleVal = null;
            return this;
        }

        public ExtFieldBuilder setDoubleVal(Double doubleVal) {
            this.doubleVal = doubleVal;
            this.stringList = null;
            this.doubleList = null;
            this.intList = null;
            this.stringVal = null;
            this.intVal = null;
            return this;
        }

        public ExtFieldBuilder setIntList(IntList intList) {
            this.intList = intList;
            this.stringList = null;
            this.doubleList = null;
            this.stringVal = null;
            this.intVal = null;
            this.doubleVal = null;
            return this;
        }

        public ExtFieldBuilder setIntVal(Long intVal) {
            this.intVal = intVal;
            this.stringList = null;
            this.doubleList = null;
            this.intList = null;
            this.stringVal = null;
            this.doubleVal = null;
            return this;
        }

        public ExtFieldBuilder setStringList(StringList stringList) {
            this.stringList = stringList;
            this.doubleList = null;
            this.intList = null;
            this.stringVal = null;
            this.intVal = null;
            this.doubleVal = null;
            return this;
        }

        public ExtFieldBuilder setStringVal(String stringVal) {
            this.stringVal = stringVal;
            this.stringList = null;
            this.doubleList = null;
            this.intList = null;
            this.intVal = null;
            this.doubleVal = null;
            return this;
        }
    }
}
