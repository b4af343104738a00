/*
 * Tests Check Results from the user screen through to the stored gains, using Lotto and
 * EuroMillions draws and prize tables served over HTTP by Site. The tests start the app once with
 * users so that its worker thread stores the draws. They then insert grids straight into
 * AtoutLotto.Db, open the results screen and compare its rows. Further tests call
 * LottoInterface.verifLottoGrid and verifJoker directly, then read back the Gains row each one
 * stored. Every test relies on the draws that site() serves.
 */
package be.braravio.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.ListView;

import be.braravio.lotto.entity.Gains;
import be.braravio.lotto.entity.Grid;
import be.braravio.lotto.entity.Results;
import be.braravio.lotto.entity.User;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Check Results through the lottery site stand-in, and the rules the gains rest on. */
@RunWith(RobolectricTestRunner.class)
public class CheckResultsTest {

	/**
	 * Runs before each test and rewrites the served draw file, so each test starts from the same
	 * draws; Site starts its server only on the first call.
	 */
	@Before
	public void site() throws Exception {
		// Only the later Lotto draw and the later EuroMillions draw have prize lines, so checks
		// against the earlier draws find no prize page rows and pay 0.
		Site.serve("lotto 13/12/2026 3 11 19 27 35 44 7 7654567",
				"lotto-prizes 13/12/2026 6=1500000 5+=75000 5=1800 4+=420 4=28.5 3+=12 3=5 2+=3",
				"joker-prizes 13/12/2026 7=250000 6=15000 5=1500 4=1234.5 3=15 2=5 1=1.5",
				"lotto 06/12/2026 1 2 3 4 5 6 8 1111111",
				"euromillions 12/12/2026 4 12 23 31 45 3 9",
				"euromillions-prizes 12/12/2026 5+2=17000000 5+1=320000 5+0=45000 4+2=1500 4+1=150 4+0=60"
						+ " 3+2=70 3+1=1234.5 3+0=10 2+2=15 2+1=6.5 1+2=8.5",
				"euromillions 05/12/2026 1 2 3 4 5 1 2");
	}

	/**
	 * Passing a null where clause counts every row of the table.
	 */
	private static long count(String table, String where) {
		return DatabaseUtils.queryNumEntries(AtoutLotto.Db.getReadableDatabase(), table, where);
	}

	/** Adds the users, then starts the app again so that its worker thread fetches their games' draws. */
	private static ActivityController<AtoutLotto> startWithUsers(String... names) throws Exception {
		// The first start only gives a screen to add users from; the draws are fetched on the
		// second start, when the users exist.
		ActivityController<AtoutLotto> first = App.start();
		// i % 2 alternates the game type, so the first, third and later odd-placed users play
		// Lotto (0) and the second plays EuroMillions (1).
		for (int i = 0; i < names.length; i++) App.addUser(first.get(), names[i], i % 2);
		// Tears the first activity down fully so that the next App.start() runs the start-up fetch
		// again.
		first.pause().stop().destroy();
		return App.start();
	}

	private static Activity checkResults(ActivityController<AtoutLotto> app, String name, Class<? extends Activity> screen) {
		AtoutLotto list = app.get();
		// Rows read as " name|", so indexOf finds the position of the named user in the list.
		App.clickRow(list.getListView(), App.rows(list.getListView()).indexOf(" " + name + "|"));
		DetailsUser details = App.next(list, DetailsUser.class).get();
		App.menu(details, "Check Results");
		return App.next(details, screen).get();
	}

	/** The results screen opened again, as for a grid added after the last Check Results. */
	private static List<String> shownAgain(String name, Class<? extends Activity> screen) {
		// Builds the screen straight from an Intent carrying only the name, so it shows what is
		// already stored and runs no new check.
		Activity shown = Robolectric.buildActivity(screen, new Intent().putExtra("name", name)).setup().get();
		return App.rows((ListView) shown.findViewById(R.id.ListView01));
	}

	/**
	 * Joins the texts of the given views with single spaces, in the order of the ids.
	 */
	private static String draw(Activity screen, int... ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids) text.append(App.text(screen, id)).append(' ');
		return text.toString().trim();
	}

	@Test
	public void startStoresTheDrawsOfBothFeeds() throws Exception {
		startWithUsers("Anna", "Bert");
		// Each game type keeps both served draws, two rows each.
		assertEquals(2, count("lottoResults", "type=0"));
		assertEquals(2, count("lottoResults", "type=1"));
		Results lotto = AtoutLotto.Db.getLastTirage(0);
		// getLastTirage picks the later draw, and its day/month/year date from the feed comes back
		// as year/month/day.
		assertEquals("2026/12/13 3 11 19 27 35 44 7 7654567", lotto.getDate() + " " + lotto.getN1() + " " + lotto.getN2() + " "
				+ lotto.getN3() + " " + lotto.getN4() + " " + lotto.getN5() + " " + lotto.getN6() + " " + lotto.getCompl() + " " + lotto.getJoker());
		Results euro = AtoutLotto.Db.getLastTirage(1);
		assertEquals("2026/12/12 4 45 3 9", euro.getDate() + " " + euro.getN1() + " " + euro.getN5() + " " + euro.getS1() + " " + euro.getS2());
	}

	@Test
	public void checkResultsOfALottoUserShowsTheDrawJokerAndWinningGridsOnce() throws Exception {
		ActivityController<AtoutLotto> app = startWithUsers("Anna", "Bert", "Carl");
		User anna = AtoutLotto.Db.getUser("Anna");
		// Against 3 11 19 27 35 44 with complementary 7, this grid matches 4 numbers and not 7, so
		// it ranks 4 and pays 28.5.
		DetailsUserTest.insertGrid(anna, "Four", 6, new int[] { 3, 11, 19, 27, 40, 41 });
		DetailsUserTest.insertGrid(anna, "ThreePlus", 6, new int[] { 3, 11, 19, 7, 40, 41 });
		// Three numbers plus 7 give 3+, two plus 7 give 2+; the next grid matches only two and has
		// no prize row, so it is not listed.
		DetailsUserTest.insertGrid(anna, "TwoPlus", 8, new int[] { 3, 11, 7, 40, 41, 42, 43, 1 });
		DetailsUserTest.insertGrid(anna, "Two", 6, new int[] { 3, 11, 40, 41, 42, 43 });
		Activity shown = checkResults(app, "Anna", ShowResults.class);
		assertEquals("Atout Lotto [Results for Anna]", shown.getTitle().toString());
		assertEquals("2026/12/13 3 11 19 27 35 44 7 7654567", draw(shown, R.id.LastTirage, R.id.TextN1, R.id.TextN2,
				R.id.TextN3, R.id.TextN4, R.id.TextN5, R.id.TextN6, R.id.TextExtra, R.id.TextJoker));
		// The Joker prize row for 4 matching digits is 1234.5, so Anna's Joker shares four
		// trailing digits with the drawn one.
		assertEquals("1234.5€(4)", App.text(shown, R.id.GainJoker));
		List<String> wins = Arrays.asList("[Four]     28.5€ (4)", "[ThreePlus]     12.0€ (3+)", "[TwoPlus]     3.0€ (2+)");
		assertEquals(wins, App.rows((ListView) shown.findViewById(R.id.ListView01)));

		// A second Check Results must not add rows: four grids plus one Joker row give 5.
		checkResults(app, "Anna", ShowResults.class);
		assertEquals("one row a grid and one for the Joker", 5, count("lottoGains", "user_fk=" + anna.getId()));
		// Late would win 6, yet the rows stay the same, so the screen shows the gains stored by
		// the last check rather than checking again.
		DetailsUserTest.insertGrid(anna, "Late", 6, new int[] { 3, 11, 19, 27, 35, 44 });
		assertEquals(wins, shownAgain("Anna", ShowResults.class));

		DetailsUserTest.insertGrid(AtoutLotto.Db.getUser("Carl"), "Two", 6, new int[] { 3, 11, 40, 41, 42, 43 });
		shown = checkResults(app, "Carl", ShowResults.class);
		// Carl's only grid has two numbers and no complementary, which pays nothing, so the list
		// shows the placeholder row.
		assertEquals(Arrays.asList("No Win this time..."), App.rows((ListView) shown.findViewById(R.id.ListView01)));
	}

	@Test
	public void checkResultsOfAEuroMillionsUserShowsTheDrawStarsAndWinningGrids() throws Exception {
		ActivityController<AtoutLotto> app = startWithUsers("Anna", "Bert");
		User bert = AtoutLotto.Db.getUser("Bert");
		// 4 12 23 match and star 3 matches (8 does not), which gives rank 3+1, priced 1234.5 and
		// shown with a grouping comma.
		DetailsUserTest.insertGrid(bert, "ThreeOne", 52, new int[] { 4, 12, 23, 1, 2 }, 3, 8);
		// Two numbers and no star make 2+0, which has no prize row, so this grid is absent from
		// the list.
		DetailsUserTest.insertGrid(bert, "TwoNone", 52, new int[] { 4, 12, 1, 2, 5 }, 1, 2);
		Activity shown = checkResults(app, "Bert", ShowResults2.class);
		assertEquals("2026/12/12 4 12 23 31 45 3 9", draw(shown, R.id.LastTirage, R.id.TextN1, R.id.TextN2,
				R.id.TextN3, R.id.TextN4, R.id.TextN5, R.id.TextS1, R.id.TextS2));
		assertEquals(Arrays.asList("[ThreeOne] 1,234.50€ (3+1)"), App.rows((ListView) shown.findViewById(R.id.ListView01)));
		DetailsUserTest.insertGrid(bert, "Late", 52, new int[] { 4, 12, 23, 31, 45 }, 3, 9);
		assertEquals(Arrays.asList("[ThreeOne] 1,234.50€ (3+1)"), shownAgain("Bert", ShowResults2.class));
	}

	private static Results result(String date, int[] n, int s1, int s2, int compl) {
		Results result = new Results();
		result.setDate(date);
		result.setN1(n[0]);
		result.setN2(n[1]);
		result.setN3(n[2]);
		result.setN4(n[3]);
		result.setN5(n[4]);
		// EuroMillions draws have five numbers, so N6 is 0 for them.
		result.setN6(n.length > 5 ? n[5] : 0);
		result.setS1(s1);
		result.setS2(s2);
		result.setCompl(compl);
		return result;
	}

	/** Checks one grid of a new user against the draw and returns the gains row stored for it. */
	private static Gains verif(LottoInterface game, Results draw, int multiple, int[] numbers, int... stars) {
		User user = new User();
		// Naming the user after the current user count keeps each call's user name distinct.
		user.setName("U" + count("lottoUsers", null));
		AtoutLotto.Db.insertUser(user);
		user = AtoutLotto.Db.getUser(user.getName());
		Grid grid = DetailsUserTest.insertGrid(user, "G", multiple, numbers, stars);
		game.verifLottoGrid(grid, draw, user);
		// Gains rows are keyed by draw date, user id and grid id.
		return AtoutLotto.Db.getGains(draw.getDate(), user.getId(), grid.getId());
	}

	@Test
	public void lottoRankCountsTheComplementaryOnlyPastOneMatch() throws Exception {
		App.start();
		LottoInterface lotto = LottoFactory.LottoBelgiumService();
		Results priced = result("2026/12/13", new int[] { 3, 11, 19, 27, 35, 44 }, 0, 0, 7);
		Results unpriced = result("2026/12/06", new int[] { 3, 11, 19, 27, 35, 44 }, 0, 0, 7);
		// One number plus the complementary is stored as rank 0, so the complementary counts only
		// when more than one number matches.
		Gains oneAndCompl = verif(lotto, unpriced, 6, new int[] { 3, 7, 40, 41, 42, 43 });
		assertEquals("0 0.0", oneAndCompl.getLottoNb() + " " + oneAndCompl.getLottoGains());
		Gains two = verif(lotto, unpriced, 6, new int[] { 3, 11, 40, 41, 42, 43 });
		assertEquals("no prize page is read: this draw has none", "0 0.0", two.getLottoNb() + " " + two.getLottoGains());
		Gains fivePlus = verif(lotto, priced, 8, new int[] { 3, 11, 19, 27, 35, 7, 40, 41 });
		assertEquals("5+ 75000.0", fivePlus.getLottoNb() + " " + fivePlus.getLottoGains());
		Gains six = verif(lotto, priced, 6, new int[] { 3, 11, 19, 27, 35, 44 });
		assertEquals("6 1500000.0", six.getLottoNb() + " " + six.getLottoGains());
		// Six numbers plus 7 still rank 6 and pay 1500000, because no 6+ rank exists.
		Gains sixAndCompl = verif(lotto, priced, 8, new int[] { 3, 11, 19, 27, 35, 44, 7, 40 });
		assertEquals("six has no + rank", "6 1500000.0", sixAndCompl.getLottoNb() + " " + sixAndCompl.getLottoGains());
		// Three numbers keep rank 3, but the earlier draw serves no prize row, so the gain is 0.
		Gains three = verif(lotto, unpriced, 6, new int[] { 3, 11, 19, 40, 41, 42 });
		assertEquals("a page without the rank's row pays 0", "3 0.0", three.getLottoNb() + " " + three.getLottoGains());
	}

	/** The Joker gains row stored for a new user with this Joker against the draw's. */
	private static Gains joker(LottoInterface lotto, String date, String drawn, String played) {
		User user = new User();
		user.setName(played + date);
		user.setJoker(played);
		AtoutLotto.Db.insertUser(user);
		user = AtoutLotto.Db.getUser(user.getName());
		// Only the Joker matters here, so the six numbers are left at 0.
		Results draw = result(date, new int[6], 0, 0, 0);
		draw.setJoker(drawn);
		lotto.verifJoker(draw, user);
		// The Joker row is stored with grid id -1.
		return AtoutLotto.Db.getGains(date, user.getId(), -1);
	}

	@Test
	public void jokerCountsMatchingTrailingDigits() throws Exception {
		App.start();
		LottoInterface lotto = LottoFactory.LottoBelgiumService();
		// 1234567 against 7654567 shares the trailing 4567, 4 digits, which pays 1234.5.
		Gains four = joker(lotto, "2026/12/13", "7654567", "1234567");
		assertEquals("4 1234.5", four.getJokerNb() + " " + four.getJokerGains());
		Gains all = joker(lotto, "2026/12/13", "7654567", "7654567");
		assertEquals("7 250000.0", all.getJokerNb() + " " + all.getJokerGains());
		// The last digits differ, so no trailing digit matches and the rank is 0.
		Gains none = joker(lotto, "2026/12/06", "7654567", "7654561");
		assertEquals("no prize page is read: this draw has none", "0 0.0", none.getJokerNb() + " " + none.getJokerGains());
		// A Joker shorter than 7 digits stores no row at all, so getGains returns null.
		assertNull("a Joker shorter than 7 digits is not checked", joker(lotto, "2026/12/13", "7654567", "4567"));
	}

	@Test
	public void euroMillionsPaysFromThreeNumbersTwoAndAStarOrOneAndTwoStars() throws Exception {
		App.start();
		LottoInterface euro = LottoFactory.EuroMillionService();
		int[] drawn = { 4, 12, 23, 31, 45 };
		Results priced = result("2026/12/12", drawn, 3, 9, 0);
		Results unpriced = result("2026/12/05", drawn, 3, 9, 0);
		// The earlier draw has no prize rows, so 2+0, 1+1 and 3+0 all pay 0 here.
		assertEquals(0.0, verif(euro, unpriced, 52, new int[] { 4, 12, 1, 2, 5 }, 1, 2).getLottoGains(), 0);
		assertEquals(0.0, verif(euro, unpriced, 52, new int[] { 4, 1, 2, 5, 6 }, 3, 2).getLottoGains(), 0);
		assertEquals("a page without the row pays 0", 0.0, verif(euro, unpriced, 52, new int[] { 4, 12, 23, 5, 6 }, 1, 2).getLottoGains(), 0);
		// One number and both stars give 1+2 for 8.5; the next grid gives 2+1 for 6.5, since star
		// 9 matches whichever slot it sits in.
		assertEquals(8.5, verif(euro, priced, 52, new int[] { 4, 1, 2, 5, 6 }, 3, 9).getLottoGains(), 0);
		assertEquals(6.5, verif(euro, priced, 52, new int[] { 4, 12, 2, 5, 6 }, 9, 1).getLottoGains(), 0);
		assertEquals(10.0, verif(euro, priced, 52, new int[] { 4, 12, 23, 5, 6 }, 1, 2).getLottoGains(), 0);
		Gains five = verif(euro, priced, 52, drawn, 3, 9);
		// The stored number and star counts join as 5+2, and the double 17000000 prints as 1.7E7.
		assertEquals("5+2 1.7E7", five.getLottoNb() + "+" + five.getStarNb() + " " + five.getLottoGains());
	}
}
