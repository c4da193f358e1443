/*
 * Static helpers that read the kishu table from Information and return either all rows or only
 * those whose third column equals the given gojuon.
 */
package and.pachisuro.settting;

import java.util.ArrayList;
import java.util.List;

public class KishuManagementService {
	
	public static String[][] getAllKishu(){
		return Information.getInstance().getKishuItems();
	}

	public static String[][] getKishuByGojuon(String gojuon){
		int i;
		String[][] items = Information.getInstance().getKishuItems();

		List<String[]> itemList = new ArrayList<String[]>();
		for(i=0; i < items.length; i ++){
			// When nothing matches, the result is an empty array, not null.
			if(items[i][2].equals(gojuon)){
				itemList.add(items[i]);
			}
		}
		
		return itemList.toArray(new String[0][0]);
	}
	
}
