/*
 * Stand-in for the AMap map SDK's point class (not served by any registry): a pixel or tile
 * x, y pair.
 */
package com.amap.mapapi.map;

public class MapPoint
{
  public int x;
  public int y;
}
