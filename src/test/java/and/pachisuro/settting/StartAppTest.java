/*
 * Resolves the package's launch intent, checks that it names Main, starts Main with that intent
 * through AppDriver, and expects 21 entries in its list.
 */
package and.pachisuro.settting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does: the manifest's launcher intent opens the machine list. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void launcherIntentStartsMainWithTheMachineList() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("and.pachisuro.settting");
		// Starting from the resolved launch intent makes the test fail if the launcher entry
		// points at another activity.
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		Main main = AppDriver.startMain(launch);
		assertEquals(21, ((ListView) main.findViewById(R.id.ListView01)).getAdapter().getCount());
	}
}
