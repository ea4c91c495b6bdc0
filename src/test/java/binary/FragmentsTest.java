/*
 * Checks the library pieces through their public calls: little-endian reads from a byte stream,
 * creating an object from a class name, and projection maths between coordinates, pixels, tiles
 * and quadkeys.
 */
package binary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.amap.mapapi.map.MapPoint;
import com.sydedex.minimap.map.vmap.VMapProjection;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.valrolix.ClassInstantiator;

/**
 * The library fragments' public calls: little-endian input, instantiation by name, tile maths.
 */
public class FragmentsTest {

	@Test
	public void binaryDataInputReadsLittleEndian() throws Exception {
		// Read low byte first: 01 02 03 04 gives 0x04030201; FE FF gives 0xFFFE, which is -2 as a
		// short; 00 00 80 3F gives 0x3F800000, which is 1.0f.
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
		// An unknown class name, or no name at all, gives null instead of an exception.
		instantiator.setClassName("no.such.Type");
		assertNull(instantiator.getInstance());
		assertNull(new ClassInstantiator().getInstance());
	}

	@Test
	public void tileMathsTurnsCoordinatesIntoPixelsTilesAndQuadkeysAndBack() {
		// The equator and prime meridian map to the middle, 1<<27 on each axis, within 4 pixels.
		MapPoint centre = VMapProjection.latLongToPixels(0.0, 0.0);
		assertEquals(1 << 27, centre.x, 4);
		assertEquals(1 << 27, centre.y, 4);
		MapPoint northWest = VMapProjection.latLongToPixels(90.0, -180.0);
		assertEquals(0, northWest.x);
		assertTrue(northWest.y < VMapProjection.latLongToPixels(-90.0, -180.0).y);

		MapPoint tile = VMapProjection.pixelsToTile(600, 1023);
		assertEquals(2, tile.x);
		assertEquals(3, tile.y);

		// Quadkey digits go from the highest bit down, adding 1 for an x bit and 2 for a y bit.
		// For x=1, y=2 at level 2 the 2-bit gives 2 and the 1-bit gives 1, so the key is "21";
		// level 0 gives "".
		assertEquals("21", VMapProjection.tileToQuadKey(1, 2, 2));
		assertEquals("", VMapProjection.tileToQuadKey(1, 2, 0));
		MapPoint back = VMapProjection.quadKeyToTile("0213");
		assertEquals("0213", VMapProjection.tileToQuadKey(back.x, back.y, 4));
		Point point = VMapProjection.quadKeyToPoint("21");
		assertEquals(1, point.x);
		assertEquals(2, point.y);
	}
}
