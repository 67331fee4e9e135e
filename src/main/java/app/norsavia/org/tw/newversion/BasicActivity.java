package app.norsavia.org.tw.newversion;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.norsavia.org.tw.R;

/**
 * Base of the newer screens. onCreate runs initViews; a screen sets its layout there first, then
 * calls super.initViews() for the title bar (layout_basic_title: title text and back icon).
 */
public abstract class BasicActivity extends AppCompatActivity {
    protected TextView titleView;
    protected ImageView backIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(view -> finish());
    }

    /** Shows or hides the title bar's back icon. */
    public void setIconsVisible(Boolean visible) {
        backIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
