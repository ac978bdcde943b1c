/*
 * Maps the wire numbers 0 to 6 to the kinds of value an ext field can hold. Wire reads and writes
 * them through ADAPTER.
 */
package com.elvazo.ltsdk.gt.api.base.models.rtb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Kind of value an ExtField carries. After TYPE_UNKNOWN the constants follow ExtField's value
 * slots in tag order.
 */
public enum DataType implements WireEnum {
    TYPE_UNKNOWN(0),
    TYPE_INT(1),
    TYPE_DOUBLE(2),
    TYPE_STRING(3),
    TYPE_INT_LIST(4),
    TYPE_DOUBLE_LIST(5),
    TYPE_STRING_LIST(6);

    public static final ProtoAdapter<DataType> ADAPTER = ProtoAdapter.newEnumAdapter(DataType.class);

    private final int value;

    DataType(int value) {
        this.value = value;
    }

    /**
     * Returns null for a number this build does not know; the adapter turns that into
     * EnumConstantNotFoundException.
     */
    public static DataType fromValue(int value) {
        // Scans all seven constants in order. values() builds a fresh array on every call, so each
        // lookup allocates.
        for (DataType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
