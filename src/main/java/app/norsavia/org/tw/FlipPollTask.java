package app.norsavia.org.tw;

/**
 * Runs on RealtimeFlipNumberActivity's "clinic" handler thread while the screen loads. The code
 * names no source for the clinic numbers, so the poll only ends the loading dialog on the UI
 * thread.
 */
final class FlipPollTask implements Runnable {
	final RealtimeFlipNumberActivity activity;

	public FlipPollTask(RealtimeFlipNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.progressDialog.dismiss();
			}
		});
	}
}
