package app.norsavia.org.tw;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.norsavia.org.tw.framework.GlobaleActivity;

/**
 * The home menu behind the clock screen: one tile per AnimationHomeClickListener mode (0 phone,
 * 1 member, 2 registration, 3 hospital info, 4 news, 5 services, 6 help, 7 health education,
 * 8 medication) and a leave tile that asks first when a member is logged in.
 */
public class AnimationHomeActivity extends GlobaleActivity {
	GlobaleActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		int[] titles = { R.string.telephoneCallTitle, R.string.MemberLogin, R.string.RegisterSystem,
				R.string.HospitalInfo, R.string.NewInfo, R.string.Service, R.string.Helper,
				R.string.HealthEducation, R.string.MedicationManager };
		LinearLayout tiles = new LinearLayout(this);
		tiles.setOrientation(LinearLayout.VERTICAL);
		for (int mode = 0; mode <= titles.length; mode++) {
			Button tile = new Button(this);
			tile.setText(mode < titles.length ? getString(titles[mode]) : "離開");
			tile.setOnClickListener(new AnimationHomeClickListener(this, mode));
			tiles.addView(tile);
		}
		ScrollView root = new ScrollView(this);
		root.addView(tiles);
		setContentView(root);
	}
}
