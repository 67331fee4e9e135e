package app.norsavia.org.tw.newversion.model;

/**
 * The marquee reply of GetMarquee, handed whole to the marquee view.
 */
public class MarqueeModel {
}
