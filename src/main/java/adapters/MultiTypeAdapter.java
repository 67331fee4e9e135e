/*
 * Shows a list in one of three row layouts chosen by kind. Kind 0 puts each item's text in a title
 * row, kind 1 shows a SearchResult's name, hospital and, on tablets, a Tel line, and any other
 * value shows a Map's time and category. Kind is fixed at construction, so count, items and ids
 * behave the same for every kind and only getView differs. Rows of kinds 0 and 1 keep a holder in
 * the view's tag, so recycled rows skip view lookups.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.SearchResult;
import app.service.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MultiTypeAdapter extends BaseAdapter {
    public final int kind;
    private LayoutInflater inflater;
    private List items;

    /**
     * Every branch sets the same inflater and stores the caller's list without copying, so later
     * changes to that list change what the adapter reports.
     */
    public MultiTypeAdapter(Context context, ArrayList arrayList, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.inflater = LayoutInflater.from(context);
                this.items = arrayList;
                return;
            case 2:
                this.inflater = LayoutInflater.from(context);
                this.items = arrayList;
                return;
            default:
                this.inflater = LayoutInflater.from(context);
                this.items = arrayList;
                return;
        }
    }

    public final int getCount() {
        switch (this.kind) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    public final Object getItem(int i) {
        switch (this.kind) {
            case 0:
                return this.items.get(i);
            case 1:
                return this.items.get(i);
            default:
                return this.items.get(i);
        }
    }

    /**
     * Ids are positions for every kind.
     */
    public final long getItemId(int i) {
        switch (this.kind) {
            case 0:
                return (long) i;
            case 1:
                return (long) i;
            default:
                return (long) i;
        }
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        ThreeTextHolder threeTextHolder;
        View view2;
        switch (this.kind) {
            case 0:
                TitleHolder titleHolder;
                // Inflate only when no row is recycled; the tag set here is what the else branch
                // reads back.
                if (view == null) {
                    View inflate = this.inflater.inflate(R.layout.search_healtheducation_adapter, (ViewGroup) null);
                    titleHolder = new TitleHolder();
                    titleHolder.title = (TextView) inflate.findViewById(R.id.CeiltitleItem);
                    TextView textView = (TextView) inflate.findViewById(R.id.CeilsubtitleItem);
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.headicon);
                    ImageView imageView2 = (ImageView) inflate.findViewById(R.id.rearicon);
                    inflate.setTag(titleHolder);
                    view = inflate;
                } else {
                    // Since kind never changes, any recycled row came from this branch and carries
                    // a TitleHolder.
                    titleHolder = (TitleHolder) view.getTag();
                }
                TextView textView2 = titleHolder.title;
                // The item's text is the row's title.
                textView2.setText(String.valueOf(this.items.get(i)));
                return view;
            case 1:
                if (view == null) {
                    view2 = this.inflater.inflate(R.layout.search_telephone_adapter, (ViewGroup) null);
                    TextView textView3 = (TextView) view2.findViewById(R.id.CeiltextViewTitle);
                    TextView textView4 = (TextView) view2.findViewById(R.id.CeiltextViewSubTitle);
                    TextView textView5 = (TextView) view2.findViewById(R.id.TelNumberViewTitle);
                    ImageView imageView3 = (ImageView) view2.findViewById(R.id.SpeakPhoneimageView);
                    // Holder order is title, subtitle, tel, matching the views looked up above.
                    ThreeTextHolder threeTextHolder2 = new ThreeTextHolder(textView3, textView4, textView5);
                    view2.setTag(threeTextHolder2);
                    threeTextHolder = threeTextHolder2;
                } else {
                    ThreeTextHolder threeTextHolder3 = (ThreeTextHolder) view.getTag();
                    view2 = view;
                    threeTextHolder = threeTextHolder3;
                }
                // On tablets the title is held to a third of the screen width (1200 pixels gives
                // 400) and the tel view shows the item's getAddress value. On phones the tel text
                // is set empty on each bind, so a recycled row shows none.
                if (AppState.isTablet) {
                    threeTextHolder.titleView.setWidth(AppState.widthPixels / 3);
                    threeTextHolder.telView.setText(" Tel:" + ((SearchResult) this.items.get(i)).getAddress());
                } else {
                    threeTextHolder.telView.setText("");
                }
                // Items for kind 1 must be SearchResult objects, or these casts throw
                // ClassCastException.
                threeTextHolder.titleView.setText(((SearchResult) this.items.get(i)).getName());
                threeTextHolder.subtitleView.setText(((SearchResult) this.items.get(i)).getHospital());
                return view2;
            default:
                // No holder here: the two text views are found again on every bind.
                if (view == null) {
                    view = this.inflater.inflate(R.layout.simple_outpatient_adapter, (ViewGroup) null);
                }
                TextView textView6 = (TextView) view.findViewById(R.id.WatchTimetextView);
                TextView textView7 = (TextView) view.findViewById(R.id.OpenTimetextView);
                // Items here must be Maps with non-null "time" and "category" values, because
                // toString is called on both. Set on every bind, so recycled rows are current.
                textView6.setText(((Map) this.items.get(i)).get("time").toString());
                textView7.setText(((Map) this.items.get(i)).get("category").toString());
                return view;
        }
    }
}
