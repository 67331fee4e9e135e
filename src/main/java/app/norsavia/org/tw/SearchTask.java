/*
 * Filters the activity's result list on a background thread and binds the matches to the
 * activity's telephone list. onPreExecute creates the output list and a progress dialog.
 * doInBackground copies each item that passes all three filters into that list. onPostExecute
 * dismisses the dialog, wraps the list in a MultiTypeAdapter and sets the adapter on
 * telephoneList. The district, category and keyword arguments mainly switch filters off; the
 * hospital and category matches use the activity's selected values.
 */
package app.norsavia.org.tw;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import adapters.MultiTypeAdapter;

final class SearchTask extends AsyncTask<Void, Integer, Void> {
	private String    category;
	private String    district;
	private String    nameKeyword;
	private ProgressDialog progressDialog;
	/**
	 * Holds fresh copies of the matching items, not references into activity.results.
	 */
	ArrayList results;
	
	final SearchServicePhoneActivity activity;
	
	public SearchTask(SearchServicePhoneActivity activity, String nameKeyword,
			String district, String category) {
		this.activity = activity;
		
		this.nameKeyword = nameKeyword;
		this.district = district;
		this.category = category;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The output list and progress dialog are created only when the activity already has a
		// source list.
		if ( activity.results != null) {
			results = new ArrayList();
			progressDialog = new ProgressDialog(activity.self);
			progressDialog.setMessage("載入中...");
			progressDialog.show();
		}
	}

	@Override
	protected final Void doInBackground(Void... values) {
		for (int i = 0; i < activity.results.size(); i++) {
			// A district of "全部" passes every item. Otherwise an item passes only when its
			// hospital contains activity.selectedHospital, and a null hospital fails.
			boolean condition1 = district.contentEquals("全部") || 
					(((SearchResult)activity.results.get(i)).getHospital() !=null && 
					((SearchResult)activity.results.get(i)).getHospital().contains(activity.selectedHospital));
			// A category of "5" passes every item. Otherwise an item passes only when its category
			// contains activity.selectedCategory.
			boolean condition2 = category.contentEquals("5") || 
					(((SearchResult)activity.results.get(i)).getCategory() != null &&
					((SearchResult)activity.results.get(i)).getCategory().contains(activity.selectedCategory));
			// A null keyword passes every item. Otherwise the keyword must appear in the item's
			// name or in its address.
			boolean condition3 = nameKeyword == null || 
					(((SearchResult)activity.results.get(i)).getName() != null && 
					((SearchResult)activity.results.get(i)).getName().contains(nameKeyword)) ||
					(((SearchResult)activity.results.get(i)).getAddress() != null &&
					((SearchResult)activity.results.get(i)).getAddress().contains(nameKeyword));
			if (condition1 && condition2 &&	condition3) {
					// Each match is copied field by field into a new SearchResult.
					SearchResult item = new SearchResult();
					item.setId(((SearchResult)activity.results.get(i)).getId());
					item.setHospital(((SearchResult)activity.results.get(i)).getHospital());
					item.setAddress(((SearchResult)activity.results.get(i)).getAddress());
					item.setName(((SearchResult)activity.results.get(i)).getName());
					item.setCategory(((SearchResult)activity.results.get(i)).getCategory());
					results.add(item);
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		// Mode 1 is passed to the adapter; the list is replaced even when no item matched.
		activity.adapter = new MultiTypeAdapter(activity.self, results, 1);
		activity.telephoneList.setAdapter(activity.adapter);
		// Item clicks are wired only when at least one item matched, so an empty result list
		// leaves no click handler.
		if (results != null && results.size() != 0)
			activity.telephoneList.setOnItemClickListener(new DialOnItemClickListener(3,this));
	}

}
