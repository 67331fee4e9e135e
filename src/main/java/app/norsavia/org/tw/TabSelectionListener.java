/*
 * Keeps the side icons and arrow buttons of NewMultiOptionActivity in step with the page its
 * ViewPager shows, and records the selected index in activity.currentPage. Only onPageSelected
 * does any work.
 */
package app.norsavia.org.tw;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import e5.AppUtils;

final class TabSelectionListener implements ViewPager.OnPageChangeListener {
	final NewMultiOptionActivity activity;

	TabSelectionListener(NewMultiOptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int state) {
		switch (state) {
			case 0: {
				activity.leftIconView.setVisibility(View.GONE);
				activity.rightIconView.setVisibility(View.VISIBLE);
				activity.leftArrowButton.setVisibility(View.GONE);
				activity.rightArrowButton.setVisibility(View.VISIBLE);
				break;
			}
			case 1: {
				// For any hospital other than these two, page 1 falls through into case 2. It is
				// then shown as the last page, with the right icon and arrow hidden.
				if (AppUtils.selectedHospital == HospitalType.China_generalHospital ||
				    AppUtils.selectedHospital == HospitalType.Children_generalHospital) {
					activity.leftIconView.setVisibility(View.VISIBLE);
					activity.rightIconView.setVisibility(View.VISIBLE);
					activity.leftArrowButton.setVisibility(View.VISIBLE);
					activity.rightArrowButton.setVisibility(View.VISIBLE);
					break;
				}
			}
			case 2: {
				activity.leftIconView.setVisibility(View.VISIBLE);
				activity.rightIconView.setVisibility(View.GONE);
				activity.leftArrowButton.setVisibility(View.VISIBLE);
				activity.rightArrowButton.setVisibility(View.GONE);
				break;
			}
		}
		// Runs for every index, including values above 2 that change no visibility.
		activity.currentPage = state;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
}
