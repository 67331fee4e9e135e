/*
 * Holds one region's names, floor id, coordinates and list-display flags, and carries it between
 * Android components as a Parcel. The Parcel-reading constructor and writeToParcel must keep
 * exactly the same field order.
 */
package com.alveno.location.xunjimap.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A region found on the map or by a search. floor holds the longitude and position the latitude
 * of the region's centre; floorName (and regionId) the id of its floor.
 */
public class LocationRegionData implements Parcelable {
    private String name;
    private String areaName;
    private String floorName;
    private String type;
    private String subtype;
    private double floor;
    private double position;
    private String regionId;
    /**
     * buildingName, first, sameFloor and distanceTemp have no setter or constructor argument here,
     * so they only get values read from a Parcel; otherwise they stay null, false or 0.
     */
    private String buildingName;
    private boolean selected;
    private boolean first;
    private boolean sameFloor;
    private double distanceTemp;

    public LocationRegionData() {
    }

    public LocationRegionData(String name, String floorName, double floor, double position) {
        this.name = name;
        this.floorName = floorName;
        this.floor = floor;
        this.position = position;
    }

    /**
     * Delegates to the four-argument constructor first, so name, floor id and both coordinates are
     * set the same way, then adds the area and type fields.
     */
    public LocationRegionData(String name, String areaName, String floorName, String type, String subtype, double floor, double position) {
        this(name, floorName, floor, position);
        this.areaName = areaName;
        this.type = type;
        this.subtype = subtype;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so reordering either side shifts every later value, for example a string read where a
     * double was written.
     */
    protected LocationRegionData(Parcel in) {
        name = in.readString();
        areaName = in.readString();
        floorName = in.readString();
        type = in.readString();
        subtype = in.readString();
        floor = in.readDouble();
        position = in.readDouble();
        regionId = in.readString();
        buildingName = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads as true.
        selected = in.readByte() != 0;
        first = in.readByte() != 0;
        sameFloor = in.readByte() != 0;
        distanceTemp = in.readDouble();
    }

    /**
     * Parcelable requires this so Android can rebuild single instances and arrays of this type
     * when it unparcels them.
     */
    public static final Creator<LocationRegionData> CREATOR = new Creator<LocationRegionData>() {
        @Override
        public LocationRegionData createFromParcel(Parcel in) {
            return new LocationRegionData(in);
        }

        @Override
        public LocationRegionData[] newArray(int size) {
            return new LocationRegionData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(areaName);
        dest.writeString(floorName);
        dest.writeString(type);
        dest.writeString(subtype);
        dest.writeDouble(floor);
        dest.writeDouble(position);
        dest.writeString(regionId);
        dest.writeString(buildingName);
        // Each flag is written as 1 or 0, matching the byte reads in the Parcel constructor.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (first ? 1 : 0));
        dest.writeByte((byte) (sameFloor ? 1 : 0));
        dest.writeDouble(distanceTemp);
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled form holds no file descriptors.
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getFloorName() {
        return floorName;
    }

    public double getFloor() {
        return floor;
    }

    public void setFloor(double floor) {
        this.floor = floor;
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isSameFloor() {
        return sameFloor;
    }

    public double getDistanceTemp() {
        return distanceTemp;
    }
}
