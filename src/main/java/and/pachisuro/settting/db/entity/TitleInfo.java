package and.pachisuro.settting.db.entity;

/**
 * SQL－エンティティ(タイトル)
 * 
 */
public class TitleInfo {
	/**
	 * ID
	 */
	private String id;

	/**
	 * 保存した日
	 */
	private String saveDate;

	/**
	 * 機種CD
	 */
	private String kisyuCd;

	/**
	 * 店舗名
	 */
	private String shop;
	
	/**
	 * 属する機種-台-モード
	 */
	private DaiModeInfo daiModeInfo;
}
