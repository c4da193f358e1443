/*
 * Adapter that turns an array of strings into list cells. Each non-empty string becomes a Button
 * labelled with it, and all Buttons share one click listener. Each empty string becomes a blank
 * cell with no listener.
 */
package and.pachisuro.settting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

public class ButtonAdapter extends ArrayAdapter {

    private LayoutInflater inflater;

    private String[] items;

    private int rowLayoutResourceId;

    private View.OnClickListener onClickListener;

    public ButtonAdapter(Context context, int textViewResourceId, String[] objects, View.OnClickListener listener) {
        super(context, textViewResourceId, objects);

        items = objects;
        rowLayoutResourceId = textViewResourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        onClickListener = listener;
    }

    // Blank cells and kana buttons are kept apart, so a recycled cell is always of its own kind.
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getView's branch: empty strings are type 1 (blank layout), others type 0
        // (button layout).
        return items[position].length() == 0 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        String value = items[position];

        // 空文字の項目はボタンのない空白セルにする
        if (value.length() == 0 && view == null) {
            view = inflater.inflate(R.layout.gojuon_rowitem_blank, parent, false);
        } else if (view == null) {
            view = inflater.inflate(R.layout.gojuon_rowitem, parent, false);
            // The listener is attached only when a button cell is first inflated. Recycled cells
            // keep it because the view type keeps blank and button cells apart.
            view.setOnClickListener(onClickListener);
        }

        // Blank cells are skipped because only the button layout is cast to Button; that cast
        // requires the row layout's root to be a Button.
        if (value.length() != 0) {
            ((Button) view).setText(items[position]);
        }

        return view;
    }
}
