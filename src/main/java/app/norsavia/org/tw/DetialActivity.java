package app.norsavia.org.tw;

import android.os.Bundle;

import app.norsavia.org.tw.framework.GlobaleActivity;

/**
 * The detail page that RegServiceActivity's menu opens with a "category" extra (and "who" for the
 * chairman's and dean's pages). Its toolbar goes back (DetailClickListener 0) or opens the phone
 * dialog (DetailClickListener 1).
 */
public class DetialActivity extends GlobaleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detial_description_layout);
		findViewById(R.id.backDetialBtn).setOnClickListener(new DetailClickListener(this, 0));
		findViewById(R.id.DetialphoneCallBtn).setOnClickListener(new DetailClickListener(this, 1));
	}
}
