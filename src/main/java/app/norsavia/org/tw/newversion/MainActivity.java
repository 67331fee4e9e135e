package app.norsavia.org.tw.newversion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.norsavia.org.tw.R;

/**
 * The newer home after a member login: MainFragment with the bottom navigation of the five tabs,
 * and the drawer (w1.NavigationFragment). Both fragments are declared in activity_main.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
