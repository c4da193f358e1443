/*
 * Checks that DBOpenHelper returns one instance per application and that its database file and
 * four tables have the expected columns in order. It also checks that closing the writable
 * database is counted: after two gets, the database stays open through one close and shuts on the
 * second.
 */
package and.pachisuro.settting.db;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBOpenHelperTest {

	private static List<String> columns(SQLiteDatabase db, String table) {
		List<String> names = new ArrayList<>();
		try (Cursor cursor = db.rawQuery("select name from pragma_table_info(?)", new String[] {table})) {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
		}
		return names;
	}

	@Test
	public void openCreatesTheTablesAndTheLastReleaseCloses() {
		DBOpenHelper helper = DBOpenHelper.getInstance(RuntimeEnvironment.getApplication());
		assertSame(helper, DBOpenHelper.getInstance(RuntimeEnvironment.getApplication()));
		SQLiteDatabase db = helper.getWritableDatabase();
		assertTrue(db.getPath().endsWith("PachisuroSettingInfo.db"));
		assertEquals(List.of("ID", "SAVE_DATE", "KISYU_ID", "SHOP"), columns(db, "TITLE_INFO"));
		assertEquals(List.of("ID", "TITLE_ID", "DAI", "MODE"), columns(db, "DAI_MODE_INFO"));
		assertEquals(List.of("ID", "DAI_MODE_ID", "STATUS"), columns(db, "GAME_INFO"));
		assertEquals(List.of("ID", "GAME_ID", "SEQ", "NAME", "VALUE"), columns(db, "ITEM_INFO"));

		assertSame(db, helper.getWritableDatabase());
		// The null close leaves the count alone, so the first real close still leaves the database
		// open after two gets.
		helper.closeWritableDatabase(null);
		helper.closeWritableDatabase(db);
		assertTrue(db.isOpen());
		helper.closeWritableDatabase(db);
		assertFalse(db.isOpen());

		// A database from getReadableDatabase was never counted, so closeWritableDatabase leaves
		// it open.
		SQLiteDatabase uncounted = helper.getReadableDatabase();
		helper.closeWritableDatabase(uncounted);
		assertTrue(uncounted.isOpen());
	}
}
