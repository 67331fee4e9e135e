package app.membership;

/**
 * The screen that hosts the member dialogs (HomeActivity); the dialogs keep it under this type and
 * cast it back to call the screen.
 */
public interface BaseActivity2 {
}
