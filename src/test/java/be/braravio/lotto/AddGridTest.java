/*
 * Robolectric tests that drive AddGrid for a type 0 user, covering adding, multiples, editing,
 * randomize and delete. The static helpers are shared with AddGrid2Test. They map a number to its
 * button, read which numbers a screen shows as selected, and turn a stored Grid back into a set.
 * Tests on the gains of a grid and on name uniqueness go straight to AtoutLotto.Db.
 */
package be.braravio.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import be.braravio.lotto.entity.Grid;
import be.braravio.lotto.entity.User;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Lotto grids through AddGrid, and the Database rules that grids rest on. */
@RunWith(RobolectricTestRunner.class)
public class AddGridTest {

	/**
	 * Index 0 is a placeholder, so NUMBERS[n] is the button for n. Lotto screens are read up to
	 * 45, EuroMillions ones up to 50.
	 */
	static final int[] NUMBERS = { 0, R.id.ImageButton01, R.id.ImageButton02, R.id.ImageButton03, R.id.ImageButton04,
			R.id.ImageButton05, R.id.ImageButton06, R.id.ImageButton07, R.id.ImageButton08, R.id.ImageButton09,
			R.id.ImageButton10, R.id.ImageButton11, R.id.ImageButton12, R.id.ImageButton13, R.id.ImageButton14,
			R.id.ImageButton15, R.id.ImageButton16, R.id.ImageButton17, R.id.ImageButton18, R.id.ImageButton19,
			R.id.ImageButton20, R.id.ImageButton21, R.id.ImageButton22, R.id.ImageButton23, R.id.ImageButton24,
			R.id.ImageButton25, R.id.ImageButton26, R.id.ImageButton27, R.id.ImageButton28, R.id.ImageButton29,
			R.id.ImageButton30, R.id.ImageButton31, R.id.ImageButton32, R.id.ImageButton33, R.id.ImageButton34,
			R.id.ImageButton35, R.id.ImageButton36, R.id.ImageButton37, R.id.ImageButton38, R.id.ImageButton39,
			R.id.ImageButton40, R.id.ImageButton41, R.id.ImageButton42, R.id.ImageButton43, R.id.ImageButton44,
			R.id.ImageButton45, R.id.ImageButton46, R.id.ImageButton47, R.id.ImageButton48, R.id.ImageButton49,
			R.id.ImageButton50 };

	/** Opens the add screen from the grid list's menu, picks the numbers and presses Add. */
	static AddGrid addGrid(DetailsUser details, int multipleButton, int... numbers) {
		App.menu(details, "Add Grid");
		AddGrid add = App.next(details, AddGrid.class).get();
		// Passing 0 leaves the multiple unset, so the plain 6-number limit applies.
		if (multipleButton != 0) App.click(add, multipleButton);
		for (int n : numbers) App.click(add, NUMBERS[n]);
		App.click(add, R.id.addGrid);
		return add;
	}

	/** The numbers whose buttons show as selected, in order. */
	static TreeSet<Integer> selected(android.app.Activity screen, int last) {
		TreeSet<Integer> selected = new TreeSet<Integer>();
		for (int n = 1; n <= last; n++) {
			// A selected number shows a background, and an unselected one has none.
			if (App.button(screen, NUMBERS[n]).getBackground() != null) selected.add(n);
		}
		return selected;
	}

	static TreeSet<Integer> numbers(Grid grid) {
		int[] n = { grid.getN1(), grid.getN2(), grid.getN3(), grid.getN4(), grid.getN5(), grid.getN6(), grid.getN7(),
				grid.getN8(), grid.getN9(), grid.getN10(), grid.getN11(), grid.getN12(), grid.getN13(), grid.getN14() };
		TreeSet<Integer> set = new TreeSet<Integer>();
		// Zeros are skipped because unused slots hold 0. The set ignores which slot held which
		// number.
		for (int v : n) if (v != 0) set.add(v);
		return set;
	}

	@Test
	public void addPlainAndMultipleGridsAndRefuseShortOrTakenOnes() throws Exception {
		ActivityController<DetailsUser> controller = App.openNewUser(App.start(), "Anna", 0);
		DetailsUser details = controller.get();
		// On a user with no grids, clicking the first row opens AddGrid with the default name Grid
		// 1.
		App.clickRow(details.getListView(), 0);
		AddGrid first = App.next(details, AddGrid.class).get();
		assertEquals("Grid 1", App.text(first, R.id.GridName));
		// The seventh click, on 40, is refused once six numbers are chosen, so the stored row
		// lacks 40.
		for (int n : new int[] { 44, 3, 11, 19, 27, 35, 40 }) App.click(first, NUMBERS[n]);
		assertEquals("a seventh number is refused", 6, selected(first, 45).size());
		App.click(first, R.id.addGrid);
		assertEquals("Grid [Grid 1] added succesfully", App.message());
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(first.isFinishing());

		// Multiple 8 with only 7 numbers must be refused before 45 is added.
		AddGrid multiple = addGrid(details, R.id.ImageMultiple08, 1, 2, 3, 4, 5, 6, 7);
		assertEquals("Grid 2", App.text(multiple, R.id.GridName));
		assertEquals("You need 8 numbers !", App.message());
		App.press(AlertDialog.BUTTON_POSITIVE);
		App.click(multiple, NUMBERS[45]);
		App.click(multiple, R.id.addGrid);
		assertEquals("Grid [Grid 2] added succesfully", App.message());

		controller.pause().resume();
		// A multiple grid shows its first six numbers in the second column and the rest in the
		// third. A plain grid leaves the third column empty.
		assertEquals(Arrays.asList("Grid 1|03-11-19-27-35-44||", "Grid 2|01-02-03-04-05-06|07-45|"),
				App.rows(details.getListView()));

		App.menu(details, "Add Grid");
		AddGrid taken = App.next(details, AddGrid.class).get();
		App.type(taken, R.id.GridName, "Grid 1");
		for (int n = 1; n <= 6; n++) App.click(taken, NUMBERS[n]);
		App.click(taken, R.id.addGrid);
		assertEquals("Grid already exist in database", App.message());
		// The refused grid is not stored, so Anna still has exactly two.
		assertEquals(2, AtoutLotto.Db.getGridCount(AtoutLotto.Db.getUser("Anna").getId()));
	}

	@Test
	public void editShowsTheStoredGridAndSavesNewNumbersDroppingItsGains() throws Exception {
		ActivityController<DetailsUser> controller = App.openNewUser(App.start(), "Anna", 0);
		DetailsUser details = controller.get();
		addGrid(details, R.id.ImageMultiple09, 1, 2, 3, 4, 5, 6, 7, 8, 9);
		App.press(AlertDialog.BUTTON_POSITIVE);
		controller.pause().resume();
		User anna = AtoutLotto.Db.getUser("Anna");
		Grid stored = AtoutLotto.Db.getGrid("Grid 1", anna);
		// Gains are inserted for this grid and for the next id. This shows that saving an edit
		// drops only the edited grid's gains.
		DetailsUserTest.insertGains(anna, stored.getId());
		DetailsUserTest.insertGains(anna, stored.getId() + 1);

		App.clickRow(details.getListView(), 0);
		AddGrid edit = App.next(details, AddGrid.class).get();
		assertEquals("Atout Lotto [Edit Grid]", edit.getTitle().toString());
		assertEquals(new TreeSet<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9)), selected(edit, 45));
		assertNotNull(App.button(edit, R.id.ImageMultiple09).getBackground());
		assertNull(App.button(edit, R.id.ImageMultiple08).getBackground());
		// Dropping 1 and adding 45 keeps the count at 9.
		App.click(edit, NUMBERS[1]);
		App.click(edit, NUMBERS[45]);
		App.click(edit, R.id.addGrid);
		assertEquals("Grid update success !", App.message());

		Grid changed = AtoutLotto.Db.getGrid(stored.getId());
		assertEquals(new TreeSet<Integer>(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9, 45)), numbers(changed));
		assertEquals(9, changed.getMultiple());
		assertNull(AtoutLotto.Db.getGains("2026/12/12", anna.getId(), stored.getId()));
		assertNotNull(AtoutLotto.Db.getGains("2026/12/12", anna.getId(), stored.getId() + 1));

		controller.pause().resume();
		App.clickRow(details.getListView(), 0);
		AddGrid lower = App.next(details, AddGrid.class).get();
		// Clearing multiple 9 brings back the 6-number limit. Removing 8, 9 and 45 then leaves
		// 2..7.
		App.click(lower, R.id.ImageMultiple09);
		for (int n : new int[] { 8, 9, 45 }) App.click(lower, NUMBERS[n]);
		App.click(lower, R.id.addGrid);
		assertEquals("the dropped numbers are not kept", new TreeSet<Integer>(Arrays.asList(2, 3, 4, 5, 6, 7)),
				numbers(AtoutLotto.Db.getGrid(stored.getId())));
	}

	@Test
	public void randomizeFillsTheMultipleAndDeleteAsksFirst() throws Exception {
		ActivityController<DetailsUser> controller = App.openNewUser(App.start(), "Anna", 0);
		DetailsUser details = controller.get();
		addGrid(details, R.id.ImageMultiple12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
		App.press(AlertDialog.BUTTON_POSITIVE);
		controller.pause().resume();
		App.clickRow(details.getListView(), 0);
		AddGrid edit = App.next(details, AddGrid.class).get();

		App.menu(edit, "Randomize Grid");
		assertEquals("Are you sure to randomize this grid ?", App.message());
		// Confirming draws as many numbers as the multiple, 12, and the saved grid matches them.
		App.press(AlertDialog.BUTTON_POSITIVE);
		TreeSet<Integer> drawn = selected(edit, 45);
		assertEquals(12, drawn.size());
		App.click(edit, R.id.addGrid);
		User anna = AtoutLotto.Db.getUser("Anna");
		assertEquals(drawn, numbers(AtoutLotto.Db.getGrid("Grid 1", anna)));

		App.menu(edit, "Delete Grid");
		App.press(AlertDialog.BUTTON_NEGATIVE);
		assertNotNull(AtoutLotto.Db.getGrid("Grid 1", anna));
		App.menu(edit, "Delete Grid");
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(edit.isFinishing());
		assertNull(AtoutLotto.Db.getGrid("Grid 1", anna));
	}

	@Test
	public void gridNamesAreUniquePerUserOnly() throws Exception {
		ActivityController<AtoutLotto> app = App.start();
		App.addUser(app.get(), "Anna", 0);
		App.addUser(app.get(), "Carl", 0);
		User anna = AtoutLotto.Db.getUser("Anna");
		User carl = AtoutLotto.Db.getUser("Carl");
		DetailsUserTest.insertGrid(anna, "Grid 1");
		// Carl may reuse Anna's grid name.
		DetailsUserTest.insertGrid(carl, "Grid 1");
		Grid again = AtoutLotto.Db.getGrid("Grid 1", anna);
		// With id 0 the copy is treated as a new grid for Anna. It is refused on the name alone,
		// and neither count changes.
		again.setId(0);
		assertFalse(AtoutLotto.Db.insertGrid(again));
		assertEquals(1, AtoutLotto.Db.getGridCount(anna.getId()));
		assertEquals(1, AtoutLotto.Db.getGridCount(carl.getId()));
	}
}
