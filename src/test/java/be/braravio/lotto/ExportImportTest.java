/*
 * Tests the user list menu's Export(SD) and Import(SD), which write to and read from
 * AtoutLotto.xml in external storage. The first test adds grids through the add screens, exports
 * them, damages the database and then imports, and expects the exported state back without
 * duplicate users. The second makes the export fail by putting a directory at the file path, and
 * then imports a file whose second user has no name.
 */
package be.braravio.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import be.braravio.lotto.entity.Grid;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Export(SD) and Import(SD) from the user list's menu. */
@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {

	private static File file() {
		return new File(Environment.getExternalStorageDirectory(), "AtoutLotto.xml");
	}

	/**
	 * Writes each grid as name:numbers, then multiple*S1,S2,S3, so a single string comparison
	 * covers every stored field.
	 */
	private static String grids(String user) {
		StringBuilder text = new StringBuilder();
		for (Grid g : AtoutLotto.Db.getListGrids(AtoutLotto.Db.getUser(user))) {
			text.append(g.getName()).append(':').append(AddGridTest.numbers(g)).append(g.getMultiple())
					.append('*').append(g.getS1()).append(',').append(g.getS2()).append(',').append(g.getS3()).append(' ');
		}
		return text.toString();
	}

	@Test
	public void exportThenImportBringsBackDeletedAndChangedGridsWithoutDoubles() throws Exception {
		ActivityController<AtoutLotto> controller = App.start();
		DetailsUser anna = App.openNewUser(controller, "Anna", 0).get();
		AddGridTest.addGrid(anna, 0, 1, 2, 3, 4, 5, 6);
		AddGridTest.addGrid(anna, R.id.ImageMultiple08, 11, 12, 13, 14, 15, 16, 17, 18);
		DetailsUser bert = App.openNewUser(controller, "Bert", 1).get();
		AddGrid2Test.addGrid(bert, new int[] { R.id.ImageButtonMult08, R.id.ImageButtonMultStar3 },
				new int[] { 1, 2, 3, 4, 5, 6, 7, 50 }, 2, 5, 11);
		String annaGrids = grids("Anna");
		String bertGrids = grids("Bert");
		assertEquals("Grid 1:[1, 2, 3, 4, 5, 6]6*0,0,0 Grid 2:[11, 12, 13, 14, 15, 16, 17, 18]8*0,0,0 ", annaGrids);
		// Choosing both the 8-number and the 3-star multiple buttons stores multiple 83 for Bert's
		// grid.
		assertEquals("Grid 1:[1, 2, 3, 4, 5, 6, 7, 50]83*2,5,11 ", bertGrids);

		AtoutLotto app = controller.get();
		App.menu(app, "Export(SD)");
		assertEquals("Export Success", App.message());
		String xml = new String(Files.readAllBytes(file().toPath()), "UTF-8");
		assertTrue(xml, xml.contains("name=\"Anna\"") && xml.contains("name=\"Bert\"") && xml.contains("<Star3>11</Star3>"));

		// Bert is deleted and Anna's first grid is changed after the export, so the import has to
		// re-create the one and restore the other.
		AtoutLotto.Db.deleteUser(AtoutLotto.Db.getUser("Bert"));
		Grid changed = AtoutLotto.Db.getGrid("Grid 1", AtoutLotto.Db.getUser("Anna"));
		changed.setN1(40);
		AtoutLotto.Db.updateGrid(changed);
		App.menu(app, "Import(SD)");
		assertEquals("Import Success", App.message());
		assertEquals(annaGrids, grids("Anna"));
		assertEquals(bertGrids, grids("Bert"));
		// Each user appears once, so importing over an existing user does not add a second copy.
		assertEquals(Arrays.asList(" Anna|", " Bert|"), App.rows(app.getListView()));
	}

	@Test
	public void exportThatCannotWriteTheFileAndImportOfAUserWithoutNameFail() throws Exception {
		AtoutLotto app = App.start().get();
		// A directory at the file's path makes writing the export fail.
		assertTrue(file().mkdir());
		App.menu(app, "Export(SD)");
		assertEquals("Export Failed", App.message());
		assertTrue(file().delete());

		// Dora is valid, and the second user after her has no name attribute.
		FileWriter out = new FileWriter(file());
		out.write("<AtoutLotto version=\"0.4.4\"><Users><User name=\"Dora\" type=\"EuroMillion\" email=\"d@x\"/>"
				+ "<User type=\"Lotto\" email=\"e@x\" joker=\"1234567\"/></Users></AtoutLotto>");
		out.close();
		App.menu(app, "Import(SD)");
		assertEquals("Import Failed", App.message());
		// The import reports failure yet keeps Dora, who was read before the nameless user.
		assertEquals(Arrays.asList(" Dora|"), App.rows(app.getListView()));
	}
}
