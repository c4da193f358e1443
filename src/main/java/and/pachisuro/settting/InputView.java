/*
 * An Android activity for entering data over several numbered pages, where each page is one
 * Map<String, String> in the list held by the Information singleton. The pages are shown through a
 * ViewFlipper whose children are reused as the page changes. Every page change first copies the
 * visible fields into the current page's map (setViewToInformation), then flips the ViewFlipper,
 * then redraws the target page from its map (setViewForPaging). Reading and writing the widgets is
 * left to the SettingCalcFromView instance chosen by the layout id from KishuLayoutFactory, while
 * this activity tracks page numbers in Information. The calc button saves the page, runs the
 * calculation and opens the result screen for a result.
 */
package and.pachisuro.settting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputView extends Activity {

	/**
	 * X position recorded on ACTION_DOWN by scrollTouchListener and compared on ACTION_UP; a
	 * single field is shared by every view that listener is attached to.
	 */
	private float startX;

	// 初期表示
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// レイアウトファイルを読み込む
		int layout = KishuLayoutFactory.getInstance().getLayout();

		// レイアウトを設定
		setContentView(layout);

		TextView kishuNameView = (TextView) findViewById(R.id.kishuNameView);
		kishuNameView.setText(Information.getInstance().getSelectedKishuView());

		// 計算ボタン
		Button calcBtn = (Button) findViewById(R.id.calcBtn);
		calcBtn.setOnClickListener(calcOnClickListener);
		// 入力ボタン
		Button inputBtn = (Button) findViewById(R.id.inputBtn);
		// The input button is disabled and gets no listener in this activity.
		inputBtn.setEnabled(false);
		// 前ページボタン
		Button prevBtn = (Button) findViewById(R.id.prevBtn);
		prevBtn.setOnClickListener(prevClickListener);
		// 次ページボタン
		Button nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(nextClickListener);
		// 追加ボタン
		Button addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(addOnClickListener);
		// 削除ボタン
		Button deleteBtn = (Button) findViewById(R.id.deleteBtn);
		deleteBtn.setOnClickListener(deleteClickListener);
		// トップに戻るボタン
		Button toTopBtn = (Button) findViewById(R.id.toTopBtn);
		toTopBtn.setOnClickListener(toTopClickListener);
		// ページ表示
		TextView pageView = (TextView) findViewById(R.id.pageView);

		// Informationクラスのデータをクリア
		Information.getInstance().clearPageAndData();
		// Informationクラスからデータの入ったListを取得
		List<Map<String, String>> dataList = Information.getInstance()
				.getDataList();
		// If the list holds no page, a first page is seeded with mode "1" and countMode "+1", so
		// that setViewForPaging's dataList.get(nowPage - 1) has an entry to read;
		// addOnClickListener uses the same defaults for new pages.
		if (dataList.size() < 1) {
			// Listに入っているデータ数が0になっている場合は、1ページ目用にデータを設定
			Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("mode", "1");
			dataMap.put("countMode", "+1");
			dataList.add(dataMap);
		}

		// ViewFlipperを取得
		ViewFlipper vf = (ViewFlipper) pageView.getRootView().findViewById(
				R.id.ViewFlipper01);

		// ChildLayouytからモード変更ラジオボタンを取得
		RadioGroup modeRadioGroup = (RadioGroup) vf.findViewById(
				R.id.firstlayout).findViewById(R.id.ModeRadioGroup);
		// Both flipper children get the same mode listener; findViewById returns null when a child
		// has no ModeRadioGroup, so the check skips that child.
		if (modeRadioGroup != null) {
			modeRadioGroup.setOnCheckedChangeListener(radioCheckedChangeListener);
		}

		// ChildLayouytからモード変更ラジオボタンを取得
		modeRadioGroup = (RadioGroup) vf.findViewById(R.id.secondlayout)
				.findViewById(R.id.ModeRadioGroup);
		if (modeRadioGroup != null) {
			modeRadioGroup.setOnCheckedChangeListener(radioCheckedChangeListener);
		}
		// ページ表示
		setViewForPaging(pageView.getRootView(), Information.getInstance()
				.getNowPage(), Information.getInstance().getPage());

		// Swipes are caught both on the outer layout and on the flipper child now shown;
		// setViewForPaging and the page handlers reattach the listener to whichever child becomes
		// current.
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		// レイアウトにリスナを設置
		relativeLayout.setOnTouchListener(scrollTouchListener);
		vf.getCurrentView().setOnTouchListener(scrollTouchListener);

		// カウントモード変更ボタン
		TextView minus100TextView = (TextView) findViewById(R.id.minus100Text);
		TextView minus10TextView = (TextView) findViewById(R.id.minus10Text);
		TextView minus1TextView = (TextView) findViewById(R.id.minus1Text);
		// All six count labels share countClickListener, which stores the tapped label's own text
		// as the page's countMode, so each label's text must be one of "-100", "-10", "-1", "+1",
		// "+10" or "+100" for it to be highlighted.
		TextView plus1TextView = (TextView) findViewById(R.id.plus1Text);
		TextView plus10TextView = (TextView) findViewById(R.id.plus10Text);
		TextView plus100TextView = (TextView) findViewById(R.id.plus100Text);
		// リスナの登録
		minus100TextView.setOnClickListener(countClickListener);
		minus10TextView.setOnClickListener(countClickListener);
		minus1TextView.setOnClickListener(countClickListener);
		plus1TextView.setOnClickListener(countClickListener);
		plus10TextView.setOnClickListener(countClickListener);
		plus100TextView.setOnClickListener(countClickListener);

		// 履歴メニューボタン
		TextView rirekiMenuTextView = (TextView) findViewById(R.id.rirekiMenuText);
		rirekiMenuTextView.setOnClickListener(rirekiMenuClickListener);
		// 履歴ウィンドウを閉じるボタン
		Button closeRirekiWinBtn = (Button) findViewById(R.id.closeRirekiWinBtn);
		closeRirekiWinBtn.setOnClickListener(closeRirekiMenuClickListener);
		// 履歴を表示するチェックボックス
		CheckBox rirekiViewCheck = (CheckBox) findViewById(R.id.rirekiViewCheck);
		rirekiViewCheck.setOnCheckedChangeListener(rirekiViewCheckedChangeListener);
		// 履歴を使うチェックボックス
		CheckBox useRirekiCheck = (CheckBox) findViewById(R.id.useRirekiCheck);
		useRirekiCheck.setOnCheckedChangeListener(useRirekiCheckedChangeListener);
		
	}

	/**
	 * カウントmodeを初期化します
	 * @param v
	 */
	private void initializeCountMode(View v, Map dataMap){
		
		// A missing countMode is written into the page map itself as "+1", so countClickListener
		// later finds a value to compare.
		if (!dataMap.containsKey("countMode")) {
			dataMap.put("countMode", "+1");
		}

		String countMode = (String) dataMap.get("countMode");
		
		// 背景を全解除
		v.getRootView().findViewById(R.id.minus100Text).setBackgroundResource(R.drawable.count_setting_left);
		// All six labels are first reset to their unselected backgrounds through the root view, so
		// only the page's own mode stays highlighted after a page change; callers pass a root
		// view, so the lookups below find the same labels.
		v.getRootView().findViewById(R.id.minus10Text).setBackgroundResource(R.drawable.count_setting_middle_line);
		v.getRootView().findViewById(R.id.minus1Text).setBackgroundResource(R.drawable.count_setting_middle_line);
		v.getRootView().findViewById(R.id.plus1Text).setBackgroundResource(R.drawable.count_setting_middle_line);
		v.getRootView().findViewById(R.id.plus10Text).setBackgroundResource(R.drawable.count_setting_middle_line);
		v.getRootView().findViewById(R.id.plus100Text).setBackgroundResource(R.drawable.count_setting_right);
		
		// 対象の物だけBGを変更
		if (countMode.equals("-100")) {
			// A countMode outside the six known values leaves every label unselected.
			v.findViewById(R.id.minus100Text).setBackgroundResource(R.drawable.on_count_setting_left);
		} else if (countMode.equals("-10")) {
			v.findViewById(R.id.minus10Text).setBackgroundResource(R.drawable.on_count_setting_middle_line);
		} else if (countMode.equals("-1")) {
			v.findViewById(R.id.minus1Text).setBackgroundResource(R.drawable.on_count_setting_middle_line);
		} else if (countMode.equals("+1")) {
			v.findViewById(R.id.plus1Text).setBackgroundResource(R.drawable.on_count_setting_middle_line);
		} else if (countMode.equals("+10")) {
			v.findViewById(R.id.plus10Text).setBackgroundResource(R.drawable.on_count_setting_middle_line);
		} else if (countMode.equals("+100")) {
			v.findViewById(R.id.plus100Text).setBackgroundResource(R.drawable.on_count_setting_right);
		}
	}
	
	/**
	 * ページングの表示を行います
	 * 
	 * @param view
	 *            Viewオブジェクト
	 * @param nowPage
	 *            表示するページ
	 * @param page
	 *            最大ページ
	 */
	private void setViewForPaging(View view, int nowPage, int page) {
		
		Button nextBtn = (Button) view.findViewById(R.id.nextBtn);
		Button prevBtn = (Button) view.findViewById(R.id.prevBtn);
		// The delete button is enabled only when more than one page exists, so deleting can never
		// empty the page list.
		Button deleteBtn = (Button) view.findViewById(R.id.deleteBtn);
		// 最大ページ１（１ページ目）の場合は、削除ボタンを非アクティブ化
		if (page == 1) {
			deleteBtn.setEnabled(false);
		} else {
			deleteBtn.setEnabled(true);
		}

		// 画面上のページ表示を変化させる
		TextView pageView = (TextView) view.findViewById(R.id.pageView);
		// Shows, for example, "2 / 3" for the second of three pages; nowPage and page are then
		// stored in Information, where every handler reads them back and indexes the list with
		// nowPage - 1.
		pageView.setText(nowPage + " / " + page);
		// ページ情報をInformationクラスに保存
		Information.getInstance().setPage(page);
		Information.getInstance().setNowPage(nowPage);

		// 計算のインスタンスを取得
		SettingCalcFromView settingCalcFromView = SettingCalcFromViewFactory
				.getInstance().get(
						KishuLayoutFactory.getInstance().getLayout());
		// Informationクラスからデータの入ったListを取得
		List<Map<String, String>> dataList = Information.getInstance()
				.getDataList();
		// Pages are 1-based and list indexes 0-based, so page 2 reads index 1; a nowPage outside
		// 1..dataList.size() throws IndexOutOfBoundsException.
		Map<String, String> dataMap = dataList.get(nowPage - 1);

		// ViewFlipperを取得
		ViewFlipper vf = (ViewFlipper) view.findViewById(R.id.ViewFlipper01);
		
		vf.getCurrentView().setOnTouchListener(scrollTouchListener);
		// レイアウトを初期化
		settingCalcFromView.initializeLayout(vf.getCurrentView(), dataMap);
		// 履歴用、加算リスナを設置
		settingCalcFromView.setPlusListener((TableLayout)vf.getCurrentView().findViewById(R.id.RirekiInputTableLayout));
		
		// 今の表記を全クリア
		settingCalcFromView.clearView(vf.getCurrentView(), dataMap);
		// データをセット
		settingCalcFromView.setView(vf.getCurrentView(), dataMap);
		
		// The RirekiBigReg area is reset and refilled from the same map after the main fields,
		// because the flipper child being drawn may still hold another page's entries.
		settingCalcFromView.clearRirekiBigRegView(vf.getCurrentView());
		settingCalcFromView.setRirekiBigRegDataViewFromMap(vf.getCurrentView(), dataMap);

		initializeCountMode(view, dataMap);
		
		String mode = dataMap.get("mode");
		// Mode "1" hides the history window; any other value, or no mode at all, shows it.
		if (mode != null && mode.equals("1")) {
			settingCalcFromView.inVisibleRirekiWindow(vf.getRootView());
		} else {
			settingCalcFromView.visibleRirekiWindow(vf.getRootView());
		}

	}

	/**
	 * ページごとに入力された値をInformationクラスのデータうリストに保存します
	 * 
	 * @param view
	 *            Viewオブジェクト
	 * @param nowPage
	 *            保存するページ
	 */
	private void setViewToInformation(View view, int nowPage) {

		// 計算のインスタンスを取得
		SettingCalcFromView settingCalcFromView = SettingCalcFromViewFactory
				.getInstance().get(
						KishuLayoutFactory.getInstance().getLayout());
		// ViewFlipperを取得
		ViewFlipper vf = (ViewFlipper) view.findViewById(R.id.ViewFlipper01);

		// Informationクラスからデータの入ったListを取得
		List<Map<String, String>> dataList = Information.getInstance()
				.getDataList();
		// 入力された値をListのオブジェクトにコピー
		Map<String, String> dataMap = dataList.get(nowPage - 1);
		// setDataToMap's return value replaces the local map, and it is this returned map that is
		// written back at the same index, so the list keeps whatever object the calculator hands
		// back.
		dataMap = settingCalcFromView.setDataToMap(vf.getCurrentView(),
				dataMap);

		vf.getCurrentView().setOnTouchListener(scrollTouchListener);

		dataMap = settingCalcFromView.setRirekiBigRegDataToMap(vf.getCurrentView(), dataMap);
		
		// The page's slot is overwritten in place, so page numbering and list order stay the same.
		dataList.set(nowPage - 1, dataMap);

	}

	/**
	 * 前のページへ戻る処理を行います
	 * 
	 * @param view
	 */
	private void prev(View view) {

		// 現在のページ数を取得
		int nowPage = Information.getInstance().getNowPage();
		// 今の画面のデータを保存
		setViewToInformation(view.getRootView(), nowPage);
		
		// アニメーション設定
		ViewFlipper vf = (ViewFlipper) view.getRootView().findViewById(
				R.id.ViewFlipper01);
		// The current page was saved before the flip, because after showPrevious getCurrentView
		// returns the other child and the entered values would no longer be reachable.
		vf.setInAnimation(AnimationUtils.loadAnimation(view.getContext(),
				R.anim.push_right_out));
		vf.setOutAnimation(AnimationUtils.loadAnimation(view.getContext(),
				R.anim.push_right_in));
		vf.showPrevious();

		// 画面データ更新
		if (nowPage == 1) {
			// Going back from page 1 wraps to the last page: with 3 pages, page 1 leads to page 3;
			// with a single page nowPage stays 1 while the flipper still changes child.
			nowPage = Information.getInstance().getPage();
		} else {
			nowPage = nowPage - 1;
		}

		setViewForPaging(view.getRootView(), nowPage, Information.getInstance()
				.getPage());
	}

	/**
	 * 次のページへ進む処理を行います
	 * 
	 * @param view
	 */
	private void next(View view) {

		// 現在のページ数を取得
		int nowPage = Information.getInstance().getNowPage();
		// 今の画面のデータを保存
		setViewToInformation(view.getRootView(), nowPage);

		// アニメーション設定
		ViewFlipper vf = (ViewFlipper) view.getRootView().findViewById(
				R.id.ViewFlipper01);
		// As in prev, the page is saved before showNext so the values are read from the child that
		// holds them.
		vf.setInAnimation(AnimationUtils.loadAnimation(view.getContext(),
				R.anim.push_left_in));
		vf.setOutAnimation(AnimationUtils.loadAnimation(view.getContext(),
				R.anim.push_left_out));
		vf.showNext();

		// 画面データ更新
		if (nowPage == Information.getInstance().getPage()) {
			// Going forward from the last page wraps to page 1: with 3 pages, page 3 leads to page
			// 1.
			nowPage = 1;
		} else {
			nowPage = nowPage + 1;
		}
		setViewForPaging(view.getRootView(), nowPage, Information.getInstance()
				.getPage());
	}

	// スクロールリスナ
	private View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {

			// The event's view is passed to next and prev, which work from its root view, so the
			// swipe works on whichever view caught it.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // タッチ開始
				startX = event.getX();
				break;
			case MotionEvent.ACTION_UP: // タッチ終了
				// A swipe must travel more than 10 pixels: down at x=200 and up at x=150 gives 190
				// > 150 and moves to the next page, up at x=205 changes nothing; the two tests
				// cannot both hold.
				float currentX = event.getX();
				// 右から左へ
				if (startX - 10 > currentX)
					next(view);
				// 左から右へ
				if (startX + 10 < currentX)
					prev(view);
				break;
			}
			// Returning true consumes every event, including ACTION_DOWN, which is what lets this
			// listener receive the matching ACTION_UP.
			return true;
		}

	};

	// トップに戻るボタンリスナ
	private View.OnClickListener toTopClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Main is started on top without finishing this activity.
			Intent intent = new Intent(InputView.this, Main.class);
			startActivity(intent);
		}
	};

	// 前ページボタンのリスナ
	private View.OnClickListener prevClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			prev(view);
		}
	};

	// 次ページボタンのリスナ
	private View.OnClickListener nextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			next(view);
		}
	};

	// 削除ボタンのリスナ
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// 最大ページ数を取得
			int page = Information.getInstance().getPage();
			// 現在ページを取得
			int nowPage = Information.getInstance().getNowPage();
			// データを取得
			List<Map<String, String>> dataList = Information.getInstance()
					.getDataList();

			// 現在ページのデータ削除　
			dataList.remove(nowPage - 1);
			// 最大ページ数。現在ページを１引く
			page = page - 1;
			// The current page's map is removed without saving its fields; the page before it is
			// shown, except when page 1 is deleted, where the old page 2 moves into slot 1. With 3
			// pages, deleting page 2 shows page 1 of 2, and deleting page 1 shows the former page
			// 2 as page 1 of 2.
			if (nowPage != 1) {
				nowPage = nowPage - 1;
			}
			
			// ViewFlipperを取得
			ViewFlipper vf = (ViewFlipper) view.getRootView().findViewById(
					R.id.ViewFlipper01);
			vf.setInAnimation(AnimationUtils.loadAnimation(view.getContext(),
					R.anim.push_up_in));
			vf.setOutAnimation(AnimationUtils.loadAnimation(view.getContext(),
					R.anim.push_up_out));
			vf.showNext();

			// setViewForPaging receives the reduced count and stores it in Information, so the new
			// total takes effect there.
			setViewForPaging(view.getRootView(), nowPage, page);
		}
	};

	// 表追加ボタンリスナ
	private View.OnClickListener addOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// 最大ページ数を取得
			int page = Information.getInstance().getPage();
			// ViewFlipperを取得
			ViewFlipper vf = (ViewFlipper) view.getRootView().findViewById(
					R.id.ViewFlipper01);

			// 計算のインスタンスを取得
			SettingCalcFromView settingCalcFromView = SettingCalcFromViewFactory
					.getInstance().get(
							KishuLayoutFactory.getInstance().getLayout());
			// 現在ページを取得
			int nowPage = Information.getInstance().getNowPage();
			// Listに保持されたデータを取得
			List<Map<String, String>> dataList = Information.getInstance()
					.getDataList();
			// The page being left is saved into its map and its widgets and RirekiBigReg area are
			// cleared before the flip, so the reused child does not carry them into the new page.
			Map<String, String> dataMap = dataList.get(nowPage - 1);
			dataMap = settingCalcFromView.setDataToMap(vf.getCurrentView(),
					dataMap);
			// 今の表記を全クリア
			settingCalcFromView.clearView(vf.getCurrentView(), dataMap);
			
			dataMap = settingCalcFromView.setRirekiBigRegDataToMap(vf.getCurrentView(), dataMap);
			settingCalcFromView.clearRirekiBigRegView(vf.getCurrentView());
			
			// 変更されたデータをリストに戻す
			dataList.set(nowPage - 1, dataMap);

			// 表を増やす
			page = page + 1;

			// The new page is always appended at the end and becomes current whatever page was
			// shown: adding while on page 1 of 3 gives page 4 of 4.
			Information.getInstance().setPage(page);
			Information.getInstance().setNowPage(page);

			// 新しいデータをListに追加
			Map<String, String> dataMap2 = new HashMap<String, String>();
			// 通常モードを設定
			dataMap2.put("mode", "1");
			// +1
			dataMap2.put("countMode", "+1");
			// The map must be appended before setViewForPaging reads index page - 1; appending at
			// the end keeps the list index equal to page number minus 1.
			dataList.add(dataMap2);

			vf.setInAnimation(AnimationUtils.loadAnimation(view.getContext(),
					R.anim.push_left_in));
			vf.setOutAnimation(AnimationUtils.loadAnimation(view.getContext(),
					R.anim.push_left_out));
			vf.showNext();

			// 画面の再描画
			setViewForPaging(view.getRootView(), page, page);
			vf.getCurrentView().setOnTouchListener(scrollTouchListener);

			// The freshly shown child is cleared once more, against the new page's default map.
			settingCalcFromView.clearView(vf.getCurrentView(), dataMap2);
		}
	};

	// 計算ボタンリスナ
	private View.OnClickListener calcOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// ViewFlipperを取得
			ViewFlipper vf = (ViewFlipper) view.getRootView().findViewById(
					R.id.ViewFlipper01);
			SettingCalcFromView settingCalcFromView = SettingCalcFromViewFactory
					.getInstance().get(
							KishuLayoutFactory.getInstance().getLayout());
			// 現在ページを取得
			int nowPage = Information.getInstance().getNowPage();
			// Listに保持されたデータを取得
			List<Map<String, String>> dataList = Information.getInstance()
					.getDataList();
			// The visible fields and RirekiBigReg entries are copied into the page's map first, so
			// the calculation uses what is on screen and the input survives a page change.
			Map<String, String> dataMap = dataList.get(nowPage - 1);
			dataMap = settingCalcFromView.setDataToMap(vf.getCurrentView(),
					dataMap);
			
			dataMap = settingCalcFromView.setRirekiBigRegDataToMap(vf.getCurrentView(), dataMap);
			
			// 変更されたデータをリストに戻す
			dataList.set(nowPage - 1, dataMap);
			
			// An InputFaultException from calc shows an error dialog and stays on this page
			// without opening the results.
			try {
				// 計算処理を行う
				settingCalcFromView.calc(dataMap);
			} catch (InputFaultException e) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(view
						.getContext());
				dialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.setTitle("データ入力エラー");
				dialog.setMessage("データが正常に入力されていません");
				dialog.create().show();
				return;
			} catch (Exception e) {
				// Any other failure leaves no result to show, so the result screen is not opened.
				e.printStackTrace();
				return;
			}

			// 結果表示画面の呼び出し
			Intent intent = new Intent(InputView.this, SettingCalcResultView.class);
			// getResult must return at least six values; the first six are passed to the result
			// screen as strings under "calcResult".
			BigDecimal[] resultsBigDec = settingCalcFromView.getResult();
			String[] resultsStr = { resultsBigDec[0].toString(), resultsBigDec[1].toString(),
					resultsBigDec[2].toString(), resultsBigDec[3].toString(),
					resultsBigDec[4].toString(), resultsBigDec[5].toString() };
			intent.putExtra("calcResult", resultsStr);
			// 入力結果表示
			Map resultInputInfoMap = settingCalcFromView
					.getResultInputInfo();
			// Input details are added only when the calculator returns them; the cast requires the
			// returned map to implement Serializable, otherwise it throws ClassCastException.
			if (resultInputInfoMap != null) {
				intent.putExtra("resultInputInfo",
						(Serializable) resultInputInfoMap);
				intent.putExtra("resultInputInfoCategoryNames",
						settingCalcFromView.getResultInputInfoCategoryNames());
			}
			// 各確率を保持
			Information.getInstance().setKakurituMap(
					settingCalcFromView.getKakurituMap(dataMap));
			// Opened with request code 0; onActivityResult closes this activity when the result
			// screen returns code 1.
			startActivityForResult(intent, 0);
		}
	};

	// モードラジオボタンのリスナ
	private RadioGroup.OnCheckedChangeListener radioCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// 計算のインスタンスを取得
			SettingCalcFromView settingCalcFromView = SettingCalcFromViewFactory
					.getInstance().get(
							KishuLayoutFactory.getInstance().getLayout());

			// 現在ページ数を取得
			int nowPage = Information.getInstance().getNowPage();

			// Informationクラスからデータを取得
			List<Map<String, String>> dataList = Information.getInstance()
					.getDataList();
			// The mode change is applied to the current page's map only; the fields shown on the
			// page are not copied into the map here.
			Map<String, String> dataMap = dataList.get(nowPage - 1);

			// ViewFlipperを取得
			ViewFlipper vf = (ViewFlipper) group.getRootView().findViewById(
					R.id.ViewFlipper01);

			// mapのmodeを変更
			settingCalcFromView.setMode(vf.getCurrentView(), dataMap);
			// レイアウトを初期化
			settingCalcFromView.initializeLayout(vf.getCurrentView(), dataMap);
			settingCalcFromView.setPlusListener((TableLayout)vf.getCurrentView().findViewById(R.id.RirekiInputTableLayout));

			// After setMode and the layout reset, the count labels are redrawn from the same map
			// so the highlight matches that page's countMode.
			initializeCountMode(vf.getRootView(), dataMap);

			String mode = dataMap.get("mode");
			// Switching to mode "1" hides the history window and also empties the RirekiBigReg
			// area of the current child.
			if (mode != null && mode.equals("1")) {
				settingCalcFromView.inVisibleRirekiWindow(vf.getRootView());
				settingCalcFromView.clearRirekiBigRegView(vf.getCurrentView());
			} else {
				settingCalcFromView.visibleRirekiWindow(vf.getRootView());
			}

			// タッチリスナーセット
			vf.getCurrentView().setOnTouchListener(scrollTouchListener);

			// Forces the current child to redraw after its layout was rebuilt.
			vf.getCurrentView().invalidate();
		}
	};
	
	// カウントモードのリスナ
	private View.OnClickListener countClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 現在ページ数を取得
			int nowPage = Information.getInstance().getNowPage();
			// Informationクラスからデータを取得
			List<Map<String, String>> dataList = Information.getInstance()
					.getDataList();
			// countMode must already be present in the map; the page seeds and initializeCountMode
			// put it there.
			Map<String, String> dataMap = dataList.get(nowPage - 1);

			// 現在選択しているカウント数を取得
			String countMode = dataMap.get("countMode");
			// 現在のカウントモードのビューを取得し、背景を消す
			if (countMode.equals("-100")) {
				// The previous selection is unhighlighted first, using the value stored in the
				// map, so at most one label stays highlighted.
				v.getRootView().findViewById(R.id.minus100Text)
						.setBackgroundResource(R.drawable.count_setting_left);
			} else if (countMode.equals("-10")) {
				v.getRootView().findViewById(R.id.minus10Text)
						.setBackgroundResource(R.drawable.count_setting_middle_line);
			} else if (countMode.equals("-1")) {
				v.getRootView().findViewById(R.id.minus1Text)
						.setBackgroundResource(R.drawable.count_setting_middle_line);
			} else if (countMode.equals("+1")) {
				v.getRootView().findViewById(R.id.plus1Text)
						.setBackgroundResource(R.drawable.count_setting_middle_line);
			} else if (countMode.equals("+10")) {
				v.getRootView().findViewById(R.id.plus10Text)
						.setBackgroundResource(R.drawable.count_setting_middle_line);
			} else if (countMode.equals("+100")) {
				v.getRootView().findViewById(R.id.plus100Text)
						.setBackgroundResource(R.drawable.count_setting_right);				
			}
			
			
			// The tapped label's text becomes the new mode, so tapping the "+10" label stores
			// "+10" and gives it the selected middle background.
			countMode = ((TextView) v).getText().toString();
			dataMap.put("countMode", countMode);
			
			if (countMode.equals("-100")) {
				v.setBackgroundResource(R.drawable.on_count_setting_left);
			} else if (countMode.equals("-10")) {
				v.setBackgroundResource(R.drawable.on_count_setting_middle_line);
			} else if (countMode.equals("-1")) {
				v.setBackgroundResource(R.drawable.on_count_setting_middle_line);
			} else if (countMode.equals("+1")) {
				v.setBackgroundResource(R.drawable.on_count_setting_middle_line);
			} else if (countMode.equals("+10")) {
				v.setBackgroundResource(R.drawable.on_count_setting_middle_line);
			} else if (countMode.equals("+100")) {
				v.setBackgroundResource(R.drawable.on_count_setting_right);
			}
			
		}
	};
	
	// 履歴メニュー表示リスナ
	private View.OnClickListener rirekiMenuClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			LinearLayout rirekiWindow = (LinearLayout)v.getRootView().findViewById(R.id.RirekiWindowLinearLayout);
			// bringToFront puts the history window above its sibling views before it is shown.
			rirekiWindow.bringToFront();
			rirekiWindow.setVisibility(View.VISIBLE);
		}
	};
	
	// 履歴メニュー非表示リスナ
	private View.OnClickListener closeRirekiMenuClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// GONE also frees the window's layout space, unlike INVISIBLE.
			v.getRootView().findViewById(R.id.RirekiWindowLinearLayout).setVisibility(View.GONE);
		}
	};
	
	// 履歴可視化リスナ
	private CompoundButton.OnCheckedChangeListener rirekiViewCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			ViewFlipper vf = (ViewFlipper)buttonView.getRootView().findViewById(R.id.ViewFlipper01);

			// The history input area is toggled in both flipper children at index 0 and 1, so the
			// child shown after the next flip matches the checkbox too.
			if(isChecked){
				 vf.getChildAt(0).findViewById(R.id.RirekiInputLinearLayout).setVisibility(View.VISIBLE);
				 vf.getChildAt(1).findViewById(R.id.RirekiInputLinearLayout).setVisibility(View.VISIBLE);
			}else{
				 vf.getChildAt(0).findViewById(R.id.RirekiInputLinearLayout).setVisibility(View.GONE);
				 vf.getChildAt(1).findViewById(R.id.RirekiInputLinearLayout).setVisibility(View.GONE);
			}
            
		}
	};
	
	// 履歴使用リスナ
	private CompoundButton.OnCheckedChangeListener useRirekiCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 ends this activity and returns to the previous screen; any other code
		// leaves the input pages open.
		super.onActivityResult(requestCode, resultCode, data);
		// 結果コードが1の場合のみ
		if (resultCode == 1) {
			// この画面を終了して、一つ前の画面に戻る
			finish();
		}
	}
}
