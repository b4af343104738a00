/*
 * Robolectric tests of the launcher screen. They check the placeholder row shown on an empty
 * database, adding users with a refused duplicate name, and the per-type list icons after a fresh
 * start. They also check that Quit finishes the activity.
 */
package be.braravio.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AtoutLottoTest {

	@Test
	public void startOnEmptyDatabaseShowsThePlaceholderThatOpensAddUser() throws Exception {
		AtoutLotto app = App.start().get();
		assertEquals("Atout Lotto [User List]", app.getTitle().toString());
		// With no users, the list shows a single placeholder row, and clicking it must start
		// AddUser.
		assertEquals(Arrays.asList(AtoutLotto.PLEASECREATEUSER), App.rows(app.getListView()));
		App.clickRow(app.getListView(), 0);
		App.next(app, AddUser.class);
	}

	@Test
	public void addUserThenStartListsUsersWithTheirGameIcon() throws Exception {
		ActivityController<AtoutLotto> controller = App.start();
		AtoutLotto app = controller.get();
		App.addUser(app, "Anna", 0);
		assertEquals("User [Anna] added succesfully", App.message());
		App.press(AlertDialog.BUTTON_POSITIVE);
		App.addUser(app, "Bert", 1);
		App.press(AlertDialog.BUTTON_POSITIVE);
		// The name alone is checked: Anna is refused even with another type.
		App.addUser(app, "Anna", 1);
		assertEquals("User already exist in database", App.message());
		controller.pause().resume();
		// User rows read as a leading space, the name, then the '|' the App helper appends.
		assertEquals(Arrays.asList(" Anna|", " Bert|"), App.rows(app.getListView()));

		// Destroying the activity and starting a new one proves the list is rebuilt from the
		// database.
		controller.pause().stop().destroy();
		app = App.start().get();
		ListView list = app.getListView();
		assertEquals(Arrays.asList(" Anna|", " Bert|"), App.rows(list));
		assertEquals(R.drawable.lottobe, icon(list, 0));
		assertEquals(R.drawable.eurom, icon(list, 1));
		// Only Bert has type 1, so the refused second Anna was never stored.
		assertEquals(1, AtoutLotto.Db.getCountByType(1));
	}

	private static int icon(ListView list, int position) {
		ImageView view = list.getAdapter().getView(position, null, list).findViewById(R.id.ImageView01);
		// The Robolectric shadow of the bitmap tells which drawable resource it was decoded from.
		return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void quitClosesTheUserList() throws Exception {
		AtoutLotto app = App.start().get();
		App.menu(app, "Quit");
		// Quit finishes the launcher activity.
		assertTrue(app.isFinishing());
	}
}
