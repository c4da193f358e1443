/*
 * Shows the six setting percentages passed in the launching Intent and marks the highest and
 * lowest rows with their own backgrounds. When input details are attached, it also lists them by
 * category beneath the table. Everything is built once in onCreate. Afterwards only two buttons
 * respond, and each ends the screen with its own result code so the calling activity can tell
 * whether to go back to the top or to the input screen.
 */
package and.pachisuro.settting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class SettingCalcResultView extends Activity{
	/**
	 * TOPボタンクリックリスナー
	 */
	private OnClickListener toTopClickListener = new OnClickListener() {
		public void onClick(View v) {
			// The Intent carries no extras; it only gives the caller's onActivityResult a data
			// object along with the code.
			Intent intent = new Intent();
			//TOPに戻る(1)
			SettingCalcResultView.this.setResult(1, intent);
			SettingCalcResultView.this.finish();
		}
	};
	
	/**
	 * 設定入力ボタンクリックリスナー
	 */
	private OnClickListener inputClickListener = new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			//入力画面に戻る(2)
			SettingCalcResultView.this.setResult(2, intent);
			SettingCalcResultView.this.finish();
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_calc_result);
		TextView kishuNameView = (TextView) findViewById(R.id.kishuNameView);
		kishuNameView.setText(Information.getInstance().getSelectedKishuView());
		// The array must hold at least six numeric strings, one per setting in order 1 to 6. Fewer
		// entries throw ArrayIndexOutOfBoundsException below, and a non-number throws
		// NumberFormatException when the rows are compared.
		String[] calcResult = getIntent().getStringArrayExtra("calcResult");
		TextView setting1View = (TextView) findViewById(R.id.setting1ValText);
		TextView setting2View = (TextView) findViewById(R.id.setting2ValText);
		TextView setting3View = (TextView) findViewById(R.id.setting3ValText);
		TextView setting4View = (TextView) findViewById(R.id.setting4ValText);
		TextView setting5View = (TextView) findViewById(R.id.setting5ValText);
		TextView setting6View = (TextView) findViewById(R.id.setting6ValText);
		// Values are shown as given, with two leading spaces and a percent sign, so 12.5 becomes "
		// 12.5%".
		setting1View.setText("  "+calcResult[0]+"%");
		setting2View.setText("  "+calcResult[1]+"%");
		setting3View.setText("  "+calcResult[2]+"%");
		setting4View.setText("  "+calcResult[3]+"%");
		setting5View.setText("  "+calcResult[4]+"%");
		setting6View.setText("  "+calcResult[5]+"%");
		
		int maxIndex = 0;
		int minIndex= 0;
		// 一番設定が高い所に色を付ける
		for(int i=0; i<6; i++){
			boolean ret = true;
			for(int j=0; j<6; j++){
				if(Double.parseDouble(calcResult[i]) < Double.parseDouble(calcResult[j])){
					ret = false;
					break;
				}

			}
			if(ret){
				maxIndex = i;
				break;
			}
		}
		// Rows 1 and 6 use top and bottom variants of the background, and the middle rows share
		// one.
		switch(maxIndex){
		case 0:
			findViewById(R.id.TableRow01).setBackgroundResource(R.drawable.max_setting_background_top);
			break;
		case 1:
			findViewById(R.id.TableRow02).setBackgroundResource(R.drawable.max_setting_background_middle);
			break;
		case 2:
			findViewById(R.id.TableRow03).setBackgroundResource(R.drawable.max_setting_background_middle);
			break;
		case 3:
			findViewById(R.id.TableRow04).setBackgroundResource(R.drawable.max_setting_background_middle);
			break;
		case 4:
			findViewById(R.id.TableRow05).setBackgroundResource(R.drawable.max_setting_background_middle);
			break;
		case 5:
			findViewById(R.id.TableRow06).setBackgroundResource(R.drawable.max_setting_background_bottom);
			break;
		}
		
		// 一番設定が低い所に色を付ける
		for(int i=0; i<6; i++){
			boolean ret = true;
			for(int j=0; j<6; j++){
				if(Double.parseDouble(calcResult[i]) > Double.parseDouble(calcResult[j])){
					ret = false;
					break;
				}

			}
			if(ret){
				minIndex = i;
				break;
			}
		}
		switch(minIndex){
		case 0:
			findViewById(R.id.TableRow01).setBackgroundResource(R.drawable.min_setting_background_top);
			break;
		case 1:
			findViewById(R.id.TableRow02).setBackgroundResource(R.drawable.min_setting_background_middle);
			break;
		case 2:
			findViewById(R.id.TableRow03).setBackgroundResource(R.drawable.min_setting_background_middle);
			break;
		case 3:
			findViewById(R.id.TableRow04).setBackgroundResource(R.drawable.min_setting_background_middle);
			break;
		case 4:
			findViewById(R.id.TableRow05).setBackgroundResource(R.drawable.min_setting_background_middle);
			break;
		case 5:
			findViewById(R.id.TableRow06).setBackgroundResource(R.drawable.min_setting_background_bottom);
			break;
		}

		
		// Only the input and top buttons get listeners; these five are disabled so they cannot be
		// pressed.
		Button addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setEnabled(false);
		
		Button prevBtn = (Button) findViewById(R.id.prevBtn);
		prevBtn.setEnabled(false);
		
		Button nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn.setEnabled(false);
		
		Button deleteBtn = (Button) findViewById(R.id.deleteBtn);
		deleteBtn.setEnabled(false);
		
		Button calcBtn = (Button) findViewById(R.id.calcBtn);
		calcBtn.setEnabled(false);
		
		Button inputBtn = (Button) findViewById(R.id.inputBtn);
		inputBtn.setOnClickListener(inputClickListener);
		
		Button toTopBtn = (Button) findViewById(R.id.toTopBtn);
		toTopBtn.setOnClickListener(toTopClickListener);

		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout10);
		// The input breakdown is optional. When it is present, the category-name array must also
		// be passed, because its order sets the order of the sections and each name is a key into
		// the map.
		if(getIntent().getSerializableExtra("resultInputInfo") != null){
			Map resultInputInfoMap = (Map) getIntent().getSerializableExtra("resultInputInfo");
			String[] resultInputInfoCategoryNames = (String[]) getIntent().getSerializableExtra("resultInputInfoCategoryNames");
			

			// Height accumulates across all categories at 22 per heading plus 24 per entry, so two
			// categories with 3 and 1 entries give 22+72+22+24 = 140.
			int layoutHeight = 0;
			for(int i=0; i<resultInputInfoCategoryNames.length; i++){
				// 項目名の高さの分を追加（1項目22px）
				layoutHeight += 22;
				String key = resultInputInfoCategoryNames[i];
				
				LayoutInflater inflater = getLayoutInflater();
				View v = inflater.inflate(R.layout.result_input_info, null);
				
				TextView categoryTextView = (TextView)v.findViewById(R.id.categoryText);
				categoryTextView.setText(key);
				

				ListView calcItemList = (ListView)v.findViewById(R.id.calcItemList);
				// 開始前の項目には背景画像を設定する
				if(key.equals("開始前")){
					calcItemList.setBackgroundResource(R.drawable.rireki_backgroud);
				}
				// Each category name must be in the map with a list of strings; a missing key
				// gives null and size() then throws.
				List inputInfoList = (List)resultInputInfoMap.get(key);
				String[] items = new String[inputInfoList.size()];
				for(int j=0; j<inputInfoList.size(); j++){
					// 項目の高さの分を追加(1項目24px)
					layoutHeight += 24;
					
					items[j] = (String) inputInfoList.get(j);
				}
				
				ResultTextAdapter adapter = new ResultTextAdapter(this,R.layout.kakuritu_rowitem, items, key);
	    		// リストビューに表示する項目とデータを関連付ける
	    		calcItemList.setAdapter(adapter);
	            
				// The container height is reset on every pass so it already fits the sections
				// added so far.
				ViewGroup.LayoutParams param = layout.getLayoutParams();
				// 適切な高さを計算し、新しいLayout分の高さを追加する
				param.height = layoutHeight;
				layout.setLayoutParams(param);
				layout.addView(v);

			}
			

			// viewの高さを指定する
			ViewGroup.LayoutParams param = layout.getLayoutParams();
			// 適切な高さを計算し、新しいLayout分の高さを追加する
			param.height = layoutHeight;
			layout.setLayoutParams(param);

			

		}
	}
}
