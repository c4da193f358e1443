/*
 * A launcher screen that lists kishu entries. With a searchType extra of "1", it lists only the
 * rows matching the gojuon in the searchValue extra and shows the return and top buttons;
 * otherwise it lists all rows and shows the info button. Each row becomes a map with id and value,
 * and only value is displayed. Tapping a row stores both in the Information singleton before
 * opening InputView. The other buttons open InfoView or SearchKishuView, start a fresh Main, or
 * finish this activity.
 */
package and.pachisuro.settting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main extends Activity  {
	
	/**
	 * Filled once in onCreate and used to back the adapter, so an index in this list matches a
	 * list position.
	 */
	private List<Map<String, Object>> kishuMapList = new ArrayList<Map<String,Object>>();

	private View.OnClickListener returnClickListener = new View.OnClickListener() {
		public void onClick(View thisView){
	        finish();
		}
	};

	/**
	 * The new Main carries no search extras, so it shows the full list.
	 */
	private View.OnClickListener topClickListener = new View.OnClickListener() {
		public void onClick(View thisView){
	    	Intent intent = new Intent(Main.this,Main.class);
	    	thisView.getContext().startActivity(intent);			
		}
	};

	private View.OnClickListener infoKishuClickListener = new View.OnClickListener() {
		public void onClick(View thisView){
			Intent intent = new Intent(Main.this,InfoView.class);
			thisView.getContext().startActivity(intent);			
		}
	};

	private View.OnClickListener searchKishuClickListener = new View.OnClickListener() {
		public void onClick(View thisView){
			Intent intent = new Intent(Main.this,SearchKishuView.class);
			thisView.getContext().startActivity(intent);			
		}
	};

	private View.OnClickListener addKishuClickListener = new View.OnClickListener() {
		public void onClick(View thisView){
			
			
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        String searchType = null;
        
        int i;
        
        if(this.getIntent().hasExtra("searchType")){
        	searchType = this.getIntent().getStringExtra("searchType");
        }
    	
        Button toReturnBtn = (Button)findViewById(R.id.returnBtn);
        Button toTopBtn = (Button)findViewById(R.id.toTopBtn);
    	Button infoBtn = (Button)findViewById(R.id.infoBtn);

    	String[][] items = null;
    	
        // Only the string "1" selects the gojuon filter; a missing extra or any other value falls
        // through to the full list.
        if(searchType != null && searchType.equals("1")){
        	String value = this.getIntent().getStringExtra("searchValue"); 
        	items = KishuManagementService.getKishuByGojuon(value); 

        	toReturnBtn.setVisibility(View.VISIBLE);
            toTopBtn.setVisibility(View.VISIBLE);
    		infoBtn.setVisibility(View.GONE);

        }else{

        	toReturnBtn.setVisibility(View.GONE);
            toTopBtn.setVisibility(View.GONE);
    		infoBtn.setVisibility(View.VISIBLE);

    		items = KishuManagementService.getAllKishu();
        }

        ListView listView = (ListView)findViewById(R.id.ListView01);

        for (i = 0; i < items.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            String id = items[i][0];
            String value = items[i][1];
            map.put("id", id);
            map.put("value", value);
            kishuMapList.add(map);
        }
        // Only the value key is bound to the kishuView text, while id stays in the map for the
        // click handler.
        SimpleAdapter adapter = new SimpleAdapter(
            this, 
            kishuMapList, 
            R.layout.rowitem, 
            new String[]{"value"}, 
            new int[]{R.id.kishuView});
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		public void onItemClick(AdapterView<?> parent ,View view ,int position,long id){
				ListView listView = (ListView)findViewById(R.id.ListView01);
				// The item is the map built above for that position, so its id and value match
				// what was listed.
				@SuppressWarnings(value={"unchecked","rawtypes"})
				Map<String,Object> item = (Map)listView.getItemAtPosition(position);
				String tempId = (String)item.get("id");
				String tempValue = (String)item.get("value");
				
				// InputView gets no extras, so the selection reaches it only through the
				// Information singleton.
				Information.getInstance().setSelectedKishuId(tempId);
				Information.getInstance().setSelectedKishuView(tempValue);
				
				
		    	Intent intent = new Intent(Main.this,InputView.class);
		    	view.getContext().startActivity(intent);			
				
    		}
    	});

        listView.setScrollingCacheEnabled(false);

		// The info and search buttons get listeners in both modes, even when the info button is
		// hidden.
		findViewById(R.id.infoBtn).setOnClickListener(infoKishuClickListener);
    	findViewById(R.id.searchKihuBtn).setOnClickListener(searchKishuClickListener);
    	toReturnBtn.setOnClickListener(returnClickListener);
    	toTopBtn.setOnClickListener(topClickListener);
    	
    }


}
