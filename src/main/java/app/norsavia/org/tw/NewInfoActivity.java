package app.norsavia.org.tw;

import android.os.Bundle;
import android.widget.Button;

import app.norsavia.org.tw.framework.GlobaleActivity;

/**
 * The news tile of the animated home screen; its back button closes it (NavigationClickListener4
 * mode 1).
 */
public class NewInfoActivity extends GlobaleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_info_layout);
		((Button) findViewById(R.id.backDetialBtn)).setOnClickListener(new NavigationClickListener4(this, 1));
	}
}
