package state;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavController;

/**
 * Forwards back presses to the owning NavController, which pops its back stack.
 */
public final class BackCallback extends OnBackPressedCallback {
    final NavController owner;

    BackCallback(NavController owner) {
        super(false);
        this.owner = owner;
    }

    @Override
    public void handleOnBackPressed() {
        this.owner.popBackStack();
    }
}
