package app.norsavia.org.tw.newversion.model;

/**
 * The marquee reply of GetMarquee, handed whole to the marquee view. Filled by Gson, so the field
 * carries the name of its getter.
 */
public class MarqueeModel {

    private String strMarquee;

    public String getStrMarquee() {
        return strMarquee;
    }
}
