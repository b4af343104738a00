package be.braravio.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a phone user would: start, menus, list rows, dialogs and buttons. */
class App {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the launcher activity and waits until its worker thread has reloaded the list. */
	static ActivityController<AtoutLotto> start() throws InterruptedException {
		ActivityController<AtoutLotto> controller = Robolectric.buildActivity(AtoutLotto.class).setup();
		Dialog progress = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 1000 && progress.isShowing(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue("worker thread still running", !progress.isShowing());
		return controller;
	}

	/** Picks an options menu item by its title. */
	static void menu(Activity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.contentEquals(item.getTitle())) {
				shadowOf(activity).clickMenuItem(item.getItemId());
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** The text of each row the list shows; a row with several text views gives them joined by "|". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(text(adapter.getView(i, null, list)));
		}
		return rows;
	}

	private static String text(View row) {
		if (row instanceof TextView) return ((TextView) row).getText().toString();
		StringBuilder text = new StringBuilder();
		for (int id : new int[] { R.id.TextView01, R.id.TextView02, R.id.TextView03 }) {
			TextView v = row.findViewById(id);
			if (v != null) text.append(v.getText()).append('|');
		}
		return text.toString();
	}

	static void clickRow(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		idle();
	}

	/** The activity that the given one started last, created as the phone would. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Presses a dialog button: BUTTON_POSITIVE is setButton's, BUTTON_NEGATIVE setButton2's. */
	static void press(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static ImageButton button(Activity activity, int id) {
		return (ImageButton) activity.findViewById(id);
	}

	/** Adds a user through the menu and AddUser; its result dialog stays open. */
	static void addUser(AtoutLotto app, String name, int type) {
		menu(app, "Add User");
		AddUser add = next(app, AddUser.class).get();
		type(add, R.id.EditText01, name);
		type(add, R.id.EditText02, name + "@example.org");
		type(add, R.id.EditText03, "1234567");
		((Spinner) add.findViewById(R.id.Spinner01)).setSelection(type);
		click(add, R.id.button);
	}

	/** Adds a user, closes the dialog and opens the user's grid list from the reloaded user list. */
	static ActivityController<DetailsUser> openNewUser(ActivityController<AtoutLotto> controller, String name, int type) {
		AtoutLotto app = controller.get();
		addUser(app, name, type);
		press(AlertDialog.BUTTON_POSITIVE);
		controller.pause().resume();
		clickRow(app.getListView(), rows(app.getListView()).indexOf(" " + name + "|"));
		return next(app, DetailsUser.class);
	}
}
