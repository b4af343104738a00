/*
 * Robolectric tests that drive AddGrid2 for a type 1 user through the App helpers, as a phone user
 * would. They check how star and number limits follow the chosen multiple buttons, and that the
 * multiple is packed as numbers*10+stars. They also cover edit, randomize and delete. A final test
 * builds old-version database files by hand and checks that Database's upgrade yields the same
 * columns as onCreate.
 */
package be.braravio.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import be.braravio.lotto.entity.Grid;
import be.braravio.lotto.entity.User;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** EuroMillions grids through AddGrid2, and Database.onUpgrade. */
@RunWith(RobolectricTestRunner.class)
public class AddGrid2Test {

	/**
	 * Index 0 is a 0 placeholder, so STARS[s] is the button for star s, for 1..11.
	 */
	static final int[] STARS = { 0, R.id.ImageButtonStar01, R.id.ImageButtonStar02, R.id.ImageButtonStar03,
			R.id.ImageButtonStar04, R.id.ImageButtonStar05, R.id.ImageButtonStar06, R.id.ImageButtonStar07,
			R.id.ImageButtonStar08, R.id.ImageButtonStar09, R.id.ImageButtonStar10, R.id.ImageButtonStar11 };

	/**
	 * Multiples are clicked before numbers and stars because they raise the limits. Without a
	 * multiple, a third star is refused. The helper presses Add once and leaves the resulting
	 * dialog open.
	 */
	static AddGrid2 addGrid(DetailsUser details, int[] multiples, int[] numbers, int... stars) {
		App.menu(details, "Add Grid");
		AddGrid2 add = App.next(details, AddGrid2.class).get();
		for (int m : multiples) App.click(add, m);
		for (int n : numbers) App.click(add, AddGridTest.NUMBERS[n]);
		for (int s : stars) App.click(add, STARS[s]);
		App.click(add, R.id.addGrid);
		return add;
	}

	static TreeSet<Integer> stars(AddGrid2 screen) {
		TreeSet<Integer> selected = new TreeSet<Integer>();
		// Stars show as selected through isSelected, whereas number buttons show it through a
		// non-null background.
		for (int s = 1; s <= 11; s++) if (App.button(screen, STARS[s]).isSelected()) selected.add(s);
		return selected;
	}

	@Test
	public void addPlainAndMultipleGridsAndRefuseShortOrTakenOnes() throws Exception {
		ActivityController<DetailsUser> controller = App.openNewUser(App.start(), "Bert", 1);
		DetailsUser details = controller.get();
		// Numbers are clicked out of order, yet the list row later reads 03-11-19-27-35, so the
		// grid is shown sorted. Only one star is given, so Add must refuse.
		AddGrid2 add = addGrid(details, new int[0], new int[] { 35, 3, 11, 19, 27 }, 9);
		assertEquals("Grid 1", App.text(add, R.id.GridName));
		assertEquals("You need 2 stars !", App.message());
		App.press(AlertDialog.BUTTON_POSITIVE);
		App.click(add, STARS[3]);
		// Stars 9 and 3 are already chosen, so star 4 is refused, and the stored row shows 3-9.
		App.click(add, STARS[4]);
		assertEquals("a third star is refused", 2, stars(add).size());
		App.click(add, R.id.addGrid);
		assertEquals("Grid [Grid 1] added succesfully", App.message());
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(add.isFinishing());

		// With 10 numbers and 3 stars required, this gives 9 numbers and 2 stars, so both
		// shortfalls are reported.
		AddGrid2 multiple = addGrid(details, new int[] { R.id.ImageButtonMult10, R.id.ImageButtonMultStar3 },
				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 }, 1, 2);
		assertEquals("You need 3 stars !", App.message());
		App.press(AlertDialog.BUTTON_POSITIVE);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The stars warning is the latest dialog, and the numbers warning was shown just before
		// it, from the same press of Add.
		assertEquals("You need 10 numbers !", shadowOf((AlertDialog) shown.get(shown.size() - 2)).getMessage().toString());
		App.click(multiple, AddGridTest.NUMBERS[50]);
		App.click(multiple, STARS[11]);
		App.click(multiple, R.id.addGrid);
		assertEquals("Grid [Grid 2] added succesfully", App.message());
		// 103 comes from 10 numbers and 3 stars.
		assertEquals(103, AtoutLotto.Db.getGrid("Grid 2", AtoutLotto.Db.getUser("Bert")).getMultiple());

		// Pausing and resuming reloads the list. Each row reads name|numbers as two digits joined
		// by '-'|stars joined by '-'|.
		controller.pause().resume();
		assertEquals(Arrays.asList("Grid 1|03-11-19-27-35|3-9|", "Grid 2|01-02-03-04-05-06-07-08-09-50|1-2-11|"),
				App.rows(details.getListView()));
		AddGrid2 taken = addGrid(details, new int[0], new int[] { 1, 2, 3, 4, 5 }, 1, 2);
		// The name is replaced by one this user already has, so the second Add is refused.
		App.type(taken, R.id.GridName, "Grid 1");
		App.click(taken, R.id.addGrid);
		assertEquals("Grid already exist in database", App.message());
	}

	@Test
	public void editBringsBackThePackedMultipleThenRandomizeAndDelete() throws Exception {
		ActivityController<DetailsUser> controller = App.openNewUser(App.start(), "Bert", 1);
		DetailsUser details = controller.get();
		// Stores a grid of 10 numbers and 3 stars, that is multiple 103.
		addGrid(details, new int[] { R.id.ImageButtonMult10, R.id.ImageButtonMultStar3 },
				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 50 }, 1, 2, 11);
		App.press(AlertDialog.BUTTON_POSITIVE);
		controller.pause().resume();
		App.clickRow(details.getListView(), 0);
		AddGrid2 edit = App.next(details, AddGrid2.class).get();
		assertEquals("Atout Lotto [Edit Grid]", edit.getTitle().toString());
		assertEquals(new TreeSet<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 50)), AddGridTest.selected(edit, 50));
		assertEquals(new TreeSet<Integer>(Arrays.asList(1, 2, 11)), stars(edit));
		// The number multiple shows as a background, while the star multiple shows through
		// isSelected.
		assertNotNull(App.button(edit, R.id.ImageButtonMult10).getBackground());
		assertTrue(App.button(edit, R.id.ImageButtonMultStar3).isSelected());

		// Randomize asks first. Confirming redraws numbers and stars while keeping the counts of
		// the current multiples, 10 and 3.
		App.menu(edit, "Randomize Grid");
		App.press(AlertDialog.BUTTON_POSITIVE);
		TreeSet<Integer> numbers = AddGridTest.selected(edit, 50);
		TreeSet<Integer> stars = stars(edit);
		assertEquals(10, numbers.size());
		assertEquals(3, stars.size());
		App.click(edit, R.id.addGrid);
		assertEquals("Grid update success !", App.message());
		User bert = AtoutLotto.Db.getUser("Bert");
		Grid saved = AtoutLotto.Db.getGrid("Grid 1", bert);
		assertEquals(numbers, AddGridTest.numbers(saved));
		assertEquals(stars, new TreeSet<Integer>(Arrays.asList(saved.getS1(), saved.getS2(), saved.getS3())));
		assertEquals(103, saved.getMultiple());

		controller.pause().resume();
		App.clickRow(details.getListView(), 0);
		AddGrid2 lower = App.next(details, AddGrid2.class).get();
		// Clicking the selected multiples again clears them, back to the 5-number and 2-star
		// limits. The grid is then cut to its five lowest numbers and its lowest two stars.
		App.click(lower, R.id.ImageButtonMult10);
		App.click(lower, R.id.ImageButtonMultStar3);
		Integer sixth = numbers.toArray(new Integer[0])[5];
		for (int n : numbers.tailSet(sixth)) App.click(lower, AddGridTest.NUMBERS[n]);
		App.click(lower, STARS[stars.last()]);
		App.click(lower, R.id.addGrid);
		saved = AtoutLotto.Db.getGrid("Grid 1", bert);
		assertEquals("the dropped numbers are not kept", numbers.headSet(sixth), AddGridTest.numbers(saved));
		// 52 comes from 5 and 2, and the dropped third star is stored as 0.
		assertEquals("nor the dropped star", "52 0", saved.getMultiple() + " " + saved.getS3());

		// Runs on the first edit screen, which is still open. The negative button keeps the grid;
		// the positive one deletes it and closes the screen.
		App.menu(edit, "Delete Grid");
		App.press(AlertDialog.BUTTON_NEGATIVE);
		assertNotNull(AtoutLotto.Db.getGrid("Grid 1", bert));
		App.menu(edit, "Delete Grid");
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(edit.isFinishing());
		assertNull(AtoutLotto.Db.getGrid("Grid 1", bert));
	}

	@Test
	public void randomizeReplacesNumbersAndStarsTappedByHand() throws Exception {
		DetailsUser details = App.openNewUser(App.start(), "Bert", 1).get();
		App.menu(details, "Add Grid");
		AddGrid2 add = App.next(details, AddGrid2.class).get();
		// MultStar11 allows all 11 stars alongside the plain 5 numbers.
		App.click(add, R.id.ImageButtonMultStar11);
		for (int n = 1; n <= 5; n++) App.click(add, AddGridTest.NUMBERS[n]);
		for (int s = 1; s <= 11; s++) App.click(add, STARS[s]);
		App.menu(add, "Randomize Grid");
		// The drawn grid keeps 5 numbers and 11 stars, as set by hand before.
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(5, AddGridTest.selected(add, 50).size());
		assertEquals(11, stars(add).size());
		App.click(add, R.id.addGrid);
		assertEquals("Grid [Grid 1] added succesfully", App.message());
	}

	/** Writes a database of an old version whose grids table lacks every column added since. */
	private static void oldDatabase(Context context, int version) {
		// Anna is type 0 and owns grid L. Bert is type 1 and owns grid E with stars 3 and 9. No
		// multiple column exists yet.
		SQLiteDatabase old = context.openOrCreateDatabase(Database.MY_DATABASE_NAME, 0, null);
		old.execSQL("CREATE TABLE lottoGrids (id INTEGER, user_fk INTEGER, name varchar(20), n1 INT(3), n2 INT(3), n3 INT(3),"
				+ " n4 INT(3), n5 INT(3), n6 INT(3), star1 INT(3), star2 INT(3), PRIMARY KEY(id ASC));");
		old.execSQL("CREATE TABLE lottoUsers (id INTEGER, type INT(1), name varchar(20), email varchar(50), joker varchar(50), PRIMARY KEY(id ASC));");
		old.execSQL("INSERT INTO lottoUsers (id, type, name) VALUES (1, 0, 'Anna'), (2, 1, 'Bert');");
		old.execSQL("INSERT INTO lottoGrids (user_fk, name, n1, star1, star2) VALUES (1, 'L', 1, 0, 0), (2, 'E', 1, 3, 9);");
		// Stamping the old version makes the next Database open run its upgrade path instead of
		// onCreate.
		old.setVersion(version);
		old.close();
	}

	private static String columns(SQLiteDatabase db) {
		Cursor c = db.rawQuery("PRAGMA table_info(lottoGrids)", null);
		TreeSet<String> names = new TreeSet<String>();
		while (c.moveToNext()) names.add(c.getString(c.getColumnIndex("name")));
		c.close();
		return names.toString();
	}

	private static String multiples(SQLiteDatabase db) {
		Cursor c = db.rawQuery("SELECT name, multiple FROM lottoGrids ORDER BY name", null);
		StringBuilder text = new StringBuilder();
		while (c.moveToNext()) text.append(c.getString(0)).append('=').append(c.getInt(1)).append(' ');
		c.close();
		return text.toString();
	}

	@Test
	public void upgradeFromOldVersionsGivesTheColumnsOfOnCreate() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// An in-memory database built by onCreate gives the column set every upgrade must match.
		SQLiteDatabase fresh = SQLiteDatabase.create(null);
		new Database(context).onCreate(fresh);

		oldDatabase(context, 2);
		Database upgraded = new Database(context);
		SQLiteDatabase db = upgraded.getWritableDatabase();
		assertEquals(columns(fresh), columns(db));
		// After the upgrade, Bert's EuroMillions grid gets 52 and Anna's Lotto grid gets 6.
		assertEquals("EuroMillions grids become 5 numbers and 2 stars", "E=52 L=6 ", multiples(db));
		upgraded.close();

		// The file must be removed, otherwise the version 1 tables would be written over existing
		// ones.
		assertTrue(context.deleteDatabase(Database.MY_DATABASE_NAME));
		oldDatabase(context, 1);
		upgraded = new Database(context);
		db = upgraded.getWritableDatabase();
		assertEquals(columns(fresh), columns(db));
		// Upgrading from version 1 keeps no grid rows.
		assertEquals("a version 1 database starts empty", "", multiples(db));
		upgraded.close();
	}
}
