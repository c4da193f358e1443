/*
 * Estimates the likely machine setting from counts held in a data Map and keeps those counts in
 * sync with the input screen. The mode entry, "1" or "3" as set from the radio group, steers every
 * step: which tables get plus/minus listeners, are shown, cleared, read, written or fed into the
 * calculation. The coefficient tables hold six values per row, one per setting, and the
 * constructor turns them into per-category probability maps for display. calc collects parallel
 * lists of game counts, coefficients and hit counts, plus the pre-start BIG+PB/REG history, and
 * runs them through a shared DefaultSettingCalculator. getResult then reads that calculator, so
 * calc must run first.
 */
package and.pachisuro.settting;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 設定計算Viewから
 * Map型のデータを扱うクラス
 * 「猪木機」の設定を計算
 *
 */
public class InokiSettingCalcFromView extends AbstractSettingCalcFromView {
	/**
	 * Shared by calc and getResult: each calc call hands it fresh inputs before computing, and
	 * getResult reads from it afterwards.
	 */
	private DefaultSettingCalculator  defSettingCalc = new DefaultSettingCalculator();

	/**
	 * Row 0 is BIG+PB and row 1 is REG, both as inverse probabilities with one column per setting;
	 * mode 1 calculates from this table alone, and both modes use it for the pre-start history.
	 */
	private Double[][] bigRegKeisu = {
			// [0]BIG+PBの逆確率
			{402d,397d,392d,383d,370d,366d},
			// [1]REGの逆確率
			{669d,643d,607d,585d,555d,520d}
	};
	/**
	 * Indexed [category][item][setting]; the ten categories line up with gameRowIds, but category
	 * 0 spans two item-name rows (weak cherry and the breakdown), so from category 1 on,
	 * inputInfoItemNames3 and mode3TableIds sit one index higher. The constructor keeps categories
	 * 0 and 1 as inverse probabilities and turns the rest into percentages, while calcMode3 uses
	 * every value unconverted.
	 */
	private Double[][][] keisu =  {
			// 通常時
			{
				// [0]弱ﾁｪﾘｰ
				{130d,127d,125d,122d,120d,117d},
							
				// [1]単独青BIG
				{10923d,9362d,8192d,5958d,4096d,3855d},

				// [2]単独REG
				{16384d,10923d,8192d,6554d,4681d,3641d},
				
				// [3]ﾁｬ目+赤REG
				{2979d,6554d,2979d,6554d,2979d,4096d},
				
				// [4]ﾁｬ目+青REG
				{6554d,2979d,6554d,2979d,6554d,4096d},
				
				// [5]弱ｽｲｶ+赤REG
				{5958d,13107d,4369d,9362d,3855d,4369d},
				
				// [6]弱ｽｲｶ+青REG
				{13107d,5041d,9362d,3855d,7282d,4369d},
				
				// [7]弱ﾁｪ+青BIG
				{65536d,32768d,21845d,16384d,13107d,10923d}
			},
			// ART中 ﾊｽﾞﾚ
			{
				{302d,263d,235d,212d,196d,181d},
			},
			
			// 高確ﾁｬﾝｽ役時 ART当選
			{
				{4.444444444444445,4.032258064516129,3.278688524590164,2.512562814070352,2.197802197802198,2d},
			},
			// 低確REG時 闘魂注入1回発生
			{
				{35.3356890459364,20.70393374741201,14.641288433382137,11.325028312570781,10.17293997965412,10.17293997965412},
			},
			// REG中正解1回でのART当選時 ARTｽﾄｯｸ2個以上
			{
				{20.161290322580644,14.22475106685633,10.660980810234541,8.547008547008547,6.578947368421053,5.319148936170213}
			},
			// BIG中名言集1本目
			{
				// [0]静止A
				{1.8181818181818181,1.5625,2.0833333333333335,1.6666666666666667,2.6666666666666665,2.2222222222222223},
				// [1]静止B
				{2.5,3.3333333333333335,2.2222222222222223,3.3333333333333335,2d,2.5},
				// [2]ﾑｰﾋﾞｰ
				{20d,16.666666666666668,14.285714285714286,10d,8d,6.666666666666667},
			},
			// BIG中名言集2本目
			{
				// [0]静止A
				{1.680672268907563,1.6835016835016836,2.2573363431151243,2.272727272727273,2.1052631578947367,2.2222222222222223},
				// [1]静止B
				{2.5,2.5,1.8181818181818181,1.8181818181818181,2d,2d},
				// [2]ﾑｰﾋﾞｰ
				{200d,166.66666666666669,142.85714285714286,100d,40d,20d},
			},
			// BIG中名言集3本目
			{
				// [0]静止A
				{2.1052631578947367,1.7543859649122806,2.4096385542168677,1.7857142857142858,2.816901408450704,2.5},
				// [1]静止B
				{2.5,3.3333333333333335,2.2222222222222223,3.3333333333333335,2d,2.2222222222222223},
				// [2]ﾑｰﾋﾞｰ
				{8d,7.6923076923076925,7.407407407407407,7.142857142857143,6.896551724137931,6.666666666666667},
			},
			// BIG中名言集4本目
			{
				// [0]静止A
				{2.6666666666666665,2.3529411764705883,2.1052631578947367,2.2222222222222223,2.5,2.857142857142857},
				// [1]静止B
				{2d,2.2222222222222223,2.5,2.5,2.2222222222222223,2d},
				// [2]ﾑｰﾋﾞｰ
				{8d,8d,8d,6.666666666666667,6.666666666666667,6.666666666666667},
			},
			// BIG中名言集5本目
			{
				// [0]静止A
				{2.2222222222222223,2.5316455696202533,2.5641025641025643,2.5974025974025974,2.816901408450704,2.3529411764705883},
				// [1]静止B
				{2.5,2.2222222222222223,2.2222222222222223,2.2222222222222223,2.1052631578947367,2.5},
				// [2]ﾑｰﾋﾞｰ
				{6.666666666666667,6.451612903225806,6.25,6.0606060606060606,5.882352941176471,5.714285714285714},
			},
	};
	
	// ゲーム数入力TableRow id
	int[] gameRowIds = {
			R.id.GameNumTableRow, // 通常時
			R.id.ARTGameNumTableRow, // ART中
			R.id.KoukakuChanceGameNumTableRow, // 高確ﾁｬﾝｽ役時
			R.id.TeikakuRegGameNumTableRow, // 低確REG時
			R.id.RegSeikai1GameNumTableRow, // REG中正解1回でのART当選時
			R.id.BigMeigen1GameNumTableRow, // BIG中名言集1本目
			R.id.BigMeigen2GameNumTableRow, // BIG中名言集2本目
			R.id.BigMeigen3GameNumTableRow, // BIG中名言集3本目
			R.id.BigMeigen4GameNumTableRow, // BIG中名言集4本目
			R.id.BigMeigen5GameNumTableRow, // BIG中名言集5本目
	};
	
	// 全モード共通
	int commonTableId = R.id.CommonTableLayout;
	
	// モード1用 Table ID
	int[] mode1TableIds = {
			R.id.NormalTableLayout,		// 通常時
	};
	
	// モード3用 Table ID
	int[] mode3TableIds = {
			R.id.KoyakuTableLayout,		// 通常時
			R.id.DetailBigRegTableLayout,	// 大役・REG 内訳 
			R.id.ARTTableLayout,	 // ART中
			R.id.KoukakuChanceTableLayout,	 // 高確ﾁｬﾝｽ役時
			R.id.TeikakuRegTableLayout,	 // 低確REG時
			R.id.RegSeikakai1TableLayout,	 // REG中正解1回でのART当選時
			R.id.BigMeigen1TableLayout,	 // BIG中名言集1本目
			R.id.BigMeigen2TableLayout,	 // BIG中名言集2本目
			R.id.BigMeigen3TableLayout,	 // BIG中名言集3本目
			R.id.BigMeigen4TableLayout,	 // BIG中名言集4本目
			R.id.BigMeigen5TableLayout,	 // BIG中名言集5本目
	};
	
	// モード1用 通常時 項目名リスト
	// [カテゴリ][項目名のリスト]
	String[][] inputInfoItemNames1={
			{"通常時", "BIG+PB", "REG"},	// 通常時
	};

	// モード3用 共通 項目名リスト
	// [カテゴリ][項目名のリスト]
	String[][] inputInfoItemNames3={
			{"通常時", "弱ﾁｪﾘｰ"},
			{"通常時", "単独青BIG","単独REG","ﾁｬ目+赤REG","ﾁｬ目+青REG","弱ｽｲｶ+赤REG","弱ｽｲｶ+青REG","弱ﾁｪ+青BIG"},
			{"ART中", "ﾊｽﾞﾚ"},
			{"高確ﾁｬﾝｽ役時", "ART当選"},
			{"低確REG時", "闘魂注入1回発生"},
			{"REG中正解1回でのART当選時", "ARTｽﾄｯｸ2個以上"},
			{"BIG中名言集1本目", "静止A(もう1度)", "静止B(ｱﾝﾄﾝ･ｼﾍﾟｼｬﾙ)", "ﾑｰﾋﾞｰ(全部の世界中)"},
			{"BIG中名言集2本目", "静止A(てめえら!強い奴)", "静止B(このまま俺が)", "ﾑｰﾋﾞｰ(最後に世界が)"},
			{"BIG中名言集3本目", "静止A(てめえらの力)", "静止B(どうですか)", "ﾑｰﾋﾞｰ(挑戦でも)"},
			{"BIG中名言集4本目", "静止A(やれるのか)", "静止B(出る前に)", "ﾑｰﾋﾞｰ(誰でも)"},
			{"BIG中名言集5本目", "静止A(修行とは)", "静止B(いつでも俺)", "ﾑｰﾋﾞｰ(やるんなら)"},
	};

	/**
	 * Maps a category name to a Map of item name to KakurituItem for mode 1; 通常時 and 開始前 share one
	 * inner Map, so a change through either key shows through both.
	 */
	private Map kakuritu1;
	/**
	 * Same layout for mode 3: 開始前 plus one entry per keisu category, keyed by the first name in
	 * the matching item-name row.
	 */
	private Map kakuritu3;

	public InokiSettingCalcFromView() {
		kakuritu1 = new HashMap();
		// The second KakurituItem argument (KakurituItem.NORMAL) is the flag the loop below passes
		// for inverse probabilities. Percentage rows pass KakurituItem.PERSENT.
		final int bigRegPos = 0;

		// モード1
		Map kakurituItems11= new HashMap();
		// BIG+REG確率
		kakurituItems11.put("BIG+PB", new KakurituItem(bigRegKeisu[bigRegPos], KakurituItem.NORMAL));
		kakurituItems11.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
		kakuritu1.put(inputInfoItemNames1[bigRegPos][0], kakurituItems11);
		// The 開始前 key serves the pre-start BIG+PB/REG history that initializeLayout labels on
		// screen.
		kakuritu1.put("開始前", kakurituItems11);

		// モード3
		kakuritu3 = new HashMap();
		
		Map kakurituItems31= new HashMap();
		// BIG+REG確率
		kakurituItems31.put("BIG+PB", new KakurituItem(bigRegKeisu[bigRegPos], KakurituItem.NORMAL));
		kakurituItems31.put("REG", new KakurituItem(bigRegKeisu[1], KakurituItem.NORMAL));
		kakuritu3.put("開始前", kakurituItems31);	
		
		// i1 shifts the name row and i2 the item column, mapping keisu[i][j] onto
		// inputInfoItemNames3, which has one more row because the normal category is split in two.
		int i1 = 0;
		int i2 = 0;
		for(int i = 0; i < keisu.length; i++){//カテゴリにループ
			Map kakurituItems= new HashMap();
			// Uses the i1 left from earlier iterations, so category 0 reads row 0, and once i1 is
			// 1, category 1 (ART中) reads row 2.
			String categoryName = inputInfoItemNames3[i + i1][0];
			for(int j = 0; j < keisu[i].length;j++){// 項目にループ
				// Example for category 0: j = 0 reads row 0, column 1 (弱ﾁｪﾘｰ); from j = 1 on, i1 =
				// 1 and i2 = -1, so j = 1 reads row 1, column 1 (単独青BIG), and j = 7 reads row 1,
				// column 7 (弱ﾁｪ+青BIG).
				if (i == 0 && j == 1)  {// 通常時の内訳項目以降は次の項目名リストを使う
					i1 = 1;
					i2 = -1;
				}
				String itemName = inputInfoItemNames3[i + i1][j + 1 + i2];
				// ART中より後のカテゴリは逆確を百分率に変換して登録する
				if (i > 1) {
					// Example: the first movie value of 名言集1本目, 20, is stored as 5.00 with the
					// PERSENT flag.
					kakurituItems.put(itemName,
							new KakurituItem(convertPersentKakuritu(keisu[i][j]), KakurituItem.PERSENT));
				} else {
					kakurituItems.put(itemName,
							new KakurituItem(keisu[i][j], KakurituItem.NORMAL));
				}
			}			
			kakuritu3.put(categoryName, kakurituItems);
			// Reset so the next category's item columns start at j + 1 again; i1 stays 1 for every
			// later category.
			i2=0;
		}
	}


	@Override
	public Map getKakurituMap(Map dataMap) {
		// The mode entry must be present because equals is called on it; any value other than "1"
		// or "3" returns null.
		String gamemode = (String) dataMap.get("mode");
		Map gameModeMap = null;
		if (gamemode.equals("1")) {
			gameModeMap = kakuritu1;
		}  else if(gamemode.equals("3")) {
			gameModeMap = kakuritu3;
		}
		return gameModeMap;
	}

	/**
	 * 逆確率を百分率に変換する。
	 * 
	 * (100.00 / 769) = 0.13
	 * 
	 * @param kakuritu 逆確のままの値を渡すこと！
	 * @return 百分率変換後の値(小数点第2位までに丸められる)
	 */
	private Double[] convertPersentKakuritu(Double[] kakuritu) {
		// Always six slots, one per setting, so the input must hold at most six values; a shorter
		// input leaves trailing nulls.
		Double[] tempKakuritu=new Double[6];
		for(int i=0;i < kakuritu.length;i++){
			// new BigDecimal(double) takes the exact binary value of the quotient before rounding;
			// e.g. 100 / 8 = 12.5 gives 12.50, and 100 / 3 gives 33.33.
			BigDecimal bd1 = new BigDecimal(100d / kakuritu[i]);
			bd1 = bd1.setScale(2, BigDecimal.ROUND_HALF_EVEN);
			tempKakuritu[i] = new Double(bd1.doubleValue());
		}
		return tempKakuritu;
	}
	
	@Override
	public Map setMode(View view, Map dataMap) {
		RadioGroup modeRadioGroup = (RadioGroup) view.findViewById(R.id.ModeRadioGroup);
		int checkedId = modeRadioGroup.getCheckedRadioButtonId();
		// A checked id matching neither button, such as -1 when nothing is checked, leaves the
		// mode entry unchanged.
		if( checkedId == R.id.RadioButtonMode1 ) {
			dataMap.put("mode","1");
		}else if( checkedId == R.id.RadioButtonMode3 ) {
			dataMap.put("mode","3");
		}
		return dataMap;
	}

	/**
	 * 表示されている枚数入力フォームの「＋」「－」を
	 * クリックした際にインクリメントするリスナを設定する。
	 *
	 * @param view
	 * @param gameMode
	 */
	private void setPlusMinusListener(View view, String gameMode) {
		TableLayout tl;

		// 共通
		tl = (TableLayout)view.findViewById(commonTableId);
		// The common table gets its listener in every mode; with a null or unknown mode, nothing
		// else does.
		setPlusListener(tl);

		// 各モード
		if (gameMode != null && gameMode.equals("1")) {
		// モード1
			for(int i=0;i < mode1TableIds.length;i++){
				tl = (TableLayout)view.findViewById(mode1TableIds[i]);
				setPlusListener(tl);
			}
		}

		if (gameMode != null && gameMode.equals("3")) {
		// モード3
			for(int i=0;i < mode3TableIds.length;i++){
				tl = (TableLayout)view.findViewById(mode3TableIds[i]);
				setPlusListener(tl);
			}
		}
	}

	/**
	 * モード3の場合のみ詳細モードのViewを切り替える。
	 *
	 * @param rootView
	 * @param pos モード選択状態(遊技状態)
	 * @param dataMap 設定データMap
	 */
	@Override
	public void switchDetailModeView(View rootView, int pos, Map dataMap) {
		// Needs a mode entry; mode 1 has no detail views, so nothing changes there.
		if (((String) dataMap.get("mode")).equals("3")) {
			switchDetailMode3View(rootView, pos);
		}
	}

	/**
	 * モード3が選択された際に表示する詳細モードのViewを切り替える。
	 *
	 * @param rootView
	 * @param pos モード選択状態(遊技状態)
	 */
	public void switchDetailMode3View(
			View rootView, int pos) {
		// テーブルをすべて非表示にする
		setTableVisibility(rootView, mode1TableIds, View.GONE);
		// Hiding both modes' tables first means only the tables chosen below stay visible,
		// whatever was shown before.
		setTableVisibility(rootView, mode3TableIds, View.GONE);

		// 選択状態に応じて必要なテーブルのみ表示する
		// pos 0が選択された場合は通常時と大役・REG内訳の二つのTableを表示する
		if (pos == 0) {
			// pos 0 is the normal state, whose counts span two tables: the small-role table and
			// the big-hit/REG breakdown at index 1.
			setTableVisibility(rootView,
					new int[]{mode3TableIds[pos], mode3TableIds[pos+1]},
					View.VISIBLE);
		} else {
			// Other positions skip that extra breakdown table, so mode3TableIds is read at pos +
			// 1; e.g. pos 1 (ART中) shows ARTTableLayout at index 2. gameRowIds has no such gap, so
			// setGameTableRow takes pos as is.
			setTableVisibility(rootView,
					new int[]{mode3TableIds[pos + 1]},
					View.VISIBLE);
		}
		// 表示しているゲーム数情報のID指定のみ表示
		setGameTableRow(rootView, pos, gameRowIds);
	}


	/**
	 * モードに応じて入力情報のViewを初期化する。
	 *
	 * @param rootView
	 * @param map 設定データMap
	 */
	@Override
	public void initializeLayout(View rootView, Map map) {
		String gameMode = (String) map.get("mode");
		setPlusMinusListener(rootView, gameMode);
		// The ViewFlipper is looked up from the window's root view rather than from rootView; its
		// current page holds the history labels renamed here.
		ViewFlipper vf = (ViewFlipper)rootView.getRootView().findViewById(R.id.ViewFlipper01);
	    View vfView = vf.getCurrentView();
	    // 総項目名表示リストの開始前項目のビューオブジェクト
	    TextView textRirekiViewBigText = (TextView)vfView.findViewById(R.id.RirekiBigText);
	    TextView textRirekiViewRegText = (TextView)vfView.findViewById(R.id.RirekiRegText);
	    textRirekiViewBigText.setText("開始前BIG+PB");
	    textRirekiViewRegText.setText("開始前REG");
		RadioGroup radiomode = (RadioGroup) rootView.findViewById(R.id.ModeRadioGroup);
		if (gameMode != null && gameMode.equals("1")) {
			// モード1
			setTableVisibility(rootView, mode3TableIds, View.GONE);
			// Mode 1 has no detail states, so the detail spinner is hidden and only the normal
			// game-count row is shown.
			rootView.findViewById(R.id.modeSpinner).setVisibility(View.GONE);
			setTableVisibility(rootView, mode1TableIds, View.VISIBLE);
			setGameTableRow(rootView, 0, gameRowIds);
			radiomode.check(R.id.RadioButtonMode1);


		} else if (gameMode != null && gameMode.equals("3")) {
			// モード3
			Spinner detailModeSpinner = (Spinner)rootView.findViewById(R.id.modeSpinner);
			// The adapter is rebuilt on each call from a resource array; its positions are the pos
			// values switchDetailMode3View accepts, 0 to 9.
			ArrayAdapter<CharSequence> detailModeadapter = ArrayAdapter.createFromResource(
					rootView.getContext(), R.array.InokiMode, R.layout.spinner_rowitem);
			detailModeSpinner.setAdapter(detailModeadapter);
			int detailPos = 0;
			if (map.containsKey("detailMode")) {
				// A stored detailMode must be a numeric string, or parseInt throws
				// NumberFormatException.
				detailPos = Integer.parseInt((String)map.get("detailMode"));
				detailModeSpinner.setSelection(detailPos);
			} else {
				// 後でViewからデータを取ってくるときのために初期値を保存しておく。
				map.put("detailMode", "0");
				detailModeSpinner.setSelection(0);
			}

			detailModeSpinner.setOnItemSelectedListener(detailSpinnerSelectedListener);
			rootView.findViewById(R.id.modeSpinner).setVisibility(View.VISIBLE);
			// The tables are switched here for the restored position as well as through the
			// spinner listener.
			switchDetailMode3View(rootView, detailPos);
			radiomode.check(R.id.RadioButtonMode3);
		}
	}

	/**
	 * 「クリア」ボタンを押下された場合。
	 * 画面に表示されている全ての入力情報及び、実行結果の入力されている
	 * Viewに対して、表示されている値を「空白」にする。
	 *
	 * @param rootView
	 */
	@Override
	public void clearView(View rootView, Map dataMap) {
		// 共通設定
		clearView((TableLayout)rootView.findViewById(R.id.CommonTableLayout));

		// モード1
		for(int i=0;i < mode1TableIds.length;i++){
			// Tables of both modes are cleared whatever the current mode, along with the common
			// table.
			clearView((TableLayout)rootView.findViewById(mode1TableIds[i]));
		}
		// モード3
		for(int i=0;i < mode3TableIds.length;i++){
			clearView((TableLayout)rootView.findViewById(mode3TableIds[i]));
		}
	}


	/**
	 * 設定データをMapにセットする。
	 * 引数のMapにセットし、その参照を返す。
	 *
	 * @param rootView
	 * @param dataMap
	 * @return 設定データのMap
	 */
	@Override
	public Map<String, String> setDataToMap(View rootView, Map dataMap) {
		String gameMode = (String) dataMap.get("mode");
		// 台番号
		TextView disp = (TextView)rootView.findViewById(R.id.daiNumberText);
		// Stored before the mode check, so the machine number is saved even when no mode is set.
		dataMap.put("daiNumber", disp.getText().toString());

		if (gameMode != null && gameMode.equals("1")) {
		// モード設定1の処理
			setGameDataToMap(rootView, new int[]{gameRowIds[0]}, dataMap);

			// Mode 1 reads only the normal game count, gameRowIds[0], because its only table is
			// the normal one.
			for(int i=0;i < mode1TableIds.length;i++){
				TableLayout tl = (TableLayout)rootView.findViewById(mode1TableIds[i]);
				setInputCheckDataToMap(tl, dataMap);
			}
		}

		if (gameMode != null && gameMode.equals("3")) {
			// モード設定3の処理
				setGameDataToMap(rootView, gameRowIds, dataMap);

				// Mode 3 reads all ten game counts and all eleven tables, including those hidden
				// by the current detail selection.
				for(int i=0;i < mode3TableIds.length;i++){
					TableLayout tl = (TableLayout)rootView.findViewById(mode3TableIds[i]);
					setInputCheckDataToMap(tl, dataMap);
				}
		}
		return dataMap;
	}


	/**
	 * 設定データをMapから画面にセットする。
	 *
	 * @param rootView
	 * @param dataMap
	 */
	@Override
	public void setView(View rootView, Map<String, String> dataMap) {
		String gameMode = dataMap.get("mode");
		TextView disp = (TextView)rootView.findViewById(R.id.daiNumberText);
		// Without a daiNumber entry, the field keeps whatever text it already shows.
		if (dataMap.containsKey("daiNumber")) {
			String tempStr = dataMap.get("daiNumber");
			disp.setText(tempStr);
		}

		if (gameMode != null && gameMode.equals("1")) {
		// モード1
			setGameDataViewFromMap(rootView, new int[]{gameRowIds[0]}, dataMap);

			// Mirrors setDataToMap: mode 1 restores only the normal game count and its single
			// table.
			for(int i=0;i < mode1TableIds.length;i++){
				TableLayout tl = (TableLayout)rootView.findViewById(mode1TableIds[i]);
				setInputCheckDataViewFromMap(tl, dataMap);
			}
		}

		if (gameMode != null && gameMode.equals("3")) {
			// モード3
			setGameDataViewFromMap(rootView, gameRowIds, dataMap);

			for(int i=0;i < mode3TableIds.length;i++){
				TableLayout tl = (TableLayout)rootView.findViewById(mode3TableIds[i]);
				setInputCheckDataViewFromMap(tl, dataMap);
			}
		}

	}


	/**
	 * モード1を計算する 各TableLayoutのGridLayoutから入力情報を取得、
	 * あるいは引数からデータを取得し、内部で保持する。 BIG逆確・REG逆確を設定計算する。
	 *
	 * @param dataMap
	 */
	private void calcMode1 (Map<String, String> dataMap) throws InputFaultException { 

		// ゲーム数
		List<Integer> gameNumList = new ArrayList<Integer>();
		// 各設定の確率
		List<Double[]> keisuList = new ArrayList<Double[]>();
		// 各項目の当選回数
		List<Integer> numberList = new ArrayList<Integer>();
		// Shadows the field keisu, because mode 1 works only from the BIG+PB/REG table.
		Double[][] keisu = bigRegKeisu; 
		int i = 0;

		boolean ret = true;

		// カテゴリ名ごとの選択列リスト
		Map tousenMap = new LinkedHashMap();
		// カテゴリ順 フォーマット List<カテゴリ名>
		List tousenCategoryNameList = new ArrayList();

		try {
			// 通常時
			List selectedColumnList = new ArrayList();
			// With i = 0, this reads the normal game row, the mode 1 normal table and its item
			// names, appending to the three parallel lists. It also fills selectedColumnList,
			// whose category is recorded only when the list is non-empty.
			this.setKeisuAndExecCountAndNumber(gameRowIds[i], mode1TableIds[i], dataMap, keisu, keisuList, numberList, gameNumList, null ,inputInfoItemNames1[i],selectedColumnList);
			if (selectedColumnList.size() != 0) {
				tousenMap.put(inputInfoItemNames1[i][0],selectedColumnList);
				tousenCategoryNameList.add(inputInfoItemNames1[i][0]);
			}

			// 未入力チェック
			if (keisuList.size() == 0) {
				// No coefficients collected means nothing was entered; that and unparsable numbers
				// both end in InputFaultException.
				ret = false;
			}
		}catch(NumberFormatException e) {
			ret = false;
		}

		if (!ret) {
			throw new InputFaultException();
		}

		// 開始前のBIG+PB/REG履歴
		try {
			// Appends the pre-start BIG+PB/REG history to the same lists; 2 stands where calcMode3
			// passes the number of entries its normal-state tables produced.
			setRirekiBigRegData(gameNumList,numberList,tousenMap,tousenCategoryNameList,keisuList, bigRegKeisu, dataMap, 2, new String[]{"BIG+PB","REG"});
		}catch(NumberFormatException e) {
			ret = false;
		}

		if (!ret) {
			throw new InputFaultException();
		}

		// 設定計算
		defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
		// The non-empty check above leaves keisuList with at least one entry, so toArray returns
		// exactly its entries with no trailing null, whether it reuses the one-row seed array or
		// allocates a new one.
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{{}}));
		defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));

		// calc must follow all three setters; getTousen here and getResult later read what it
		// computed.
		defSettingCalc.calc();
		BigDecimal[] tousen=defSettingCalc.getTousen();

		// 内部計算部分
		makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList);
		// Only categories that had selected columns are listed, in the order they were first
		// added.
		resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[0]);
	}

	/**
	 * モード3を計算する 各TableLayoutのGridLayoutから入力情報を取得、
	 * あるいは引数からデータを取得し、内部で保持する。
	 *
	 * @param dataMap
	 */
	private void calcMode3 (Map<String, String> dataMap) throws InputFaultException {
		// ゲーム数
		List<Integer> gameNumList = new ArrayList<Integer>();
		// 各設定の確率
		List<Double[]> keisuList = new ArrayList<Double[]>();
		// 各項目の当選回数
		List<Integer> numberList = new ArrayList<Integer>();
		// keisuを項目名リストのカテゴリ単位に分割したもの
		// (通常時は弱ﾁｪﾘｰと内訳の二つに分ける)
		List<Double[][]> keisuListSepMode = new ArrayList<Double[][]>();
		// Regroups keisu to match inputInfoItemNames3 and mode3TableIds one to one: category 0
		// splits into a weak-cherry group and a seven-row breakdown group, giving eleven groups
		// from ten categories. Rows are shared references to the raw values, not the percentages
		// kept in kakuritu3.
		for(int i=0; i < keisu.length;i++){
			int startIndex = 0;
			if (i == 0) {
				Double[][] inputData={keisu[0][0]};
				keisuListSepMode.add(inputData);
				startIndex = 1;
			}
			int keisuCount = keisu[i].length - startIndex;
			// Example: category 0 has eight rows and startIndex 1, giving seven rows; each freshly
			// allocated row is then replaced by a reference to a keisu row.
			Double[][] inputData =new Double[keisuCount][6];

			for(int j = startIndex; j < keisu[i].length; j++){
				inputData[j - startIndex] = keisu[i][j];
			}
			keisuListSepMode.add(inputData);

		}

		int i = 0;
		boolean ret = true;
		int minusCount = 0;

		// カテゴリ名ごとの選択列リスト
		Map tousenMap = new LinkedHashMap();
		// カテゴリ順 フォーマット List<カテゴリ名>
		List tousenCategoryNameList = new ArrayList();

		try {
			for(i=0;i < keisuListSepMode.size();i++){
				List selectedColumnList = new ArrayList();
				// From group 2 on, the game row is gameRowIds[i - 1], because groups 0 and 1 share
				// gameRowIds[0]; e.g. group 2 (ART中) reads ARTGameNumTableRow.
				if (i != 0 && i != 1) {
					this.setKeisuAndExecCountAndNumber(gameRowIds[i-1], mode3TableIds[i], dataMap, keisuListSepMode.get(i), keisuList, numberList, gameNumList, null ,inputInfoItemNames3[i],selectedColumnList);
					if (selectedColumnList.size() != 0) {
						tousenMap.put(inputInfoItemNames3[i][0],selectedColumnList);
						tousenCategoryNameList.add(inputInfoItemNames3[i][0]);
					}
				} else {
					// 通常時の二つのテーブルは同じカテゴリ名にまとめる
					this.setKeisuAndExecCountAndNumber(gameRowIds[0], mode3TableIds[i], dataMap, keisuListSepMode.get(i), keisuList, numberList, gameNumList, null ,inputInfoItemNames3[i],selectedColumnList);
					// Both normal-state groups report under 通常時, so the name enters the order list
					// once; an empty first group leaves the key absent and lets group 1 create it.
					if (tousenMap.containsKey(inputInfoItemNames3[0][0])) {
						// すでに格納されていた場合は既存のリストに追加する
						List tempSelectedColumnList = (List)tousenMap.get(inputInfoItemNames3[0][0]);
						tempSelectedColumnList.addAll(selectedColumnList);
						tousenMap.put(inputInfoItemNames3[0][0],tempSelectedColumnList);
					} else {
						if (selectedColumnList.size() != 0) {
							tousenMap.put(inputInfoItemNames3[0][0],selectedColumnList);
							tousenCategoryNameList.add(inputInfoItemNames3[0][0]);
						}
					}
				}
				// After both normal-state groups, numberList.size() is the count of normal-state
				// entries that setRirekiBigRegData takes.
				if (i == 1) {
					// 通常時カテゴリ分の項目数
					minusCount = numberList.size();
				}
			}

			// 未入力チェック
			if (keisuList.size() == 0) {
				ret = false;
			}
		}catch(NumberFormatException e) {
			ret = false;
		}

		if (!ret) {
			throw new InputFaultException();
		}

		// 開始前のBIG+PB/REG履歴
		try {
			setRirekiBigRegData(gameNumList,numberList,tousenMap,tousenCategoryNameList,keisuList, bigRegKeisu, dataMap, minusCount, new String[]{"BIG+PB","REG"});
		}catch(NumberFormatException e) {
			ret = false;
		}

		if (!ret) {
			throw new InputFaultException();
		}

		// 設定計算
		defSettingCalc.setExecCount(gameNumList.toArray(new Integer[0]));
		// As in calcMode1, the non-empty check ensures toArray yields exactly keisuList's entries.
		defSettingCalc.setKeisu(keisuList.toArray(new Double[][]{{}}));
		defSettingCalc.setOccurCount(numberList.toArray(new Integer[0]));

		defSettingCalc.calc();
		BigDecimal[] tousen=defSettingCalc.getTousen();

		// 内部計算部分
		makeTousenMap(gameNumList, numberList, tousenMap, tousen, tousenCategoryNameList,null, null);
		resultInfoCategoryNames = (String[])tousenCategoryNameList.toArray(new String[0]);
	}
	
	/**
	 * モードに応じて設定を計算する。
	 *
	 * @param dataMap
	 */
	@Override
	public void calc (Map<String, String> dataMap) throws InputFaultException {
		String gameMode = dataMap.get("mode");

		// A missing or unrecognized mode runs neither calculation and throws nothing.
		if (gameMode != null && gameMode.equals("1")) {
		// モード1
			calcMode1(dataMap);
		}

		if (gameMode != null && gameMode.equals("3")) {
		// モード3
			calcMode3(dataMap);
		}
	}

	@Override
	public BigDecimal[] getResult(){
		// Delegates to the shared calculator, so it reflects whichever calc call last reached
		// defSettingCalc.calc().
		return defSettingCalc.getResult();
	}
}
