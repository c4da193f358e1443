package and.pachisuro.settting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

/**
 * Search by initial: a 50-sound table; pressing a kana lists the kishu filed under it.
 */
public class SearchKishuView extends Activity {

	/** Grid order, five a row; an empty string is a blank cell. */
	private static final String[] GOJUON = {
		"ア", "イ", "ウ", "エ", "オ",
		"カ", "キ", "ク", "ケ", "コ",
		"サ", "シ", "ス", "セ", "ソ",
		"タ", "チ", "ツ", "テ", "ト",
		"ナ", "ニ", "ヌ", "ネ", "ノ",
		"ハ", "ヒ", "フ", "ヘ", "ホ",
		"マ", "ミ", "ム", "メ", "モ",
		"ヤ", "", "ユ", "", "ヨ",
		"ラ", "リ", "ル", "レ", "ロ",
		"ワ", "", "", "", "ヲ",
		"ン", "", "", "", ""
	};

	// This screen stays open, so Main's return button comes back to it.
	private View.OnClickListener gojuonClickListener = new View.OnClickListener() {
		public void onClick(View thisView) {
			Intent intent = new Intent(SearchKishuView.this, Main.class);
			intent.putExtra("searchType", "1");
			intent.putExtra("searchValue", ((Button) thisView).getText().toString());
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_kishu);
		GridView gridView = (GridView) findViewById(R.id.GojuonGridView);
		gridView.setAdapter(new ButtonAdapter(this, R.layout.gojuon_rowitem, GOJUON, gojuonClickListener));
	}
}
