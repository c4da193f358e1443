/*
 * Holds app-wide state in one shared instance: a table of machines, a map from machine id to an
 * Android layout resource, a nested rate table, paging counters, a list of row maps, and the
 * currently selected machine id and view. Callers get the instance through getInstance and read or
 * replace values through its accessors. The getters return the live arrays and lists, so a change
 * made through one caller is seen by every other. clearPageAndData puts paging back to its start
 * and empties the current row list.
 */
package and.pachisuro.settting;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Information {

	private Map      kakurituMap;
	/**
	 * Each outer entry is three rows: a one-element row holding a single number (6.0, 7.0, 8.0,
	 * 10.0, 11.0, 12.0), then two rows of six values each.
	 */
	private Double [][][]  rate ={	{{6.0},
																	{287.4 ,282.5,282.5,268.6,268.6,260.1},
																	{442.8 ,420.1,327.7,321.3,268.6,260.1}},

																  {{7.0},
																	{287.44 ,282.48,273.07,264.26,252.06,240.94},
																	{431.16 ,364.09,341.33,292.57,277.69,240.94}},

																  {{8.0},
																	{287.44 ,282.48,277.69,273.07,268.59,264.26},
																	{496.48 ,455.11,381.02,327.68,287.44,264.26}},

																  {{10.0},
																	{287.44 ,282.48,268.59,260.06,248.24,240.94},
																	{420.1 ,409.6,381.02,356.17,348.6,309.13}},

																  {{11.0},
																	{299.25 ,293.88,288.7,278.88,269.7,257.0},
																	{392.43 ,376.64,362.08,316.6,283.71,257.0}},

																  {{12.0},
																	{293.88 ,282.48,266.41,249.19,234.06,216.29},
																	{390.1 ,366.12,337.81,309.13,283.71,257.0}}};

	private int page = 1;
	private int nowPage =1;
	/**
	 * clearPageAndData empties this list in place, so after setDataList it empties the replacement
	 * list, not one a caller obtained earlier.
	 */
	private List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
	private Map<Integer, List> dataListMap = new HashMap<Integer, List>();

	/**
	 * Private, so the only instance is _instance.
	 */
	private Information(){
		// Each row is {id, display name, one-character kana}. Rows are not in id order, so
		// anything that walks this array sees them in the order written here.
		kishuItems = new String[][] {
		    { "22", "エヴァンゲリオン-真実の翼-", "エ"},
		    { "21", "ｱﾝﾄﾆｵ猪木が元気にするﾊﾟﾁｽﾛ機", "ア"},
		    { "20", "戦国BASARA2", "セ"},
		    { "19", "創聖のアクエリオン", "ソ"},
		    { "18", "交響詩篇エウレカセブン", "コ"},
		    { "17", "秘宝伝-封じられた女神-", "ヒ"},
		    { "16", "新鬼武者", "シ"},
		    { "15", "緑ドン-VIVA!情熱南米編-", "ミ"},
		    { "1", "新世紀エヴァンゲリオン-魂の軌跡-", "シ"},
		    { "13", "出番だ！葉月ちゃん", "テ"},
		    { "14", "回胴黙示録 カイジ2", "カ"},
		    { "2", "アイムジャグラーEX", "ア"},
		    { "11", "スーパー海物語", "ス"},
		    { "12", "桃太郎電鉄", "モ"},
		    { "3", "ニューオアシス", "ニ"},
		    { "5", "ジャンキージャグラー", "シ"},
		    { "4", "ハッピージャグラー", "ハ"},
		    { "6", "アイムジャグラーSP", "ア"},
		    { "7", "Myジャグラー", "マ"},
		    { "8", "アイムジャグラー7", "ア"},
		    { "10", "クラシックジャグラー", "ク"}
		};
		// Pairs each id with an R.layout constant stored as decimal text, so a caller needs to
		// parse it back to an int to use it. Ids 7, 10, 11 and 12 all share R.layout.simple.
		kishuLayout = new String[][]{
		    { "1", String.valueOf(R.layout.eva_ver_haiena)},
		    { "2", String.valueOf(R.layout.imjaglerex)},
		    { "3", String.valueOf(R.layout.newoasis)},
		    { "4", String.valueOf(R.layout.happyjagler)},
		    { "5", String.valueOf(R.layout.junkyjagler)},
		    { "6", String.valueOf(R.layout.jaglerps)},
		    { "7", String.valueOf(R.layout.simple)},
		    { "8", String.valueOf(R.layout.imjagler7)},
		    { "9", String.valueOf(R.layout.lovelyjaglar)},
		    { "10", String.valueOf(R.layout.simple)},
		    { "11", String.valueOf(R.layout.simple)},
		    { "12", String.valueOf(R.layout.simple)},
		    { "13", String.valueOf(R.layout.hazuki_chan)},
		    { "14", String.valueOf(R.layout.kaiji2)},
		    { "15", String.valueOf(R.layout.midoridon_viva)},
		    { "16", String.valueOf(R.layout.onimusha)},
		    { "17", String.valueOf(R.layout.hihouden)},
		    { "18", String.valueOf(R.layout.eurekaseven)},
		    { "19", String.valueOf(R.layout.akuerion)},
		    { "20", String.valueOf(R.layout.sengoku_basara)},
		    { "21", String.valueOf(R.layout.inoki)},
		    { "22", String.valueOf(R.layout.eva_sinjitu)},
		};
	}

	public void setKakurituMap(Map kakurituMap) {
		this.kakurituMap = kakurituMap;
	}

	public Map getKakurituMap() {
		return this.kakurituMap;
	}

	public Double[][][] getRate() {
		return rate;
	}

	public void setRate(Double[][][] rate) {
		this.rate = rate;
	}

	/**
	 * Both counters go back to 1, not 0, so pages count from 1.
	 */
	public void clearPageAndData(){
		page = 1;
		nowPage = 1;
		dataList.clear();
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getNowPage() {
		return nowPage;
	}

	public void setNowPage(int nowPage) {
		this.nowPage = nowPage;
	}

	public List<Map<String, String>> getDataList() {
		return dataList;
	}

	public void setDataList(List<Map<String, String>> dataList) {
		this.dataList = dataList;
	}

	/**
	 * Created eagerly when the class loads, so the constructor runs once. The kishuItems and
	 * kishuLayout declarations below have no initializers, so they keep the arrays the constructor
	 * assigns.
	 */
	private static Information _instance = new Information();

	/**
	 * Returns the same object on every call.
	 */
	public static Information getInstance(){
		return _instance;
	}

	private String[][] kishuItems;

	public String[][] getKishuItems(){
		return kishuItems;
	}

	private String[][] kishuLayout;

	private String selectedKishuId;

	private String selectedKishuView;

	public String getSelectedKishuId() {
		return selectedKishuId;
	}

	public void setSelectedKishuId(String selectedKishuId) {
		this.selectedKishuId = selectedKishuId;
	}

	public String getSelectedKishuView() {
		return selectedKishuView;
	}

	public void setSelectedKishuView(String selectedKishuView) {
		this.selectedKishuView = selectedKishuView;
	}

	/**
	 * Returns the internal array itself, so edits to it change the mapping for all callers.
	 */
	public String[][] getKishuLayout() {
		return kishuLayout;
	}
}
