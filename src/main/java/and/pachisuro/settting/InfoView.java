package and.pachisuro.settting;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen, started from the list's info button.
 */
public class InfoView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	}
}
