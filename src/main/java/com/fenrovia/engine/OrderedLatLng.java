/*
 * Pairs a latitude and longitude with an order number, and instances sort by that number alone.
 */
package com.fenrovia.engine;

/**
 * 位置点信息
 * 
 */
public final class OrderedLatLng implements Comparable
{
	public final int order;
	public final double latitude;
	public final double longitude;

	// 构造函数
	OrderedLatLng(double latitude, double longitude, int order)
	{
		this.order = order;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public final int compareTo(Object other)
	{
		// Any argument that is not an OrderedLatLng throws ClassCastException here.
		int otherOrder = ((OrderedLatLng)other).order;
		return (this.order > otherOrder) ? 1 : (this.order == otherOrder) ? 0 : -1;
	}
}
