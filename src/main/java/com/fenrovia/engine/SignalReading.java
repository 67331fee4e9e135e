/*
 * Data record for a reading: building and floor identity, a point list, a time span, a position,
 * timestamps and a best score. clone copies everything except buildingId, name and description,
 * which stay null in the copy.
 */
package com.fenrovia.engine;

import java.util.ArrayList;
import java.util.List;

public final class SignalReading
{
    public String buildingId;
    public String name;
    public String description;
    public List points;
    public int floor;
    long startTime;
    long endTime;
    String label;
    double scale;
    FloorEntry owner;
    long createdAt;
    long updatedAt;
    double bestScore;
    double x;
    double y;
    
    public SignalReading() {
        this.buildingId = null;
        this.name = null;
        this.description = null;
        this.points = new ArrayList();
        this.floor = 0;
        this.startTime = 0L;
        this.endTime = 0L;
        this.label = null;
        this.scale = 0.0;
        // Starts at the most negative double, so any real score compares larger.
        this.bestScore = -1.7976931348623157E308;
    }
    
    @Override
    public final SignalReading clone() {
        final SignalReading ii = new SignalReading();
        ii.floor = this.floor;
        ii.x = this.x;
        ii.y = this.y;
        ii.startTime = this.startTime;
        ii.endTime = this.endTime;
        ii.label = this.label;
        ii.scale = this.scale;
        ii.owner = this.owner;
        ii.createdAt = this.createdAt;
        ii.updatedAt = this.updatedAt;
        ii.bestScore = this.bestScore;
        // The copy shares the same list instance, so points added through either object show in
        // both.
        ii.points = this.points;
        return ii;
    }
}
