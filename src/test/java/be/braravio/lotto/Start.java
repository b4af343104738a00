package be.braravio.lotto;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under the host, not a test (surefire does not pick it up): the README's start
 * command runs main, which creates AtoutLotto, the manifest's launcher, through Robolectric as the
 * phone would, lets its worker thread finish and prints the window title and the list's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		AtoutLotto app = App.start().get();
		System.out.println(app.getTitle());
		for (String row : App.rows(app.getListView())) {
			System.out.println(row);
		}
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
