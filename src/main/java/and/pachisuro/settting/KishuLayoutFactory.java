/*
 * A singleton that maps the currently selected kishu id to a layout id by scanning the kishu
 * layout table in Information.
 */
package and.pachisuro.settting;

public class KishuLayoutFactory {

	private static KishuLayoutFactory instance = new KishuLayoutFactory();
	
	private KishuLayoutFactory(){}
	
	public static KishuLayoutFactory getInstance(){
		return instance;
	}
	
	public int getLayout(){
		String[][] kishuLayoutItems = Information.getInstance().getKishuLayout();
		String selectedKishuId = Information.getInstance().getSelectedKishuId();
		// Returns -1 when no row's first column matches the selected id; otherwise the first
		// matching row wins.
		int ret = -1;
		for(int i=0; i< kishuLayoutItems.length;i++){
			if(kishuLayoutItems[i][0].equals(selectedKishuId)){
				ret = Integer.parseInt(kishuLayoutItems[i][1]);
				break;
			}
		}
		return ret;
	}
}
