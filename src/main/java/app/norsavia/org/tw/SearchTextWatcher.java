/*
 * Starts a background search on every text change in a search field. Mode 0 serves
 * SearchHealthEducationActivity with a LoadingTask, and any other mode serves
 * SearchServicePhoneActivity with a SearchTask. Only onTextChanged acts; the other two callbacks
 * are empty. Each change starts its own task with the full current text.
 */
package app.norsavia.org.tw;

import android.text.Editable;
import android.text.TextWatcher;

import app.norsavia.org.tw.framework.GlobaleActivity;

final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    final GlobaleActivity host;

    public SearchTextWatcher(GlobaleActivity globaleactivity, int i) {
        mode = i;
        host = globaleactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // host is cast according to mode, so a watcher built with the wrong activity type throws
        // ClassCastException on the first input.
        switch(mode)
        {
        case 0:
            (new LoadingTask((SearchHealthEducationActivity)host, charsequence.toString())).execute(new Void[0]);
            return;
        default:
        {
            SearchServicePhoneActivity searchservicephoneactivity = (SearchServicePhoneActivity)host;
            // searchKeyword is stored before the task starts. The task also receives the selected
            // hospital and category as they are at that moment.
            searchservicephoneactivity.searchKeyword = charsequence.toString();
            (new SearchTask(searchservicephoneactivity, charsequence.toString(), searchservicephoneactivity.selectedHospital, searchservicephoneactivity.selectedCategory)).execute(new Void[0]);
            return;
        }
        }
    }
}
