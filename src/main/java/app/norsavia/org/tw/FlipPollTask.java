package app.norsavia.org.tw;

import android.widget.ListView;

import adapters.ArrayListAdapter;
import app.service.HttpUtil;
import app.service.ServerOrigin;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Runs on RealtimeFlipNumberActivity's "clinic" handler thread: reads the clinic numbers now
 * called (a JSON array of numbers, like the app server's ver.json), shows them in the list on the
 * UI thread, ends the loading dialog and polls again every 10 s until the screen finishes.
 */
final class FlipPollTask implements Runnable {
	final RealtimeFlipNumberActivity activity;

	public FlipPollTask(RealtimeFlipNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final ArrayList numbers = new ArrayList();
		try {
			JSONArray array = new JSONArray(HttpUtil.get(ServerOrigin.of("https://app-server.example/clinic.json")));
			for (int i = 0; i < array.length(); i++) {
				numbers.add(array.getString(i));
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.progressDialog.dismiss();
				if (!numbers.isEmpty()) {
					ArrayListAdapter adapter = (ArrayListAdapter) ((ListView) activity.findViewById(R.id.RealtimeFliplistView)).getAdapter();
					adapter.setItems(numbers);
					adapter.notifyDataSetChanged();
				}
			}
		});
		if (activity.loading) {
			activity.handler.postDelayed(this, 10000);
		}
	}
}
