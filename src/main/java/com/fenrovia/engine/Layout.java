/*
 * Owns a ZoomControls widget that is added to a MapView, starts hidden, and is placed at the
 * bottom right by default. Its buttons call ZoomButtonListener objects bound to the map's
 * controller. updateButtons enables each button only while the zoom lies strictly inside the
 * stored minimum and maximum, which start at 0 and 22.
 */
package com.fenrovia.engine;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

final class Layout {

	
	private final ZoomControls zoomControls;
	private int gravity;
	private float maxZoom, minZoom;

	

	/**
	 * Restores the ceiling of 22, and refuses if the minimum already exceeds 22, so the minimum
	 * never ends above the maximum.
	 */
	final void resetMaxZoom() {
		if(22<this.minZoom){
			throw new IllegalArgumentException();
		}
		maxZoom = 22.0f;
	}


	final void measure(int widthMeasureSpec, int heightMeasureSpec) {
		zoomControls.measure(widthMeasureSpec, heightMeasureSpec);
	}


	/**
	 * Does nothing unless changed is true. Horizontally the control sits 5 pixels in from the left
	 * or right edge, or is centred. Vertically it sits at the top, centre or bottom with no
	 * margin. For example, a 480-wide area, a 100-wide control and RIGHT gravity give l = 375.
	 */
	final void layoutControls(int left, int top, int right, int bottom, boolean changed) {
		if(!changed){
			return;
		}
		View view = this.zoomControls;
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int gravity = this.gravity;
		int l;
		switch(gravity&Gravity.HORIZONTAL_GRAVITY_MASK){
		case Gravity.LEFT:	l = 5; break;
		case Gravity.CENTER_HORIZONTAL:	l = (right-left-width)/2; break;
		case Gravity.RIGHT:	l = right-left-width - 5; break;
		default:	throw new IllegalArgumentException("unknown horizontal gravity: "+(gravity&Gravity.HORIZONTAL_GRAVITY_MASK));
		}
		int t;
		switch(gravity&Gravity.VERTICAL_GRAVITY_MASK){
		case Gravity.TOP:	t = 0; break;
		case Gravity.CENTER_VERTICAL:	t = (bottom-top-height)/2; break;
		case Gravity.BOTTOM:	t = bottom-top-height; break;
		default:	throw new IllegalArgumentException("unknown vertical gravity: "+(gravity&Gravity.VERTICAL_GRAVITY_MASK));
		}
		view.layout(l, t, l+width, t+height);
	}


	final float getMaxZoom() {
		return this.maxZoom;
	}


	/**
	 * Rejects a minimum above the current maximum, keeping the range ordered.
	 */
	final void setMinZoom(float minZoom) {
		if(minZoom>this.maxZoom){
			throw new IllegalArgumentException();
		}
		this.minZoom = minZoom;
	}

	
	final float getMinZoom() {
		return this.minZoom;
	}

	/**
	 * At exactly the maximum, zoom-in is disabled, and at exactly the minimum, zoom-out is
	 * disabled.
	 */
	final void updateButtons(float zoom) {
		boolean zoomIn = zoom<this.maxZoom;
		boolean zoomOut = zoom>this.minZoom;

		ZoomControls zoomControls = this.zoomControls;
		zoomControls.setIsZoomInEnabled(zoomIn);
		zoomControls.setIsZoomOutEnabled(zoomOut);
	}

	final int getHeight() {
		return this.zoomControls.getMeasuredHeight();
	}
	final int getWidth() {
		return this.zoomControls.getMeasuredWidth();
	}
	static {
		ViewConfiguration.getZoomControlsTimeout();
	}

	Layout(Context ctx_, MapView listener) {
		this.zoomControls = new ZoomControls(ctx_);
		this.maxZoom = 22.0f;
		this.minZoom = 0.0f;
		this.zoomControls.setVisibility(View.GONE);
		this.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		MapController viewport = listener.getViewport();
		// 0 zooms in, 1 zooms out
		this.zoomControls.setOnZoomInClickListener(new ZoomButtonListener(viewport, 0));
		this.zoomControls.setOnZoomOutClickListener(new ZoomButtonListener(viewport, 1));
		new ZoomHideHandler(this.zoomControls);
		listener.addView(this.zoomControls, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
