/*
 * Drives two screens under Robolectric and checks what they visibly do. In the slide-expandable
 * list, row 1 is opened and its ButtonB pressed. In the walk counter, the progress wheel must move
 * with no input. The StepService is built first and registered with the shadow application, so
 * that when the walk counter binds it receives that service's binder.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.norsavia.org.tw.ProgressWheel.ProgressWheel;
import app.norsavia.org.tw.WalkCounter.StepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The slide-open list demo and the spinning progress wheel. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void slideListActionsAndWheelSpin() {
        SlideExpandableActivity slide = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SlideExpandableActivity.class));
        // Lets the looper run so the list has laid out the rows that getChildAt reads next.
        Screens.settle(100);
        View item = ((ListView) slide.findViewById(R.id.actionSlideExpandableListView1)).getChildAt(1);
        item.findViewById(R.id.expandable_toggle_button).performClick();
        // Gives the opening step 500 ms to run before the visibility of the expandable part is
        // checked.
        Screens.settle(500);
        assertEquals(View.VISIBLE, item.findViewById(R.id.expandable).getVisibility());
        item.findViewById(R.id.buttonB).performClick();
        assertEquals("Clicked Action: ButtonB in list item 1", ShadowToast.getTextOfLatestToast());

        // the wheel of the walk counter (its step service hosted as Android binds it) turns by its
        // speed at its delay (WheelHandler)
        StepService service = Robolectric.buildService(StepService.class).create().get();
        // Maps the StepService component to the binder of the service built above, so a
        // bindService call for that component is answered with it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), StepService.class), service.onBind(null));
        WalkCounterActivity walk = Screens.open(new Intent(RuntimeEnvironment.getApplication(), WalkCounterActivity.class));
        ProgressWheel wheel = walk.findViewById(R.id.progressWheel);
        // progress is a private field, so it is read by reflection. The two reads, taken 100 ms
        // apart, only have to differ, not to differ by a set amount.
        int before = ReflectionHelpers.getField(wheel, "progress");
        Screens.settle(100);
        int after = ReflectionHelpers.getField(wheel, "progress");
        assertTrue(after != before);
    }
}
