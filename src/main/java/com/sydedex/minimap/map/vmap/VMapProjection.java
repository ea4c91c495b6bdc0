/*
 * Converts between geographic coordinates, pixel positions, tile indices and quadkey strings
 * through static methods. latLongToPixels applies a Mercator-style projection to clamped latitude
 * and longitude and clamps the resulting pixels. pixelsToTile turns pixels into tile indices.
 * quadKeyToTile, quadKeyToPoint and tileToQuadKey map tile x and y to and from a string of base-4
 * digits, one digit per level, each digit carrying one bit of x and one bit of y.
 */
package com.sydedex.minimap.map.vmap;

import android.graphics.Point;

import com.amap.mapapi.map.MapPoint;

public final class VMapProjection
{
  /**
   * Bounds value to the range from min to max; if min exceeds max, the result is always max.
   */
  private static double clip(double value, double min, double max)
  {
    return Math.min(Math.max(value, min), max);
  }

  public static MapPoint latLongToPixels(double latitude, double longitude)
  {
    MapPoint pixel = new MapPoint();
    // Clamping the latitude keeps sin strictly between -1 and 1, so the log below never divides by
    // zero or returns infinity.
    double latitudeRad = clip(latitude, -85.0511287798, 85.0511287798) * Math.PI / 180.0;
    double longitudeRad = clip(longitude, -180.0, 180.0) * Math.PI / 180.0;
    double sin = Math.sin(latitudeRad);
    double mercatorY = 3.189068E06 * Math.log((1.0 + sin) / (1.0 - sin));
    // The clamp keeps the value non-negative and within int range, and adding 0.5 before the int
    // cast rounds it to the nearest integer.
    pixel.x = (int) clip((longitudeRad * 6.378137E06 + 2.0037508342789244E07) / 0.14929107086948487 + 0.5, 0.0, 2.68435455E08);
    pixel.y = (int) clip((long) (2.0037508342789244E07 - mercatorY) / 0.14929107086948487 + 0.5, 0.0, 2.68435455E08);
    return pixel;
  }

  public static MapPoint pixelsToTile(int pixelX, int pixelY) {
    MapPoint tile = new MapPoint();
    // Integer division by 256, so pixel (600, 300) gives tile (2, 1).
    tile.x = (pixelX / 256);
    tile.y = (pixelY / 256);
    return tile;
  }

  // Each quadkey digit sets one bit of x (value 1) and of y (value 2)
  public static MapPoint quadKeyToTile(String quadKey)
  {
    // Example: "213" has length 3, so '2' sets y bit 4, '1' sets x bit 2 and '3' sets bit 1 of
    // both, giving x = 3 and y = 5.
    int x = 0;
    int y = 0;
    int length = quadKey.length();
    for (int index = 1; index <= length; ++index) {
      // Parses as 1 << (length - index), so the first character sets the most significant bit;
      // other characters leave their bit at zero.
      int bit = 1 << length - index;
      switch (quadKey.charAt(index - 1)) {
      case '0':
        x &= ~bit;
        y &= ~bit;
        break;
      case '1':
        x |= bit;
        y &= ~bit;
        break;
      case '2':
        x &= ~bit;
        y |= bit;
        break;
      case '3':
        x |= bit;
        y |= bit;
        break;
      }
    }
    MapPoint tile = new MapPoint();
    tile.x = x;
    tile.y = y;
    return tile;
  }

  public static String tileToQuadKey(int x, int y, int level)
  {
    StringBuffer buffer = new StringBuffer();
    for (int i = level; i > 0; --i) {
      int digit = 0;
      // Parses as 1 << (i - 1), so the loop goes from bit level-1 down to bit 0, and
      // tileToQuadKey(3, 5, 3) returns "213".
      long mask = 1 << i - 1;
      if ((x & mask) != 0L)
        ++digit;
      if ((mask & y) != 0L)
        digit += 2;
      // The digit is from 0 to 3 and is appended as decimal text, so a level of 0 or less gives an
      // empty string.
      buffer.append(digit);
    }
    return buffer.toString();
  }

  /**
   * Works the same way as quadKeyToTile, but returns a Point.
   */
  public static Point quadKeyToPoint(String quadKey)
  {
    int x = 0;
    int y = 0;
    int length = quadKey.length();
    for (int index = 1; index <= length; ++index) {
      int bit = 1 << length - index;
      switch (quadKey.charAt(index - 1)) {
      case '0':
        x &= ~bit;
        y &= ~bit;
        break;
      case '1':
        x |= bit;
        y &= ~bit;
        break;
      case '2':
        x &= ~bit;
        y |= bit;
        break;
      case '3':
        x |= bit;
        y |= bit;
        break;
      }
    }
    Point point = new Point();
    point.x = x;
    point.y = y;
    return point;
  }
}
