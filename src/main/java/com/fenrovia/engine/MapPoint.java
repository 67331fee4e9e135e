/*
 * Map node with a fixed index, pixel x and y derived once from longitude and latitude, a mutable
 * neighbor list, and a feature link.
 */
package com.fenrovia.engine;

import e5.AppUtils;

import java.util.ArrayList;

final class MapPoint
{

	MapFeature2 connection;
	public ArrayList neighbors;

	public final int index;
	public final double y;
	public final double x;
	public MapPoint(double lng, double lat, int index)
	{
		this.index = index;
		this.connection = null;
		neighbors =new ArrayList<>();
		y = (AppUtils.latToPixelY(lat, 22.0F));
		x = (AppUtils.lonToPixelX(lng, 22.0F));
	}

}
