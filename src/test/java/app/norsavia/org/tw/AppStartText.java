package app.norsavia.org.tw;

import android.view.View;

import org.robolectric.annotation.GraphicsMode;

/**
 * The start where Robolectric has no native graphics (Linux on Arm): the screen is printed, but
 * no picture can be drawn.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AppStartText extends AppStart {

    @Override
    void picture(View root) {
        System.out.println("picture: none (Robolectric has no native graphics on this machine)");
    }
}
