package be.braravio.lotto;

import be.braravio.lotto.entity.Results;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start under the host, not a test (surefire does not pick it up): the README's start
 * command runs main, which starts the lottery site stand-in on stubs/sample-draws.txt, then creates
 * AtoutLotto, the manifest's launcher, through Robolectric as the phone would, lets its worker
 * thread finish and prints the window title and the list's rows. The phone starts empty, so it
 * then adds a Lotto and a EuroMillions user and starts the app again, which fetches their draws.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private static void show(AtoutLotto app) {
		System.out.println(app.getTitle());
		for (String row : App.rows(app.getListView())) {
			System.out.println(row.replace('|', ' '));
		}
	}

	private static String draw(Results r) {
		return r == null ? "none" : r.getDate() + ": " + r.getN1() + " " + r.getN2() + " " + r.getN3() + " " + r.getN4() + " "
				+ r.getN5() + (r.getType() == 0 ? " " + r.getN6() + " / " + r.getCompl() + ", Joker " + r.getJoker()
						: ", stars " + r.getS1() + " " + r.getS2());
	}

	@Test
	public void start() throws Exception {
		ActivityController<AtoutLotto> first = App.start();
		show(first.get());
		App.addUser(first.get(), "Anna", 0);
		App.addUser(first.get(), "Bert", 1);
		first.pause().stop().destroy();
		System.out.println("-- added Anna (Lotto) and Bert (EuroMillion); started again:");
		show(App.start().get());
		System.out.println("Last Lotto draw " + draw(AtoutLotto.Db.getLastTirage(0)));
		System.out.println("Last EuroMillions draw " + draw(AtoutLotto.Db.getLastTirage(1)));
	}

	public static void main(String[] args) throws Exception {
		Site.start(Paths.get("stubs/sample-draws.txt"));
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
