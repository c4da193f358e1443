/*
 * Opens the app's SQLite database through one shared helper and creates its four tables when the
 * database is first made. Writable handles are reference-counted: each non-null handle from
 * getWritableDatabase adds one, and closeWritableDatabase subtracts one and closes the database
 * only when the count returns to zero. Every open should therefore be paired with exactly one
 * close.
 */
package and.pachisuro.settting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * データベースオープンヘルパクラス
 * 
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private int m_writableDatabaseCount=0;
	private static DBOpenHelper m_instance=null;
	
	private static final String DB_NAME      = "PachisuroSettingInfo.db";
	private static final int    DB_VERSION   = 1;

	/**
	 * コンストラクタ<br/>
	 * @param context
	 */
	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
    }
	
	/**
	 * DBOpenHelper取得
	 * @param context
	 * @return DBOpenHelper
	 */
	public static synchronized DBOpenHelper getInstance(Context context){
		if(m_instance==null){
			// The application context is stored so the shared instance never holds a shorter-lived
			// context.
			m_instance=new DBOpenHelper(context.getApplicationContext());
		}
		return m_instance;
	}
	
	/**
	 * Writableデータベースのオープン
	 * @return SQLiteDatabase 
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase(){
		SQLiteDatabase db=super.getWritableDatabase();
		
		if(db!=null){
			m_writableDatabaseCount++;
		}
		
		return db;
	}
	
	/**
	 * Writableデータベースのクローズ
	 * @param sqLiteDatabase WritableSQLiteマネージャ
	 */
	public synchronized void closeWritableDatabase(SQLiteDatabase sqLiteDatabase){
		// A close with no outstanding open, or with a null database, does nothing and leaves the
		// count as it was.
		if(m_writableDatabaseCount>0){
			if(sqLiteDatabase != null){
				m_writableDatabaseCount--;
				// With two opens, the first close leaves the count at 1 and the database open, and
				// the second close brings it to 0 and closes it.
				if(m_writableDatabaseCount==0){
					sqLiteDatabase.close();
				}
			}
		}
	}

	/**
	 * OnCreate
	 * @param SQLiteDatabase db
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql1="create table if not exists TITLE_INFO( ID TEXT PRIMARY KEY, SAVE_DATE TEXT, KISYU_ID TEXT, SHOP TEXT )";
		String sql2 ="create table if not exists DAI_MODE_INFO( ID TEXT PRIMARY KEY,\tTITLE_ID integer, DAI TEXT,\tMODE TEXT )";
		String sql3 ="create table if not exists GAME_INFO(\tID TEXT PRIMARY KEY, DAI_MODE_ID TEXT, STATUS TEXT)";
		String sql4 = "create table if not exists ITEM_INFO(\tID TEXT PRIMARY KEY,GAME_ID TEXT,SEQ TEXT,\tNAME TEXT,VALUE integer)";
		
		db.execSQL(sql1);
		db.execSQL(sql2);
		db.execSQL(sql3);
		db.execSQL(sql4);
	}

	/**
	 * OnUpgrade
	 * @param SQLiteDatabase db
	 * @param int oldVersion
	 * @param int newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
