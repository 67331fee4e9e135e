package app.norsavia.org.tw;

import android.os.Bundle;

import app.norsavia.org.tw.framework.GlobaleActivity;

/**
 * The detail page that ServiceMenuClickListener opens with a "category" extra (and "who" for the
 * chairman's and dean's pages). The words (DESCRIPTIONVIEW) are the chairman's
 * (DetailDescriptionFragment, who 1) or the dean's (DescriptionFragment, who 2), each with its own
 * toolbar; other categories show the plain page, whose toolbar goes back (DetailClickListener 0)
 * or opens the phone dialog (DetailClickListener 1).
 */
public class DetialActivity extends GlobaleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("DESCRIPTIONVIEW".equals(getIntent().getStringExtra("category"))) {
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction().add(android.R.id.content,
						"1".equals(getIntent().getStringExtra("who")) ? new DetailDescriptionFragment() : new DescriptionFragment()).commit();
			}
			return;
		}
		setContentView(R.layout.detial_description_layout);
		findViewById(R.id.backDetialBtn).setOnClickListener(new DetailClickListener(this, 0));
		findViewById(R.id.DetialphoneCallBtn).setOnClickListener(new DetailClickListener(this, 1));
	}
}
