/*
 * Step that shows progress and then enqueues the marquee service call with the two stored strings.
 * MarqueeCallback hides the progress when the call ends, whether it succeeds or fails.
 */
package marquee;

import app.service.ServerOrigin;
import java.util.HashMap;
import presenter.BooleanCallback;

final class MarqueeRequest implements BooleanCallback {
    final String first;
    final MarqueePresenter parent;
    final String second;

    MarqueeRequest(MarqueePresenter presenter, String str, String str2) {
        this.parent = presenter;
        this.first = str;
        this.second = str2;
    }

    @Override
    public final void run() {
        MarqueePresenter marqueePresenter = this.parent;
        marqueePresenter.progress.show();
        new HashMap();
        // enqueue is asynchronous, so run returns before any response arrives.
        marqueePresenter.service.request(ServerOrigin.of("https://webquery.example/MobileAPI/appapi.asmx/GetMarquee"), this.first, this.second).enqueue(new MarqueeCallback(this));
    }
}
