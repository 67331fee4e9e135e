/*
 * Handles the outcome of the marquee call. A successful response body is shown as a marquee, while
 * a failed call or an unsuccessful status shows an error string. Every path hides the progress
 * indicator that MarqueeRequest.run showed.
 */
package marquee;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.model.MarqueeModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ui.AgreementDialogListener;

final class MarqueeCallback implements Callback {
    final MarqueeRequest parent;

    MarqueeCallback(MarqueeRequest request) {
        this.parent = request;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        MarqueeRequest marqueeRequest = this.parent;
        // A call that fails outright, such as on a network error, gets the generic API error text;
        // a response with an unsuccessful status gets the connection error text instead.
        AgreementDialogListener.showError(marqueeRequest.parent.context.getString(R.string.api_error));
        marqueeRequest.parent.progress.hide();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        MarqueeRequest marqueeRequest = this.parent;
        if (response.isSuccessful()) {
            AgreementDialogListener.showMarquee((MarqueeModel) response.body());
        } else {
            AgreementDialogListener.showError(marqueeRequest.parent.context.getString(R.string.api_connect_error));
        }
        marqueeRequest.parent.progress.hide();
    }
}
