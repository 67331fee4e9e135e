/*
 * Runs a place search that hosts two fragments in one container, a genre/result fragment and a
 * history fragment, with only one shown at a time. Text comes from the keyboard through
 * `onSearchAction` or from speech: the search icon checks permissions, `onWriteGranted` starts the
 * recognizer with request code 2, and `onActivityResult` puts the first non-empty result in the
 * field and runs the same search. A search saves the term into the stored history list, reloads
 * the history fragment and forwards the term to the genre fragment. `switchFragment` and
 * `onSearchAction` are static and take the activity as a parameter, reading its private fields
 * directly.
 */
package com.alveno.map.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import app.norsavia.org.tw.R;

import com.alveno.map.base.BasePresenterActivity;
import editor.SearchEditorActionListener;
import org.json.JSONArray;
import org.json.JSONException;
import recognizer.RecognizerFactory;
import recognizer.RecognizerSession;
import search.GenreSearchFragment;
import search.SearchHistoryFragment;
import e5.AppUtils;

import java.util.ArrayList;

/**
 * The type Search activity.
 */
public class XJSearchActivity extends BasePresenterActivity<Object> implements View.OnClickListener {
    private ImageView searchIcon;
    private EditText searchEdit;
    private SearchHistoryFragment historyFragment;
    private GenreSearchFragment genreFragment;
    private String id;
    /**
     * Both values come from the launching intent and are passed to each fragment; "target" picks
     * the destination hint and any other value the starting-point hint.
     */
    private String type;
    /**
     * Released in `onDestroy`.
     */
    private RecognizerSession recognizer;

    @Override
    protected final int getLayoutId() {
        return R.layout.ipsmap_activity_search;
    }

    @Override
    protected final void bindEvents() {
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        searchIcon = findViewById(R.id.iv_search);
        searchEdit = findViewById(R.id.et_search);
        findViewById(R.id.iv_back).setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        FragmentTransaction transaction;
        // After recreation the fragment manager has already restored both fragments, so they are
        // looked up by tag rather than added a second time.
        if (savedInstanceState != null) {
            genreFragment = (GenreSearchFragment) getSupportFragmentManager().findFragmentByTag("genre");
            historyFragment = (SearchHistoryFragment) getSupportFragmentManager().findFragmentByTag("history");
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(genreFragment);
        } else {
            GenreSearchFragment genre = new GenreSearchFragment();
            Bundle genreArgs = new Bundle();
            genreArgs.putString("id", id);
            genreArgs.putString("type", type);
            genre.setArguments(genreArgs);
            genreFragment = genre;
            SearchHistoryFragment history = new SearchHistoryFragment();
            Bundle historyArgs = new Bundle();
            historyArgs.putString("id", id);
            historyArgs.putString("type", type);
            history.setArguments(historyArgs);
            historyFragment = history;
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.flContent, genreFragment, "genre");
            transaction.add(R.id.flContent, historyFragment, "history");
        }
        // On either path history starts hidden and the genre fragment shows.
        transaction.hide(historyFragment);
        transaction.commit();
        // Requires a "type" extra, since `equals` is called on it directly.
        searchEdit.setHint(type.equals("target") ? R.string.ipsmap_destination : R.string.ipsmap_starting_point);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        recognizer = RecognizerFactory.create(this, new StateObserver(this));
    }

    @Override
    public final void finish() {
        super.finish();
        // Hides the keyboard of whichever view has focus as the screen closes.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        final View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used in `onWriteGranted` is handled; cancelled recognition is
        // ignored.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            //Result text
            String text = "";
            // The loop stops at the first non-empty result: ["", "coffee", "tea"] gives "coffee".
            for (int i = 0; i < result.size() && text.isEmpty(); i++) {
                text = text + result.get(i);
            }
            if (!text.isEmpty()) {
                searchEdit.setText(text);
                // A null event is enough, because `IME_ACTION_SEARCH` alone passes the check in
                // `onSearchAction`.
                onSearchAction(this, EditorInfo.IME_ACTION_SEARCH, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_search) {
            if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.RECORD_AUDIO)) {
                onWriteGranted();//Already granted
            } else {
                //The permissions required by the app are not obtained, and a dialog box is popped up to remind the user of the authorization
                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // Runtime permission requests exist only from Android 6.0; below that nothing
                    // is requested here.
                    requestPermissions(permission, 2);
                }
            }
        }
    }

    @Override
    protected final void onDestroy() {
        if (recognizer != null) {
            recognizer.release();
        }
        super.onDestroy();
    }

    @Override
    public final void onWriteGranted() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.ipsmap_start_speak));
        try {
            // With no app able to handle speech recognition, a toast tells the user the device
            // lacks voice input.
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(R.string.ipsmap_device_not_support_voice);
        }
    }

    /**
     * Switch fragment.
     *
     * @param type the type
     */
    //Switch fragment
    public static void switchFragment(XJSearchActivity activity, boolean type) {
        FragmentTransaction transaction;
        // true shows history and hides the genre fragment; false does the reverse, each in one
        // commit.
        if (type) {
            transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(activity.historyFragment);
            transaction.hide(activity.genreFragment);
        } else {
            transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.show(activity.genreFragment);
            transaction.hide(activity.historyFragment);
        }
        transaction.commit();
    }

    /**
     * On search action boolean.
     *
     * @param actionId the action id
     * @param event    the event
     * @return the boolean
     */
    //Execute Search
    public static boolean onSearchAction(XJSearchActivity activity, int actionId, KeyEvent event) {
        // Check Search button and newline
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            String strSearch = activity.searchEdit.getText().toString();
            // Blank or whitespace-only input is rejected with a toast but still counts as handled.
            if (TextUtils.isEmpty(strSearch.trim())) {
                AppUtils.showToast(R.string.ipsmap_empty_search_content);
                return true;
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            final View view = activity.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            //Save search terms Load data
            String historyJson = AppUtils.getSearchHistory(activity.activity);
            try {
                JSONArray array = new JSONArray();
                // No stored history starts an empty list; otherwise the stored text must parse as
                // a JSON array.
                if (!TextUtils.isEmpty(historyJson)) {
                    array = new JSONArray(historyJson);
                }
                boolean add = true;
                // Duplicates are found by exact, case-sensitive match; a new term is appended, so
                // entries stay oldest first.
                for (int i = 0; i < array.length(); i++) {
                    if (array.getString(i).equals(strSearch)) {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    array.put(strSearch);
                }
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.activity);
                String value = array.toString();
                // The JSON text is stored Base64-encoded with the DEFAULT flag, which inserts line
                // breaks into long output.
                value = TextUtils.isEmpty(value) ? null : Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
                sp.edit().putString("ipsmap_search_history", value).apply();
                // Reloaded after the write so the history view includes the new term.
                activity.historyFragment.loadHistory();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The genre fragment receives the raw text, untrimmed.
            activity.genreFragment.onSearch(strSearch);
            return true;
        }
        return false;
    }
}
