/*
 * Supplies one string per row of a result list for a single category, where empty strings mark
 * header rows. Each non-empty row after position 0 shows, while pressed, a shared probability
 * window in the root view. The window is filled with six per-setting values of the item named
 * before " :" in the row text. Those values come from the map returned by
 * Information.getInstance(), looked up under categoryName, and the window hides again on release
 * or cancel. getViewTypeCount and getItemViewType keep the row kinds apart, so recycled views fit
 * the row they are reused for.
 */
package and.pachisuro.settting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Map;

/**
 * 解析結果リストのデータソースおよびタッチイベントを定義するadapter
 */
public class ResultTextAdapter extends ArrayAdapter {
    /**
     * The same array given to the superclass, so index positions match the position passed to
     * getView.
     */
    private String[] items;
    /**
     * Used for every row kind. Inflated rows are cast to TextView, so this layout's root must be a
     * TextView.
     */
    private int rowLayoutResourceId;
    private LayoutInflater inflater;

    /**
     * First-level key into the kakuritu map, such as "通常時".
     */
    private String categoryName;

    public ResultTextAdapter(Context context, int textViewResourceId, String[] objects,
            String _categoryName) {
        super(context, textViewResourceId, objects);
        items = objects;
        rowLayoutResourceId = textViewResourceId;
        // The inflater is fetched once and reused for every inflate.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        categoryName = _categoryName;
    }

    // Header rows, the first row and item rows are kept apart, so a recycled row keeps the text
    // and touch listener of its own kind.
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty string gives 1 at any position, including 0; a non-empty string gives 2 at
        // position 0 and 0 elsewhere. For items {"", "a", "b"}, the types are 1, 0, 0.
        return items[position].length() == 0 ? 1 : position == 0 ? 2 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String s = items[position];

        View v = convertView;

        // An empty row with a recycled view falls into the else branch, which keeps that view as
        // it is; only non-empty rows get their text set below.
        if (s.length() == 0 && v == null) {
            // 項目名行の場合
            v = inflater.inflate(rowLayoutResourceId, parent, false);
        } else {
            if (v == null) {
                v = inflater.inflate(rowLayoutResourceId, parent, false);
                // The listener is added only when a row is freshly inflated and is not the first.
                // A recycled view is of the same kind, so it already has the right listener.
                if (position > 0) {
                    // 押下中は項目の設定別確率ウィンドウを表示する
                    v.setOnTouchListener(new View.OnTouchListener() {

                        public boolean onTouch(final View view, MotionEvent motionEvent) {
                            // On press, the window is filled and shown.
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                Map kakurituMap = Information.getInstance().getKakurituMap();
                                Map kakurituItemMap = (Map) kakurituMap.get(categoryName);

                                String text = ((TextView) view).getText().toString();
                                // The row text must contain " :". Otherwise indexOf returns -1 and
                                // substring throws.
                                int coronIndex = text.indexOf(" :");
                                String itemKey = text.substring(0, coronIndex);

                                // categoryName must key a map in kakurituMap and itemKey an entry
                                // in that map; otherwise this lookup fails.
                                KakurituItem kakurituItem = (KakurituItem) kakurituItemMap
                                        .get(itemKey);

                                // Each array from getKakuritu must have at least six entries,
                                // since indices 0 to 5 are read.
                                String setting1str = null, setting2str = null, setting3str = null, setting4str = null, setting5str = null, setting6str = null;

                                // NORMAL values are denominators, so 399.61 prints as "1/399.61".
                                // Other types print as percentages. Indices 0 to 5 are read, so
                                // each array needs six entries.
                                if (kakurituItem.getType() == KakurituItem.NORMAL) {
                                    setting1str = "1/" + kakurituItem.getKakuritu()[0];
                                    setting2str = "1/" + kakurituItem.getKakuritu()[1];
                                    setting3str = "1/" + kakurituItem.getKakuritu()[2];
                                    setting4str = "1/" + kakurituItem.getKakuritu()[3];
                                    setting5str = "1/" + kakurituItem.getKakuritu()[4];
                                    setting6str = "1/" + kakurituItem.getKakuritu()[5];
                                } else {
                                    setting1str = kakurituItem.getKakuritu()[0] + "%";
                                    setting2str = kakurituItem.getKakuritu()[1] + "%";
                                    setting3str = kakurituItem.getKakuritu()[2] + "%";
                                    setting4str = kakurituItem.getKakuritu()[3] + "%";
                                    setting5str = kakurituItem.getKakuritu()[4] + "%";
                                    setting6str = kakurituItem.getKakuritu()[5] + "%";
                                }

                                // The window is found from the root view, so every row fills and
                                // toggles the same window instance.
                                View kakurituWindowView = view.getRootView().findViewById(
                                        R.id.KakurituWindowLinearLayout);

                                TextView itemNameTextView = (TextView) kakurituWindowView
                                        .findViewById(R.id.ItemNameText);
                                itemNameTextView.setText(itemKey);

                                TextView setting1TextView = (TextView) kakurituWindowView
                                        .findViewById(R.id.Setting1Text);

                                setting1TextView.setText("設定1\u3000" + setting1str);

                                TextView setting2TextView = (TextView) kakurituWindowView
                                        .findViewById(R.id.Setting2Text);

                                setting2TextView.setText("設定2\u3000" + setting2str);

                                TextView setting3TextView = (TextView) kakurituWindowView
                                        .findViewById(R.id.Setting3Text);

                                setting3TextView.setText("設定3\u3000" + setting3str);

                                TextView setting4TextView = (TextView) kakurituWindowView
                                        .findViewById(R.id.Setting4Text);

                                setting4TextView.setText("設定4\u3000" + setting4str);

                                TextView setting5TextView = (TextView) kakurituWindowView
                                        .findViewById(R.id.Setting5Text);

                                setting5TextView.setText("設定5\u3000" + setting5str);

                                TextView setting6TextView = (TextView) kakurituWindowView
                                        .findViewById(R.id.Setting6Text);

                                setting6TextView.setText("設定6\u3000" + setting6str);

                                kakurituWindowView.setVisibility(View.VISIBLE);
                                // bringToFront draws the window above its siblings, so list rows
                                // do not cover it.
                                kakurituWindowView.bringToFront();

                            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                                // ACTION_UP, or ACTION_CANCEL when the list takes the drag, hides
                                // the window. Other actions leave it as it is.
                                view.getRootView().findViewById(R.id.KakurituWindowLinearLayout)
                                        .setVisibility(View.GONE);
                            }

                            // Returning true for every action consumes the gesture, which is what
                            // keeps the row receiving the UP or CANCEL that follows a DOWN.
                            return true;
                        }
                    });
                }
            }
        }

        // Header rows never get text set, so they show what the inflated layout holds.
        if (s.length() != 0) {
            TextView textview = (TextView) v;
            textview.setText(items[position]);
        }

        return v;
    }

}
