/*
 * Round-trips the RTB messages through Wire's ProtoAdapter and through a Parcel. It pins
 * ExtField's rule that at most one value slot is set, whether the field comes from the
 * constructor, the builder or decoding. It also checks that a data type DataType does not know
 * decodes as null without losing the value.
 */
package com.elvazo.ltsdk.gt.api.base.models.rtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.wire.ProtoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RtbMessagesTest {

    @Test
    public void eachMessageEncodesDecodesAndParcels() throws Exception {
        Geo geo = new Geo.GeoBuilder().setLat(31.2f).setLon(121.5f).build();
        Image image = new Image.ImageBuilder().setW(640).setH(320).setUrl("http://img/a.png").build();
        ExtField list = new ExtField.ExtFieldBuilder().setDataType(DataType.TYPE_STRING_LIST)
                .setStringList(new StringList(Arrays.asList("a", "b"))).build();
        // The seven-argument constructor is positional; here only the int list slot is filled, and
        // the next line fills only the double list slot.
        ExtField ints = new ExtField(DataType.TYPE_INT_LIST, null, null, null, new IntList(Arrays.asList(1L, 2L)), null, null);
        ExtField doubles = new ExtField(DataType.TYPE_DOUBLE_LIST, null, null, null, null, new DoubleList(Arrays.asList(0.5)), null);

        roundTrip(Geo.ADAPTER, Geo.CREATOR, geo);
        roundTrip(Image.ADAPTER, Image.CREATOR, image);
        roundTrip(ExtField.ADAPTER, ExtField.CREATOR, list);
        roundTrip(ExtField.ADAPTER, ExtField.CREATOR, ints);
        roundTrip(ExtField.ADAPTER, ExtField.CREATOR, doubles);
        // The two-argument constructor takes a type and a single value.
        roundTrip(ExtField.ADAPTER, ExtField.CREATOR, new ExtField(DataType.TYPE_STRING, "x"));
    }

    @Test
    public void extFieldKeepsOneValue() throws Exception {
        // Setting both an int and a string through the constructor is rejected outright.
        assertThrows(IllegalArgumentException.class,
                () -> new ExtField(DataType.TYPE_INT, 5L, null, "a", null, null, null));

        // The builder does not throw; the later setter clears the earlier value.
        ExtField field = new ExtField.ExtFieldBuilder().setIntVal(5L).setStringVal("a").build();
        assertNull(field.int_val);
        assertEquals("a", field.string_val);

        // Only a data type, built or on the wire: no value slot is set.
        ExtField typeOnly = new ExtField.ExtFieldBuilder().setDataType(DataType.TYPE_INT).build();
        assertNull(typeOnly.int_val);
        assertNull(typeOnly.string_val);
        // Per the assertion, these bytes decode to the same type-only field the builder gives.
        assertEquals(typeOnly, ExtField.ADAPTER.decode(new byte[]{0x08, 0x01}));

        // Two value tags on the wire: the last one read wins.
        byte[] both = concat(encode(ExtField.ADAPTER, new ExtField(DataType.TYPE_INT, 9L)),
                encode(ExtField.ADAPTER, new ExtField(null, "z")));
        ExtField decoded = (ExtField) ExtField.ADAPTER.decode(both);
        assertEquals(DataType.TYPE_INT, decoded.data_type);
        assertNull(decoded.int_val);
        assertEquals("z", decoded.string_val);
    }

    @Test
    public void unknownDataTypeSurvivesDecodeAndReencode() throws Exception {
        byte[] wire = {0x08, 0x63, 0x22, 0x01, 0x71};
        ExtField decoded = (ExtField) ExtField.ADAPTER.decode(wire);
        // Per these assertions, the type in the bytes is not one DataType knows, so it reads as
        // null while the string value still decodes.
        assertNull(decoded.data_type);
        assertEquals("q", decoded.string_val);
        // Decoding the re-encoded message gives an equal message, so a decode and encode cycle
        // loses nothing that equality checks.
        assertEquals(decoded, ExtField.ADAPTER.decode(encode(ExtField.ADAPTER, decoded)));
    }

    @SuppressWarnings("unchecked")
    private static <M> void roundTrip(ProtoAdapter adapter, Parcelable.Creator<M> creator, M message) throws Exception {
        assertEquals(message, adapter.decode(adapter.encode(message)));
        Parcel parcel = Parcel.obtain();
        ((Parcelable) message).writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding to 0 lets the creator read what was
        // written.
        parcel.setDataPosition(0);
        assertEquals(message, creator.createFromParcel(parcel));
        parcel.recycle();
    }

    @SuppressWarnings("unchecked")
    private static byte[] encode(ProtoAdapter adapter, Object message) {
        return adapter.encode(message);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
