package api;

/**
 * The service group whose list row was tapped in the main menu (1, 2 or 3): SubmenuClickListener
 * sets it and OptionClickListener routes on it.
 */
public class ApiResponse {
    public static int type;
}
