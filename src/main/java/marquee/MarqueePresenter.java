/*
 * Starts a marquee fetch by handing a MarqueeRequest holding both strings to the inherited
 * execute.
 */
package marquee;

import app.norsavia.org.tw.newversion.MainActivity;

import presenter.BasePresenter;

public final class MarqueePresenter extends BasePresenter {
    public MarqueePresenter(MainActivity style) {
        super(style);
    }

    public final void loadMarquee(String str, String str2) {
        execute(new MarqueeRequest(this, str, str2));
    }
}
