/*
 * Shows a pedometer screen whose ProgressWheel reflects values from StepService. onCreate wires
 * the toolbar buttons and gives the wheel a striped rim shader. onResume builds a SettingsHolder
 * from the default shared preferences, starts or binds the service as the saved state requires,
 * and loads the goal for the current display mode. onPause unbinds and saves state through that
 * holder, so it relies on onResume having created it. Service updates arrive through uiHandler and
 * the static update methods, which only ask the wheel to redraw.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import app.norsavia.org.tw.ProgressWheel.ProgressWheel;
import app.norsavia.org.tw.WalkCounter.SettingsHolder;
import app.norsavia.org.tw.WalkCounter.StepService;
import gesture.GestureListener;
import gesture.SpeechSynthesizer;

public class WalkCounterActivity extends Activity
{
    int counterMode;
    float calorieValue;
    float distanceValue;
    int stepCount;
    private ServiceConnection serviceConnection = new WalkServiceConnection(
            this);
    StepService stepService;
    /**
     * Doubles as the running flag: it is loaded from and saved to SettingsHolder, and is set true
     * as soon as this screen starts the service, before the bind completes.
     */
    private boolean isBound;
    private SettingsHolder stepCounter;

    /**
     * Set only for display modes 2 (steps goal) and 3 (distance goal); other modes keep the
     * previous value, 0 on first use.
     */
    private float goalValue;
    private int displayMode;
    int lastSteps;
    ProgressWheel progressWheel;

    GestureListener stepListener = new BridgeListener(this);

    public Handler uiHandler = new ActivityMessageHandler(this, 0);
    /**
     * One NavClickListener class serves all four toolbar buttons, told apart by the index 0 to 3.
     */
    private Button.OnClickListener backClickListener = new NavClickListener(
            this, 0);
    private Button.OnClickListener homeClickListener = new NavClickListener(
            this, 1);
    private Button.OnClickListener callClickListener = new NavClickListener(
            this, 2);
    private Button.OnClickListener settingsClickListener = new NavClickListener(
            this, 3);

    // ActivityMessageHandler stores each value the service reports in its field first; the
    // wheel shows the step count (message 1), so cadence, distance, speed and calories only
    // redraw it.
    static void updateLastSteps(WalkCounterActivity activity)
    {
        activity.progressWheel.invalidate();
    }

    static void updateCalories(WalkCounterActivity activity)
    {
        activity.progressWheel.invalidate();
    }

    static void updateDistance(WalkCounterActivity activity)
    {
        activity.progressWheel.invalidate();
    }

    static void updateCounterMode(WalkCounterActivity activity)
    {
        activity.progressWheel.invalidate();
    }

    private void bindStepService()
    {
        // BIND_AUTO_CREATE creates the service if it is not already running; BIND_DEBUG_UNBIND
        // only adds debugging information about unbind calls.
        bindService(
            new Intent(this, StepService.class),
            serviceConnection,
            Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
    }

    @Override
    protected void onPause()
    {
        // unbindService throws IllegalArgumentException for a connection that is not bound, hence
        // the guard.
        if (isBound)
            unbindService(serviceConnection);

        // Saved even when the screen never bound, so the next onResume reads false and binds only
        // if shouldStartService asks for it.
        stepCounter.saveRunningState(isBound);

        super.onPause();

        stepCounter.saveDisplaySettings(displayMode, goalValue);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        stepCounter = new SettingsHolder(PreferenceManager.getDefaultSharedPreferences(this));
        isBound = stepCounter.isServiceRunning();

        // Three cases: if the service is not running but should start, it is started and bound; if
        // it is already running, it is only bound; otherwise nothing happens and isBound stays
        // false. startService keeps the service alive after onPause unbinds.
        if (!isBound && stepCounter.shouldStartService())
        {
            if (!isBound)
            {
                isBound = true;
                startService(new Intent(this, StepService.class));
            }
            bindStepService();
        }
        else if (isBound)
        {
            bindStepService();
        }

        stepCounter.loadSettings();
        stepCounter.loadDisplayOptions();

        // displayMode is assigned in the switch expression itself and saved again in onPause.
        switch (displayMode = stepCounter.getDisplayMode())
        {
            case 2:
                goalValue = stepCounter.getStepsGoal();
                break;
            case 3:
                goalValue = stepCounter.getDistanceGoal();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.walk_counter_layout);
        ((TextView)findViewById(R.id.DetialToolbarTitle)).setText("健康計步");
        ((Button)findViewById(R.id.backDetialBtn))
            .setOnClickListener(backClickListener);

        ((Button)findViewById(R.id.DetialphoneCallBtn))
            .setOnClickListener(callClickListener);
        ((Button)findViewById(R.id.SettingButton))
            .setOnClickListener(settingsClickListener);
        ((Button)findViewById(R.id.backHomeBtn))
            .setOnClickListener(homeClickListener);

        progressWheel = (ProgressWheel)findViewById(R.id.progressWheel);

        ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
        // An 8×1 strip of six pixels in one color and two of -1, which in ARGB_8888 is opaque
        // white; MIRROR tiling repeats it across the rim as stripes.
        final int[] rainbow = new int[]
            { -11632468, -11632468, -11632468, -11632468,
              -11632468, -11632468, -1, -1 };
        final Bitmap bitmap = Bitmap.createBitmap(rainbow, 8, 1,
            Bitmap.Config.ARGB_8888);
        final BitmapShader shader = new BitmapShader(bitmap,
            Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        progressWheel.setRimShader(shader);

        progressWheel.startSpinning();

        // Both counters start at zero on each creation and are filled later from service messages.
        stepCount = 0;
        lastSteps = 0;
        SpeechSynthesizer.getInstance();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
