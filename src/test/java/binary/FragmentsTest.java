package binary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.amap.mapapi.map.bj;
import com.sydedex.minimap.map.vmap.a_2;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.valrolix.ClassInstantiator;

/**
 * The library fragments' public calls: little-endian input, instantiation by name, tile maths.
 */
public class FragmentsTest {

	@Test
	public void binaryDataInputReadsLittleEndian() throws Exception {
		byte[] bytes = { 0x01, 0x02, 0x03, 0x04, (byte) 0xFE, (byte) 0xFF, 0, 0, (byte) 0x80, 0x3F };
		BinaryDataInput input = new BinaryDataInput(new ByteArrayInputStream(bytes));
		assertEquals(0x04030201, input.readInt());
		assertEquals(-2, input.readShort());
		assertEquals(1.0f, input.readFloat(), 0f);
	}

	@Test
	public void classInstantiatorHoldsAnInstanceOfTheClassLastNamedOnly() {
		ClassInstantiator instantiator = new ClassInstantiator();
		instantiator.setClassName("java.lang.StringBuilder");
		assertTrue(instantiator.getInstance() instanceof StringBuilder);
		instantiator.setClassName("no.such.Type");
		assertNull(instantiator.getInstance());
		assertNull(new ClassInstantiator().getInstance());
	}

	@Test
	public void tileMathsTurnsCoordinatesIntoPixelsTilesAndQuadkeysAndBack() {
		bj centre = a_2.a(0.0, 0.0);
		assertEquals(1 << 27, centre.a, 4);
		assertEquals(1 << 27, centre.b, 4);
		bj northWest = a_2.a(90.0, -180.0);
		assertEquals(0, northWest.a);
		assertTrue(northWest.b < a_2.a(-90.0, -180.0).b);

		bj tile = a_2.a(600, 1023);
		assertEquals(2, tile.a);
		assertEquals(3, tile.b);

		assertEquals("21", a_2.a(1, 2, 2));
		assertEquals("", a_2.a(1, 2, 0));
		bj back = a_2.a("0213");
		assertEquals("0213", a_2.a(back.a, back.b, 4));
		Point point = a_2.b("21");
		assertEquals(1, point.x);
		assertEquals(2, point.y);
	}
}
