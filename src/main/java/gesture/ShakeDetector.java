/*
 * Turns accelerometer readings into shake events. Each sample's three axes are averaged into a
 * scaled value v, and the direction of change in v is tracked. At each reversal, the swing since
 * the opposite extreme is measured. A swing above the threshold, and between two thirds and three
 * times the previous swing, notifies every listener. After a firing, the next qualifying swing
 * that ends at the other kind of extreme is rejected instead.
 */
package gesture;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShakeDetector implements SensorEventListener
{   
	private ArrayList listeners;
    private float center;
    /**
     * Extreme kind of the last firing (0 trough, 1 peak), or -1; a qualifying swing ending at the
     * other kind resets it to -1.
     */
    private int lastIndex;
    private float threshold;
    /**
     * Scale per sensor kind; the accelerometer uses index 1, about -4, giving v = 240 - 4 × mean
     * of the axes.
     */
    private float offsets[];
    private float lastValues[];
    private float lastAverages[];
    private float deltas[];
    /**
     * history[0][0] holds the last trough of v, and history[1][0] the last peak.
     */
    private float history[][];

    public ShakeDetector()
    {
        listeners = new ArrayList();
        threshold = 10F;
        lastAverages = new float[6];
        offsets = new float[2];
        lastValues = new float[6];
        history = (new float[][] {
            new float[6], new float[6]
        });
        deltas = new float[6];
        lastIndex = -1;
        center = 0.5F * 480;
        offsets[0] = -center * 0.05098581F;
        offsets[1] = -center * 0.016666668F;
    }

    public void addListener(ShakeListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    /**
     * Compared with swings of v, which moves 4 per unit of axis mean, so the default of 10 needs a
     * 2.5 change.
     */
    public void setThreshold(float threshold)
    {
        this.threshold = threshold;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        Sensor sensor = event.sensor;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if(x > 9.8100000000000005D || x < 9.8100000000000005D)
            String.valueOf(x);
        if(y > 9.8100000000000005D || y < 9.8100000000000005D)
            String.valueOf(y);
        if(z > 9.8100000000000005D || z < 9.8100000000000005D)
            String.valueOf(z);
        synchronized(this)
        {
            if(sensor.getType() != 3)
            {
                boolean isAccelerometer = false;
                if(sensor.getType() == 1)
                    isAccelerometer = true;
                float vSum = 0.0F;
                int type = 0;
                if(isAccelerometer)
                    type = 1;
                if(type == 1)
                {
                    for(int i = 0; i < 3; i++)
                        vSum += center + event.values[i] * offsets[type];

                    // Example: readings (0, 0, 9.81) sum to 720 - 39.24 = 680.76, so v is 226.92.
                    float v = vSum / 3F;
                    float direction = v > lastAverages[0] ? 1.0F : v < lastAverages[0] ? -1F : 0.0F;

                    // direction reversed: measure the swing since the opposite extreme
                    if(direction == -lastValues[0])
                    {
                        // A fall makes the previous v a peak (slot 1) and a rise makes it a trough
                        // (slot 0); since -0.0 equals 0.0, two flat steps also arrive here as a
                        // peak.
                        int extType = direction <= 0.0F ? 1 : 0;
                        history[extType][0] = lastAverages[0];
                        int oldType = 1 - extType;
                        float delta = Math.abs(lastAverages[0] - history[oldType][0]);
                        if(delta > threshold)
                        {
                            // Passes only for a swing between 2/3 and 3 times the previous one:
                            // after a swing of 15, a swing of 20 passes (20 > 10 and 15 > 6.67),
                            // but 50 fails.
                            boolean alive = delta > 2.0F * deltas[0] / 3F;
                            boolean notContra = deltas[0] > delta / 3F;
                            boolean alternates = lastIndex != oldType;
                            if(alive && notContra && alternates)
                            {
                                for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ((ShakeListener)iterator.next()).onShakeDetected());
                                lastIndex = extType;
                            } 
                            else
                            {
                                lastIndex = -1;
                            }
                        }
                        // Stored at every reversal, even below the threshold, as the base for the
                        // next comparison.
                        deltas[0] = delta;
                    }
                    lastValues[0] = direction;
                    lastAverages[0] = v;
                }
            }
        }
    }
}
