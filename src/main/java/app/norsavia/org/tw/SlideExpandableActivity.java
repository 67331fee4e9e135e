/*
 * Fills an ActionSlideExpandableListView with three strings, "Item 0" to "Item 2", through an
 * ArrayAdapter. Clicks on buttonA, buttonB and buttonC inside the items are sent to one
 * BridgeListener.
 */
package app.norsavia.org.tw;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.norsavia.org.tw.slideExpandableListView.ActionSlideExpandableListView;

public class SlideExpandableActivity extends GlobaleActivity {
	// events
	@Override
	protected final void exitActivity() {
		finish();
	}		

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_expandablelist_layout);
        ActionSlideExpandableListView list = (ActionSlideExpandableListView) findViewById(R.id.actionSlideExpandableListView1);
        String[] objects = new String[3];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = "Item " + i;
        }
        // Each item inflates expandable_list_item, and its string goes into the view with id text.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.expandable_list_item, R.id.text, objects);
        list.setAdapter(adapter);
        // Only these three view ids inside each item report clicks to the listener.
        list.setActionListener(new BridgeListener(this), R.id.buttonA, R.id.buttonB, R.id.buttonC);
    }
	
	////////////////////////////////////////////////////
	
	@Override
	public final void finish() {
		super.finish();
	}	
}
