/*
 * Tests the per-user grid screen, DetailsUser, started from the user list. They cover the
 * empty-list prompt that leads to each game's add screen, editing a user and deleting one after
 * confirmation. The static helpers insertGrid and insertGains write rows straight into
 * AtoutLotto.Db, and other test classes use them to set up grids and gains without going through
 * the screens.
 */
package be.braravio.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import be.braravio.lotto.entity.Gains;
import be.braravio.lotto.entity.Grid;
import be.braravio.lotto.entity.User;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailsUserTest {

	@Test
	public void openUserWithoutGridsOffersTheAddScreenOfItsGame() throws Exception {
		ActivityController<AtoutLotto> app = App.start();
		// Type 0 is Lotto; its empty list shows a single prompt row, and clicking that row opens
		// AddGrid.
		DetailsUser lotto = App.openNewUser(app, "Anna", 0).get();
		assertEquals("Atout Lotto [Grid list for Anna]", lotto.getTitle().toString());
		assertEquals(Arrays.asList("Please Add Grid using [Menu]"), App.rows(lotto.getListView()));
		App.clickRow(lotto.getListView(), 0);
		App.next(lotto, AddGrid.class);

		DetailsUser euro = App.openNewUser(app, "Bert", 1).get();
		App.clickRow(euro.getListView(), 0);
		// Type 1 is EuroMillions, so the same prompt row opens AddGrid2 instead.
		App.next(euro, AddGrid2.class);
	}

	@Test
	public void editUserChangesEmailAndJokerAndDropsTheUsersGains() throws Exception {
		ActivityController<DetailsUser> details = App.openNewUser(App.start(), "Anna", 0);
		User anna = AtoutLotto.Db.getUser("Anna");
		// Gains row for grid 7, used to check that saving the user removes the user's gains.
		insertGains(anna, 7);
		App.menu(details.get(), "Edit User");
		EditUser edit = App.next(details.get(), EditUser.class).get();
		// The email shown is the one openNewUser filled in when it created Anna.
		assertEquals("Anna@example.org", App.text(edit, R.id.EditUserEmail));
		App.type(edit, R.id.EditUserEmail, "anna@new.org");
		App.type(edit, R.id.EditUserJoker, "7654321");
		App.click(edit, R.id.updateUser);
		assertEquals("User update succes !", App.message());
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(edit.isFinishing());

		User changed = AtoutLotto.Db.getUser("Anna");
		assertEquals("anna@new.org", changed.getEmail());
		assertEquals("7654321", changed.getJoker());
		assertNull(AtoutLotto.Db.getGains("2026/12/12", anna.getId(), 7));
		// Pausing and resuming re-runs the screen's resume path, which must still title the list
		// with Anna's name after the edit.
		details.pause().resume();
		assertEquals("Atout Lotto [Grid list for Anna]", details.get().getTitle().toString());
	}

	@Test
	public void deleteUserAsksFirstThenRemovesUserGridsAndGainsOnly() throws Exception {
		ActivityController<AtoutLotto> app = App.start();
		App.addUser(app.get(), "Bert", 1);
		// Dismisses the dialog that adding Bert leaves open before the next screen is opened.
		App.press(AlertDialog.BUTTON_POSITIVE);
		User bert = AtoutLotto.Db.getUser("Bert");
		insertGrid(bert, "Grid 1");
		insertGains(bert, 1);
		DetailsUser details = App.openNewUser(app, "Anna", 0).get();
		User anna = AtoutLotto.Db.getUser("Anna");
		insertGrid(anna, "Grid 1");
		insertGains(anna, 1);

		App.menu(details, "Delete User");
		// Cancelling the confirmation must keep both the screen and the user.
		App.press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(details.isFinishing());
		assertNotNull(AtoutLotto.Db.getUser("Anna"));

		App.menu(details, "Delete User");
		assertEquals("Are you sure to delete this user ?", App.message());
		App.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(details.isFinishing());
		assertNull(AtoutLotto.Db.getUser("Anna"));
		// Deleting Anna removes her grids and gains, while Bert's grid and gains stay, so deletion
		// is limited to the deleted user.
		assertEquals(0, AtoutLotto.Db.getListGrids(anna).length);
		assertNull(AtoutLotto.Db.getGains("2026/12/12", anna.getId(), 1));
		assertEquals(1, AtoutLotto.Db.getListGrids(bert).length);
		assertNotNull(AtoutLotto.Db.getGains("2026/12/12", bert.getId(), 1));
		app.pause().resume();
		assertEquals(Arrays.asList(" Bert|"), App.rows(app.get().getListView()));
	}

	static Grid insertGrid(User user, String name) {
		return insertGrid(user, name, 6, new int[] { 1, 2, 3, 4, 5, 6 });
	}

	/** Inserts a grid of up to 8 numbers, then, for stars, 2 more values. */
	static Grid insertGrid(User user, String name, int multiple, int[] numbers, int... stars) {
		// Pads the numbers with zeros to 8, so a 6-number grid stores 0 in N7 and N8.
		int[] n = Arrays.copyOf(numbers, 8);
		Grid grid = new Grid();
		grid.setUserFK(user.getId());
		grid.setName(name);
		grid.setN1(n[0]);
		grid.setN2(n[1]);
		grid.setN3(n[2]);
		grid.setN4(n[3]);
		grid.setN5(n[4]);
		grid.setN6(n[5]);
		grid.setN7(n[6]);
		grid.setN8(n[7]);
		grid.setMultiple(multiple);
		// Star values must come in pairs, since stars[1] is read whenever any star is given.
		if (stars.length > 0) {
			grid.setS1(stars[0]);
			grid.setS2(stars[1]);
		}
		assertTrue(AtoutLotto.Db.insertGrid(grid));
		// Reads the grid back by name, so callers get the stored grid with its database id.
		return AtoutLotto.Db.getGrid(name, user);
	}

	static void insertGains(User user, int gridFk) {
		Gains gains = new Gains();
		// Every gains row made here belongs to the same fixed draw date and rank "3", which is the
		// date the other tests query.
		gains.setTirage("2026/12/12");
		gains.setUserFk(user.getId());
		gains.setGridFk(gridFk);
		gains.setLottoNb("3");
		AtoutLotto.Db.insertGains(gains);
	}
}
