/*
 * A Location whose coordinates, accuracy and speed come from its own fields, set by the
 * constructor, which takes longitude before latitude. hasAccuracy is true only below 100, so 99.5
 * counts and 100 does not.
 */
package com.fenrovia.engine;

import android.location.Location;

/**
 * 定位信息
 * 
 */
class SignalLocation extends Location
{
	final double longitude;
	final double latitude;
	float speed;
	float accuracy;
	/** The floor (dirName) of a replayed fix. */
	String floorId;

	// 构造函数
	public SignalLocation(double longitude, double latitude, float accuracy, float speed)
	{
		super("");
		this.longitude = longitude;
		this.latitude = latitude;
		this.accuracy = accuracy;
		this.speed = speed;
	}

	@Override
	public final float getAccuracy()
	{
		return accuracy;
	}

	@Override
	public final double getLatitude()
	{
		return latitude;
	}

	@Override
	public final double getLongitude()
	{
		return longitude;
	}

	@Override
	public final float getSpeed()
	{
		return speed;
	}

	@Override
	public final boolean hasAccuracy()
	{
		return accuracy < 100;
	}
}
