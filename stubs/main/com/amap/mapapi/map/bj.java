/*
 * Stand-in for the AMap map SDK's point class (not served by any registry): a pixel or tile
 * x, y pair.
 */
package com.amap.mapapi.map;

public class bj
{
  public int a;
  public int b;
}
