/*
 * Stores users, their grids, results rows and gains rows in a local SQLite database, creating four
 * tables on first open and bringing older schema versions up to date step by step in onUpgrade.
 * Every query and write method works on the myDB handle, which only openDataBase or setMyDb
 * assigns, so one of them must run before any other call. Reads copy cursor columns into entity
 * objects by column name and close the cursor before returning. Each insert method first looks for
 * a row with the same key and skips the insert if one exists. Updating or deleting a user or grid
 * also removes the gains rows tied to it.
 */
package be.braravio.lotto;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import be.braravio.lotto.entity.Gains;
import be.braravio.lotto.entity.Grid;
import be.braravio.lotto.entity.Results;
import be.braravio.lotto.entity.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Database extends SQLiteOpenHelper {

	/**
	 * Overwritten by every constructor with the parent directory of the database file plus a
	 * trailing slash. checkDataBase and openDataBase append the database name to it. Because it is
	 * static, the most recently constructed instance sets the path for all instances.
	 */
	private static String DB_PATH = "/data/data/be.braravio.lotto/databases/";

	/**
	 * Passed to the helper. When a stored database has a lower version, the framework calls
	 * onUpgrade with that old number. A new schema step needs both a matching oldVersion block in
	 * onUpgrade and the same column in onCreate, so fresh and upgraded installs end up alike.
	 */
	public static final int MY_DATABASE_VERSION = 8;
	public static final String MY_DATABASE_NAME = "LottoBelgium";
	public static final String MY_DATABASE_GRIDS = "lottoGrids";
	public static final String MY_DATABASE_USERS = "lottoUsers";
	public static final String MY_DATABASE_RESULTS = "lottoResults";
	public static final String MY_DATABASE_GAINS = "lottoGains";
	/**
	 * Every name in this array is dropped when upgrading from a version below 2. DROP TABLE IF
	 * EXISTS silently passes over any name that has no table.
	 */
	public static final String[] TABLES = { MY_DATABASE_NAME, MY_DATABASE_GRIDS, MY_DATABASE_USERS, MY_DATABASE_RESULTS, MY_DATABASE_GAINS };

	/**
	 * Handle used by every query and write method. It is null until openDataBase or setMyDb
	 * assigns it, so an earlier call throws NullPointerException.
	 */
	private SQLiteDatabase myDB;

	Context m_ctx = null;

	/**
	 * Builds the helper with no cursor factory. DB_PATH is then taken from the context's own
	 * database location, so checkDataBase and openDataBase use the same file the helper opens.
	 */
	public Database(Context pm_ctx) {
		super(pm_ctx, MY_DATABASE_NAME, null, MY_DATABASE_VERSION);
		this.m_ctx = pm_ctx;
		DB_PATH = pm_ctx.getDatabasePath(MY_DATABASE_NAME).getParent() + "/";
	}

	/**
	 * Runs when the helper opens a file that has no schema yet, and builds all four tables
	 * directly in the version 8 layout. Each table declares an INTEGER column as its single-column
	 * primary key. SQLite makes such an id an alias of the rowid, so inserts that leave id out get
	 * the next number assigned. New grid rows default to 0 for n7 to n14 and star3 to star11, and
	 * to 6 for multiple.
	 */
	@Override
	public void onCreate(SQLiteDatabase p_db) {
		// grids
		p_db.execSQL("CREATE TABLE IF NOT EXISTS " + MY_DATABASE_GRIDS + " (" + "id INTEGER," + "user_fk INTEGER," + "name varchar(20)," + "n1 INT(3)," + "n2 INT(3)," + "n3 INT(3),"
				+ "n4 INT(3)," + "n5 INT(3)," + "n6 INT(3)," + "n7 INT(3) default '0'," + "n8 INT(3) default '0'," + "n9 INT(3) default '0'," + "n10 INT(3) default '0',"
				+ "n11 INT(3) default '0'," + "n12 INT(3) default '0'," + "n13 INT(3) default '0'," + "n14 INT(3) default '0'," + "multiple int(3) default '6'," + "star1 INT(3)," + "star2 INT(3),"
				+ "star3 INT(3) default '0'," + "star4 INT(3) default '0'," + "star5 INT(3) default '0'," + "star6 INT(3) default '0'," + "star7 INT(3) default '0'," + "star8 INT(3) default '0',"
				+ "star9 INT(3) default '0'," + "star10 INT(3) default '0'," + "star11 INT(3) default '0'," + " PRIMARY KEY(id ASC));");

		// users
		p_db.execSQL("CREATE TABLE IF NOT EXISTS " + MY_DATABASE_USERS + " (" + "id INTEGER," + "type INT(1)," + "name varchar(20)," + "email varchar(50)," + "joker varchar(50), PRIMARY KEY(id ASC));");

		// results
		p_db.execSQL("CREATE TABLE IF NOT EXISTS " + MY_DATABASE_RESULTS + " (" + "id INTEGER," + "type int(1)," + "tirage date," + "n1 INT(3)," + "n2 INT(3), " + "n3 INT(3), " + "n4 INT(3), "
				+ "n5 INT(3), " + "n6 INT(3)," + "star1 INT(3)," + "star2, " + "compl INT(3)," + "joker varchar(7), PRIMARY KEY(id ASC));");

		// gains
		p_db.execSQL("CREATE TABLE IF NOT EXISTS " + MY_DATABASE_GAINS + " (" + "id INTEGER," + "user_fk INTEGER," + "grid_fk INTEGER," + "tirage date," + "lottogains double,"
				+ "jokergains double," + "lottonb varchar(2)," + "jokernb int," + "starnb int, PRIMARY KEY(id ASC));");
	}

	/**
	 * The version checks are separate if statements, not else-if, so every step above the old
	 * version runs in order. For example, a database at version 2 runs the steps for versions
	 * below 3, 4, 7 and 8. One at version 5 runs only the last two: it sets multiple for type 1
	 * users, then adds star10 and star11. Versions 5 and 6 have no step of their own.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Databases older than 2 lose all data: every table in TABLES is dropped, then rebuilt by
		// onCreate, which already gives the current schema, so no later step runs.
		if (oldVersion < 2) {
			for (String table : TABLES) {
				db.execSQL("DROP TABLE IF EXISTS " + table);
			}
			onCreate(db);
			return;
		}

		// Grids from version 2 lack n7 to n14 and multiple. Each column is added with the same
		// default as in onCreate, so existing rows read 0 and 6.
		if (oldVersion < 3) {
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN n7 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN n8 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN n9 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN n10 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN n11 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN n12 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN n13 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN n14 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN multiple INT(3) default '6';");
		}

		// Adds star3 to star9. Existing rows read 0 for each, matching the onCreate defaults.
		if (oldVersion < 4) {
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN star3 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN star4 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN star5 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN star6 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN star7 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN star8 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN star9 INT(3) default '0';");
		}

		// Sets multiple to 52 on every grid whose user has type 1. Grids of other users keep their
		// current value, which is 6 after the earlier step unless it was changed.
		if (oldVersion < 7) {
			db.execSQL("UPDATE lottoGrids set multiple=52 where user_fk in (select id from lottoUsers where type=1);");
		}

		// Adds the last two star columns, so an upgraded grids table now has the same columns as
		// one built by onCreate.
		if (oldVersion < 8) {
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN star10 INT(3) default '0';");
			db.execSQL("ALTER TABLE " + MY_DATABASE_GRIDS + " ADD COLUMN star11 INT(3) default '0';");
		}
	}

	/**
	 * Alternative to openDataBase for supplying the handle that every query method uses. It
	 * replaces any handle set before.
	 */
	public void setMyDb(SQLiteDatabase p_myDB) {
		this.myDB = p_myDB;
	}

	/**
	 * Return list all users
	 * 
	 * @return
	 * @see User
	 */
	public User[] getListUsers() {
		// Reads every user column. With no ORDER BY, the array follows whatever order SQLite
		// returns the rows in. An empty table gives a zero-length array, not null.
		Cursor c = myDB.rawQuery("SELECT * FROM " + MY_DATABASE_USERS, null);
		List<User> userArray = new ArrayList<User>();

		while (c.moveToNext()) {
			User user = new User();

			user.setId(c.getInt(c.getColumnIndex("id")));
			user.setName(c.getString(c.getColumnIndex("name")));
			user.setEmail(c.getString(c.getColumnIndex("email")));
			user.setJoker(c.getString(c.getColumnIndex("joker")));
			user.setType(c.getInt(c.getColumnIndex("type")));
			userArray.add(user);
		}

		if (!c.isClosed())
			c.close();

		// The array passed to toArray already has the exact size, so the list fills it and that
		// same array is returned.
		User[] list = new User[userArray.size()];
		return userArray.toArray(list);
	}

	/**
	 * Return list all grids
	 * 
	 * @param pm_user
	 * @return
	 * @see Grid
	 */
	public Grid[] getListGrids(User pm_user) {
		// Names all 29 columns: id, user_fk, name, n1 to n14, multiple and star1 to star11. Every
		// getColumnIndex call below therefore finds its column. The user's id is written into the
		// query text, and a user with no grids gives an empty array.
		Cursor c = myDB
				.rawQuery(
						"SELECT id,user_fk,name,n1,n2,n3,n4,n5,n6,n7,n8,n9,n10,n11,n12,n13,n14,multiple,star1,star2,star3,star4,star5,star6,star7,star8,star9,star10,star11 FROM "
								+ MY_DATABASE_GRIDS + " WHERE user_fk=" + String.valueOf(pm_user.getId()), null);
		List<Grid> gridArray = new ArrayList<Grid>();

		while (c.moveToNext()) {
			Grid grid = new Grid();
			grid.setId(c.getInt(c.getColumnIndex("id")));
			grid.setName(c.getString(c.getColumnIndex("name")));
			grid.setUserFK(c.getInt(c.getColumnIndex("user_fk")));
			grid.setN1(c.getInt(c.getColumnIndex("n1")));
			grid.setN2(c.getInt(c.getColumnIndex("n2")));
			grid.setN3(c.getInt(c.getColumnIndex("n3")));
			grid.setN4(c.getInt(c.getColumnIndex("n4")));
			grid.setN5(c.getInt(c.getColumnIndex("n5")));
			grid.setN6(c.getInt(c.getColumnIndex("n6")));
			grid.setN7(c.getInt(c.getColumnIndex("n7")));
			grid.setN8(c.getInt(c.getColumnIndex("n8")));
			grid.setN9(c.getInt(c.getColumnIndex("n9")));
			grid.setN10(c.getInt(c.getColumnIndex("n10")));
			grid.setN11(c.getInt(c.getColumnIndex("n11")));
			grid.setN12(c.getInt(c.getColumnIndex("n12")));
			grid.setN13(c.getInt(c.getColumnIndex("n13")));
			grid.setN14(c.getInt(c.getColumnIndex("n14")));
			grid.setMultiple(c.getInt(c.getColumnIndex("multiple")));
			// Columns star1 to star11 map to setS1 to setS11.
			grid.setS1(c.getInt(c.getColumnIndex("star1")));
			grid.setS2(c.getInt(c.getColumnIndex("star2")));
			grid.setS3(c.getInt(c.getColumnIndex("star3")));
			grid.setS4(c.getInt(c.getColumnIndex("star4")));
			grid.setS5(c.getInt(c.getColumnIndex("star5")));
			grid.setS6(c.getInt(c.getColumnIndex("star6")));
			grid.setS7(c.getInt(c.getColumnIndex("star7")));
			grid.setS8(c.getInt(c.getColumnIndex("star8")));
			grid.setS9(c.getInt(c.getColumnIndex("star9")));
			grid.setS10(c.getInt(c.getColumnIndex("star10")));
			grid.setS11(c.getInt(c.getColumnIndex("star11")));
			gridArray.add(grid);
		}
		if (!c.isClosed())
			c.close();

		Grid[] list = new Grid[gridArray.size()];
		return gridArray.toArray(list);
	}

	/**
	 * Return one user by its name
	 * 
	 * @param pm_name
	 * @return
	 * @see User
	 */
	public User getUser(String pm_name) {
		User user = null;
		// The name is bound as a parameter. String.valueOf turns a null name into the text "null",
		// so a null argument looks for a user with that literal name.
		Cursor c = myDB.rawQuery("SELECT * FROM " + MY_DATABASE_USERS + " WHERE name =?;", new String[] { String.valueOf(pm_name) });
		// Only the first matching row is read. insertUser refuses duplicate names, so a name added
		// through it matches at most one row. No match returns null.
		if (c.moveToNext()) {
			user = new User();
			user.setId(c.getInt(c.getColumnIndex("id")));
			user.setName(c.getString(c.getColumnIndex("name")));
			user.setEmail(c.getString(c.getColumnIndex("email")));
			user.setJoker(c.getString(c.getColumnIndex("joker")));
			user.setType(c.getInt(c.getColumnIndex("type")));
		}
		if (!c.isClosed())
			c.close();
		return user;
	}

	/**
	 * Return one grid by its id
	 * 
	 * @param pm_id
	 * @return
	 * @see Grid
	 */
	public Grid getGrid(int pm_id) {
		Grid grid = null;
		Cursor c = myDB.rawQuery("SELECT * FROM " + MY_DATABASE_GRIDS + " WHERE id =" + String.valueOf(pm_id) + ";", null);

		// Requires exactly one row. id is the primary key, so the count is 0 or 1, and an unknown
		// id returns null. The cursor is closed on both branches.
		if (c.getCount() == 1) {
			c.moveToNext();
			grid = new Grid();
			grid.setId(c.getInt(c.getColumnIndex("id")));
			grid.setName(c.getString(c.getColumnIndex("name")));
			grid.setUserFK(c.getInt(c.getColumnIndex("user_fk")));
			grid.setN1(c.getInt(c.getColumnIndex("n1")));
			grid.setN2(c.getInt(c.getColumnIndex("n2")));
			grid.setN3(c.getInt(c.getColumnIndex("n3")));
			grid.setN4(c.getInt(c.getColumnIndex("n4")));
			grid.setN5(c.getInt(c.getColumnIndex("n5")));
			grid.setN6(c.getInt(c.getColumnIndex("n6")));
			grid.setN7(c.getInt(c.getColumnIndex("n7")));
			grid.setN8(c.getInt(c.getColumnIndex("n8")));
			grid.setN9(c.getInt(c.getColumnIndex("n9")));
			grid.setN10(c.getInt(c.getColumnIndex("n10")));
			grid.setN11(c.getInt(c.getColumnIndex("n11")));
			grid.setN12(c.getInt(c.getColumnIndex("n12")));
			grid.setN13(c.getInt(c.getColumnIndex("n13")));
			grid.setN14(c.getInt(c.getColumnIndex("n14")));
			grid.setMultiple(c.getInt(c.getColumnIndex("multiple")));
			grid.setS1(c.getInt(c.getColumnIndex("star1")));
			grid.setS2(c.getInt(c.getColumnIndex("star2")));
			grid.setS3(c.getInt(c.getColumnIndex("star3")));
			grid.setS4(c.getInt(c.getColumnIndex("star4")));
			grid.setS5(c.getInt(c.getColumnIndex("star5")));
			grid.setS6(c.getInt(c.getColumnIndex("star6")));
			grid.setS7(c.getInt(c.getColumnIndex("star7")));
			grid.setS8(c.getInt(c.getColumnIndex("star8")));
			grid.setS9(c.getInt(c.getColumnIndex("star9")));
			grid.setS10(c.getInt(c.getColumnIndex("star10")));
			grid.setS11(c.getInt(c.getColumnIndex("star11")));

			if (!c.isClosed())
				c.close();
		} else {
			if (!c.isClosed())
				c.close();
		}
		return grid;
	}

	/**
	 * Return one grid by its name and its user
	 * 
	 * @param gridName
	 * @param user
	 * @return
	 * @see Grid
	 */
	public Grid getGrid(final String gridName, final User user) {
		Grid grid = null;
		// The grid name is bound as a parameter and the user's id is written into the query text.
		// The same name under two different users matches only the row of the given user.
		final Cursor c = myDB.rawQuery("SELECT * FROM " + MY_DATABASE_GRIDS + " WHERE name = ? and user_fk=" + user.getId() + ";", new String[] { String.valueOf(gridName) });

		// A count other than 1 returns null. insertGrid keeps names unique per user, so through it
		// this is normally 0 or 1.
		if (c.getCount() == 1) {
			c.moveToNext();
			grid = new Grid();
			grid.setId(c.getInt(c.getColumnIndex("id")));
			grid.setName(c.getString(c.getColumnIndex("name")));
			grid.setUserFK(c.getInt(c.getColumnIndex("user_fk")));
			grid.setN1(c.getInt(c.getColumnIndex("n1")));
			grid.setN2(c.getInt(c.getColumnIndex("n2")));
			grid.setN3(c.getInt(c.getColumnIndex("n3")));
			grid.setN4(c.getInt(c.getColumnIndex("n4")));
			grid.setN5(c.getInt(c.getColumnIndex("n5")));
			grid.setN6(c.getInt(c.getColumnIndex("n6")));
			grid.setN7(c.getInt(c.getColumnIndex("n7")));
			grid.setN8(c.getInt(c.getColumnIndex("n8")));
			grid.setN9(c.getInt(c.getColumnIndex("n9")));
			grid.setN10(c.getInt(c.getColumnIndex("n10")));
			grid.setN11(c.getInt(c.getColumnIndex("n11")));
			grid.setN12(c.getInt(c.getColumnIndex("n12")));
			grid.setN13(c.getInt(c.getColumnIndex("n13")));
			grid.setN14(c.getInt(c.getColumnIndex("n14")));
			grid.setMultiple(c.getInt(c.getColumnIndex("multiple")));
			grid.setS1(c.getInt(c.getColumnIndex("star1")));
			grid.setS2(c.getInt(c.getColumnIndex("star2")));
			grid.setS3(c.getInt(c.getColumnIndex("star3")));
			grid.setS4(c.getInt(c.getColumnIndex("star4")));
			grid.setS5(c.getInt(c.getColumnIndex("star5")));
			grid.setS6(c.getInt(c.getColumnIndex("star6")));
			grid.setS7(c.getInt(c.getColumnIndex("star7")));
			grid.setS8(c.getInt(c.getColumnIndex("star8")));
			grid.setS9(c.getInt(c.getColumnIndex("star9")));
			grid.setS10(c.getInt(c.getColumnIndex("star10")));
			grid.setS11(c.getInt(c.getColumnIndex("star11")));

			if (!c.isClosed())
				c.close();
		} else {
			if (!c.isClosed())
				c.close();
		}
		return grid;
	}

	/**
	 * Return the number of users of a type
	 * 
	 * @param pm_type
	 * @return
	 */
	public int getCountByType(int pm_type) {
		// Counts the rows the cursor returns, so a type with no users gives 0.
		Cursor c = myDB.rawQuery("SELECT name FROM " + MY_DATABASE_USERS + " WHERE type =" + pm_type + ";", null);
		int count = c.getCount();
		if (!c.isClosed())
			c.close();
		return count;
	}

	/* controle si un user n'existe pas et insert un utilisateur */
	/**
	 * Insert a new user if not exist
	 * 
	 * @param pm_user
	 * @return true insert succed
	 * @return false if user already exist
	 * @see User
	 */
	public boolean insertUser(User pm_user) {
		boolean f_saved;
		// Checks for an existing user by name only, whatever its type.
		Cursor c = myDB.rawQuery("SELECT name FROM " + MY_DATABASE_USERS + " WHERE name =?;", new String[] { String.valueOf(pm_user.getName()) });

		// An id is not supplied, so SQLite assigns the next rowid. Type is written into the
		// statement as a number. Name, email and joker pass through String.valueOf, so a null
		// field is stored as the text "null". The method returns true after the insert, or false
		// with no change when the name is taken. An SQLException from the insert reaches the
		// caller.
		if (c.getCount() == 0) {
			// user not exist
			myDB.execSQL("INSERT INTO " + MY_DATABASE_USERS + "( name,email,joker,type) VALUES (?,?,?," + pm_user.getType() + ");",
					new Object[] { String.valueOf(pm_user.getName()), String.valueOf(pm_user.getEmail()), String.valueOf(pm_user.getJoker()) });
			if (!c.isClosed())
				c.close();
			f_saved = true;
		} else {
			if (!c.isClosed())
				c.close();
			f_saved = false;
		}
		return f_saved;
	}

	/**
	 * Update a user and delete all gains linked
	 * 
	 * @param pm_user
	 * @return
	 * @see User
	 */
	public boolean updateUser(User pm_user) {
		boolean f_saved = true;
		// Only joker and email change; name and type keep their stored values.
		myDB.execSQL("UPDATE " + MY_DATABASE_USERS + " set joker=?,email=? WHERE id=" + pm_user.getId() + ";",
				new Object[] { String.valueOf(pm_user.getJoker()), String.valueOf(pm_user.getEmail()) });
		// Removes every gains row for this user. Afterwards getGains returns null for any of the
		// user's grids until insertGains adds rows again. The method returns true whenever no
		// exception is thrown.
		myDB.delete(MY_DATABASE_GAINS, "user_fk=" + pm_user.getId(), null);
		return f_saved;
	}

	/**
	 * Update a grid and delete all gains linked
	 * 
	 * @param pm_grid
	 * @return
	 */
	public boolean updateGrid(Grid pm_grid) {
		boolean f_saved = true;
		// Writes all fourteen numbers, multiple and all eleven stars from the object, so any field
		// left unset in the object overwrites the stored value. Name and user_fk are not changed.
		// The id in the WHERE clause selects the row, and no matching row means nothing changes.
		myDB.execSQL("UPDATE " + MY_DATABASE_GRIDS + " set n1=" + String.valueOf(pm_grid.getN1()) + ",n2=" + String.valueOf(pm_grid.getN2()) + ",n3=" + String.valueOf(pm_grid.getN3()) + ",n4="
				+ String.valueOf(pm_grid.getN4()) + ",n5=" + String.valueOf(pm_grid.getN5()) + ",n6=" + String.valueOf(pm_grid.getN6()) + ",n7=" + String.valueOf(pm_grid.getN7()) + ",n8="
				+ String.valueOf(pm_grid.getN8()) + ",n9=" + String.valueOf(pm_grid.getN9()) + ",n10=" + String.valueOf(pm_grid.getN10()) + ",n11=" + String.valueOf(pm_grid.getN11()) + ",n12="
				+ String.valueOf(pm_grid.getN12()) + ",n13=" + String.valueOf(pm_grid.getN13()) + ",n14=" + String.valueOf(pm_grid.getN14()) + ",multiple=" + String.valueOf(pm_grid.getMultiple())
				+ ",star1=" + String.valueOf(pm_grid.getS1()) + ",star2=" + String.valueOf(pm_grid.getS2()) + ",star3=" + String.valueOf(pm_grid.getS3()) + ",star4=" + String.valueOf(pm_grid.getS4())
				+ ",star5=" + String.valueOf(pm_grid.getS5()) + ",star6=" + String.valueOf(pm_grid.getS6()) + ",star7=" + String.valueOf(pm_grid.getS7()) + ",star8=" + String.valueOf(pm_grid.getS8())
				+ ",star9=" + String.valueOf(pm_grid.getS9()) + ",star10=" + String.valueOf(pm_grid.getS10()) + ",star11=" + String.valueOf(pm_grid.getS11()) + " where id="
				+ String.valueOf(pm_grid.getId()) + ";");
		// Clears the gains stored for this grid of this user, so they can be added again through
		// insertGains.
		myDB.delete(MY_DATABASE_GAINS, "user_fk=" + pm_grid.getUserFK() + " and grid_fk=" + pm_grid.getId(), null);
		return f_saved;
	}

	/**
	 * Insert a new grid
	 * 
	 * @param pm_grid
	 * @return
	 */
	public boolean insertGrid(Grid pm_grid) {
		boolean f_saved;
		// Names are unique per user, not globally. The same grid name under two users passes this
		// check for each of them.
		Cursor c = myDB.rawQuery("SELECT name FROM " + MY_DATABASE_GRIDS + " WHERE user_fk=" + pm_grid.getUserFK() + " and name =?;", new String[] { String.valueOf(pm_grid.getName()) });

		// Only the name is bound. The user key and every number are written into the statement
		// text, and id is left for SQLite to assign. The result is true after an insert and false
		// when the user already has a grid with that name.
		if (c.getCount() == 0) {
			// grid not exist
			myDB.execSQL("INSERT INTO " + MY_DATABASE_GRIDS + "( user_fk,name,n1,n2,n3,n4,n5,n6,n7,n8,n9,n10,n11,n12,n13,n14,multiple,star1,star2,star3,star4,star5,star6,star7,star8,star9,star10,star11) VALUES ("
					+ pm_grid.getUserFK() + ",?," + pm_grid.getN1() + "," + pm_grid.getN2() + "," + pm_grid.getN3() + "," + pm_grid.getN4() + "," + pm_grid.getN5() + ","
					+ pm_grid.getN6() + "," + pm_grid.getN7() + "," + pm_grid.getN8() + "," + pm_grid.getN9() + "," + pm_grid.getN10() + "," + pm_grid.getN11() + "," + pm_grid.getN12() + ","
					+ pm_grid.getN13() + "," + pm_grid.getN14() + "," + pm_grid.getMultiple() + "," + pm_grid.getS1() + "," + pm_grid.getS2() + "," + pm_grid.getS3() + "," + pm_grid.getS4() + ","
					+ pm_grid.getS5() + "," + pm_grid.getS6() + "," + pm_grid.getS7() + "," + pm_grid.getS8() + "," + pm_grid.getS9() + "," + pm_grid.getS10() + "," + pm_grid.getS11() + ");",
					new Object[] { String.valueOf(pm_grid.getName()) });
			if (!c.isClosed())
				c.close();
			f_saved = true;
		} else {
			if (!c.isClosed())
				c.close();
			f_saved = false;
		}
		return f_saved;
	}

	/**
	 * Delete a user, his grids and all gains linked
	 * 
	 * @param pm_user
	 * @see User
	 */
	public void deleteUser(User pm_user) {
		// The id is quoted as text in the first two deletes. SQLite converts text that looks like
		// a number to an integer before comparing it with an INTEGER column, so '5' matches id 5
		// just as the unquoted form in the gains delete does.
		myDB.delete(MY_DATABASE_USERS, "id='" + pm_user.getId() + "'", null);
		myDB.delete(MY_DATABASE_GRIDS, "user_fk='" + pm_user.getId() + "'", null);
		myDB.delete(MY_DATABASE_GAINS, "user_fk=" + pm_user.getId(), null);
	}

	/**
	 * Delete a grid and his gains
	 * 
	 * @param pm_grid
	 * @see Grid
	 */
	public void deleteGrid(Grid pm_grid) {
		// Deletes the grid by id, then its gains by both user and grid key. A grid object whose
		// user key differs from the stored row leaves those gains in place.
		myDB.delete(MY_DATABASE_GRIDS, "id=" + pm_grid.getId(), null);
		myDB.delete(MY_DATABASE_GAINS, "user_fk=" + pm_grid.getUserFK() + " and grid_fk=" + pm_grid.getId(), null);
	}

	/**
	 * Return the number of grids of a user
	 * 
	 * @param pm_userFK
	 * @return
	 */
	public int getGridCount(int pm_userFK) {
		// Counts the rows of the user's grids, so a user with none gives 0.
		Cursor c = myDB.rawQuery("SELECT name FROM " + MY_DATABASE_GRIDS + " WHERE user_fk =" + String.valueOf(pm_userFK) + ";", null);
		int count = c.getCount();
		if (!c.isClosed())
			c.close();
		return count;
	}

	/**
	 * Insert a new Tirage
	 * 
	 * @param result
	 * @return
	 * @see Results
	 */
	public boolean insertTirage(final Results result) {
		boolean f_saved;
		// A results row is keyed by type plus the tirage text. The date is bound as a parameter
		// and the type is written into the query.
		final Cursor c = myDB.rawQuery("SELECT joker FROM " + MY_DATABASE_RESULTS + " WHERE type=" + result.getType() + " and tirage =?;", new String[] { String.valueOf(result.getDate()) });

		// The joker is bound as an object, so a null joker is stored as SQL NULL. That NULL is
		// what lets a later call for the same type and date fill it in.
		if (c.getCount() == 0) {
			// tirage not exist
			myDB.execSQL("INSERT INTO " + MY_DATABASE_RESULTS
					+ "( type,tirage,n1,n2,n3,n4,n5,n6,star1,star2,compl,joker) VALUES (" + result.getType() + ",?," + result.getN1() + "," + result.getN2() + ","
					+ result.getN3() + "," + result.getN4() + "," + result.getN5() + "," + result.getN6() + "," + result.getS1() + "," + result.getS2() + "," + result.getCompl() + ",?);",
					new Object[] { String.valueOf(result.getDate()), result.getJoker() });
			if (!c.isClosed())
				c.close();
			f_saved = true;
		} else {
			// Moves to the first matching row before reading its joker.
			c.moveToNext();
			// fill in the joker of an existing tirage when it is still missing
			if (result.getType() == 0 && c.getString(c.getColumnIndex("joker")) == null) {
				// Example: a type 0 row was stored with a null joker, and a second call for the
				// same date now brings one. The joker is written in and the call still returns
				// false. For any other type, a duplicate date leaves the row untouched.
				myDB.execSQL("UPDATE " + MY_DATABASE_RESULTS + " set joker = ? where type = 0 and tirage=?;", new Object[] { result.getJoker(), String.valueOf(result.getDate()) });
			}
			if (!c.isClosed())
				c.close();
			f_saved = false;
		}

		return f_saved;
	}

	/**
	 * Return the last tirage by the type
	 * 
	 * @param pm_type
	 * @return
	 * @see Results
	 */
	public Results getLastTirage(int pm_type) {
		Results results = null;
		// Picks the row of this type whose tirage sorts highest under SQLite's ordering of the
		// stored values. LIMIT 1 keeps the count at 0 or 1, and no row of that type returns null.
		Cursor c = myDB.rawQuery("SELECT * FROM " + MY_DATABASE_RESULTS + " where type=" + String.valueOf(pm_type) + " order by tirage desc limit 1;", null);

		if (c.getCount() == 1) {
			c.moveToNext();
			results = new Results();

			results.setId(c.getInt(c.getColumnIndex("id")));
			results.setN1(c.getInt(c.getColumnIndex("n1")));
			results.setN2(c.getInt(c.getColumnIndex("n2")));
			results.setN3(c.getInt(c.getColumnIndex("n3")));
			results.setN4(c.getInt(c.getColumnIndex("n4")));
			results.setN5(c.getInt(c.getColumnIndex("n5")));
			results.setN6(c.getInt(c.getColumnIndex("n6")));
			results.setS1(c.getInt(c.getColumnIndex("star1")));
			results.setS2(c.getInt(c.getColumnIndex("star2")));
			results.setCompl(c.getInt(c.getColumnIndex("compl")));
			results.setType(c.getInt(c.getColumnIndex("type")));
			results.setDate(c.getString(c.getColumnIndex("tirage")));
			results.setJoker(c.getString(c.getColumnIndex("joker")));

			if (!c.isClosed())
				c.close();
		} else {
			if (!c.isClosed())
				c.close();
		}
		return results;
	}

	/**
	 * Insert a new gain
	 * 
	 * @param gains
	 * @return
	 */
	public boolean insertGains(final Gains gains) {
		boolean f_saved;
		// A gains row is keyed by tirage, user and grid together. The same grid can hold one row
		// per tirage.
		final Cursor c = myDB.rawQuery("SELECT tirage,lottogains FROM " + MY_DATABASE_GAINS + " WHERE tirage =? and user_fk=" + String.valueOf(gains.getUserFk()) + " and grid_fk="
				+ String.valueOf(gains.getGridFk()) + ";", new String[] { String.valueOf(gains.getTirage()) });

		// Only tirage and lottonb are bound. The numeric fields are written into the statement in
		// their Java string form, and the result is true after the insert.
		if (c.getCount() == 0) {
			// tirage not exist
			myDB.execSQL("INSERT INTO " + MY_DATABASE_GAINS + "( tirage,user_fk,grid_fk,lottogains,lottonb,jokergains,jokernb,starnb) VALUES (?,"
					+ String.valueOf(gains.getUserFk()) + "," + String.valueOf(gains.getGridFk()) + "," + String.valueOf(gains.getLottoGains()) + ",?,"
					+ String.valueOf(gains.getJokerGains()) + "," + String.valueOf(gains.getJokerNb()) + "," + String.valueOf(gains.getStarNb()) + ");",
					new Object[] { String.valueOf(gains.getTirage()), String.valueOf(gains.getLottoNb()) });
			if (!c.isClosed())
				c.close();
			f_saved = true;
		} else {
			c.moveToNext();
			// An existing row is overwritten only when its lottogains is NULL. A row that already
			// has a value is kept as it is. Both cases return false.
			if (c.getString(c.getColumnIndex("lottogains")) == null) {
				myDB.execSQL("UPDATE " + MY_DATABASE_GAINS + " set lottogains=" + gains.getLottoGains() + ",lottonb=?,jokergains=" + gains.getJokerGains() + ",jokernb="
						+ gains.getJokerNb() + ",starnb=" + gains.getStarNb() + " where tirage=? and user_fk=" + gains.getUserFk() + " and grid_fk=" + gains.getGridFk() + ";",
						new Object[] { String.valueOf(gains.getLottoNb()), String.valueOf(gains.getTirage()) });
			}

			if (!c.isClosed())
				c.close();
			f_saved = false;
		}

		return f_saved;
	}

	/**
	 * Return the Gains
	 * 
	 * @param pm_tirage
	 * @param pm_user_fk
	 * @param pm_grid_fk
	 * @return
	 * @see Gains
	 */
	public Gains getGains(String pm_tirage, int pm_user_fk, int pm_grid_fk) {
		Gains gains = null;
		// Looks up the single gains row for one tirage, user and grid. No row, or more than one,
		// returns null.
		Cursor c = myDB.rawQuery("SELECT * FROM " + MY_DATABASE_GAINS + " where tirage=? and user_fk=" + pm_user_fk + " and grid_fk=" + pm_grid_fk + ";",
				new String[] { String.valueOf(pm_tirage) });

		if (c.getCount() == 1) {
			c.moveToNext();
			gains = new Gains();

			gains.setId(c.getInt(c.getColumnIndex("id")));
			gains.setTirage(c.getString(c.getColumnIndex("tirage")));
			gains.setUserFk(c.getInt(c.getColumnIndex("user_fk")));
			gains.setGridFk(c.getInt(c.getColumnIndex("grid_fk")));
			// getDouble reads the stored gains amounts. lottonb is read as text, as it was
			// written.
			gains.setLottoGains(c.getDouble(c.getColumnIndex("lottogains")));
			gains.setJokerGains(c.getDouble(c.getColumnIndex("jokergains")));
			gains.setLottoNb(c.getString(c.getColumnIndex("lottonb")));
			gains.setJokerNb(c.getInt(c.getColumnIndex("jokernb")));
			gains.setStarNb(c.getInt(c.getColumnIndex("starnb")));

			if (!c.isClosed())
				c.close();
		} else {
			if (!c.isClosed())
				c.close();
		}
		return gains;
	}

	/**
	 * Creates an empty database on the system if it does not exist yet.
	 */
	public void createDataBase() {
		// When checkDataBase finds no usable file, getReadableDatabase makes the helper create it
		// and run onCreate, so the tables exist afterwards. An existing file is not opened here,
		// so onUpgrade does not run on this path.
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			// By calling this method an empty database will be created into the
			// default system path of the application.
			this.getReadableDatabase();

			try {
				copyDataBase();
			} catch (IOException e) {
				// An IOException is rethrown as an unchecked Error, so callers need no throws
				// clause.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exist.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		// Opening the file read-only is used as the existence test. Any SQLiteException, including
		// one for a missing file, leaves checkDB null and the method returns false. A successful
		// probe is closed at once, so only the boolean result remains.
		SQLiteDatabase checkDB = null;
		try {
			final String myPath = DB_PATH + MY_DATABASE_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database doesn't exist yet.
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}

	/**
	 * Does nothing: no database is copied.
	 */
	private void copyDataBase() throws IOException {
	}

	/**
	 * To open the database
	 * 
	 * @throws SQLException
	 */
	public void openDataBase() throws SQLException {

		// Open the database
		final String myPath = DB_PATH + MY_DATABASE_NAME;
		// Opens the file directly by path rather than through the helper, so this call runs
		// neither onCreate nor onUpgrade. It replaces any handle set earlier through setMyDb, and
		// an open failure throws before myDB changes.
		myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

}
