/*
 * Shows the latest draw for the user's game type and which of that user's grids won money in it.
 * onCreate reads the "name" extra, loads the user and then the last draw for the user's type, and
 * fills six number views plus the complementary number and joker views. With a draw, it looks up
 * joker gains and then each grid's gains for that draw's date, and lists the grids that won. With
 * no draw, the views show placeholders and the list stays empty.
 */
package be.braravio.lotto;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import be.braravio.lotto.entity.Gains;
import be.braravio.lotto.entity.Grid;
import be.braravio.lotto.entity.Results;
import be.braravio.lotto.entity.User;

import java.util.ArrayList;

public class ShowResults extends Activity{

	User m_user;
	SQLiteDatabase myDB = null;
	/**
	 * Replaced in onCreate by getLastTirage, which may return null; every later use checks for
	 * null first.
	 */
	private Results m_result = new Results();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showresult);
		
		Bundle extras = getIntent().getExtras();		
		// The activity needs a "name" extra, and the extras and the looked-up user are used with
		// no null check.
		m_user = AtoutLotto.Db.getUser(extras.getString("name"));
		setTitle("Atout Lotto [Results for " + m_user.getName() + "]");
		
		m_result = AtoutLotto.Db.getLastTirage(m_user.getType());
		
		TextView tirage = (TextView)findViewById(R.id.LastTirage);
		TextView n1 = (TextView)findViewById(R.id.TextN1);
		TextView n2 = (TextView)findViewById(R.id.TextN2);
		TextView n3 = (TextView)findViewById(R.id.TextN3);
		TextView n4 = (TextView)findViewById(R.id.TextN4);
		TextView n5 = (TextView)findViewById(R.id.TextN5);
		TextView n6 = (TextView)findViewById(R.id.TextN6);
		ListView list = (ListView)findViewById(R.id.ListView01);
		TextView compl = (TextView)findViewById(R.id.TextExtra);
		TextView joker = (TextView)findViewById(R.id.TextJoker);
		TextView jokergains = (TextView)findViewById(R.id.GainJoker);
		
		// With no draw, the date view shows a message, each number shows "0" and the joker shows
		// "0000000".
		tirage.setText(m_result == null ? "No Tirage Found." : m_result.getDate());
		n1.setText(String.valueOf(m_result == null ? "0" : m_result.getN1()));
		n2.setText(String.valueOf(m_result == null ? "0" : m_result.getN2()));
		n3.setText(String.valueOf(m_result == null ? "0" : m_result.getN3()));
		n4.setText(String.valueOf(m_result == null ? "0" : m_result.getN4()));
		n5.setText(String.valueOf(m_result == null ? "0" : m_result.getN5()));
		n6.setText(String.valueOf(m_result == null ? "0" : m_result.getN6()));
		compl.setText(String.valueOf(m_result == null ? "0" : m_result.getCompl()));
		joker.setText(String.valueOf(m_result == null ? "0000000" : m_result.getJoker()));	
		
		Grid grid;
		Gains gains;
		ArrayList<String> rows = new ArrayList<String>();
		boolean bfound;
		
		if (m_result != null) {
		
			// The lookup uses -1 where a grid id would go. With gains 10 and count 1 the text is
			// "10€(1)"; with no gains row it is "€(0)".
			gains = AtoutLotto.Db.getGains(m_result.getDate(), m_user.getId(), -1);
			String result;
			if (gains == null)
				result = "€(0)";
			else
				result = gains.getJokerGains() + "€(" + gains.getJokerNb() + ")";
				
			jokergains.setText(result);
		
			Grid[] gridArray = AtoutLotto.Db.getListGrids(m_user);
			
			bfound = false;
			
			if (m_result != null) {			
				for (int i=0;i<gridArray.length;i++) {
					
					grid = gridArray[i];
					// This makes one gains query per grid, each for the same draw date and user.
					gains = AtoutLotto.Db.getGains(m_result.getDate(), m_user.getId(), grid.getId());				
				
					// A grid with no gains row for this draw is left out. The count is compared as
					// text, so only the exact string "0" leaves a checked grid out.
					if (gains != null && gains.getLottoNb().compareTo("0") != 0){
						// For a grid "A" with gains 25 and count "3", the row reads "[A]     25€
						// (3)".
						rows.add("[" + grid.getName() + "]     " + gains.getLottoGains() + "€ (" + gains.getLottoNb() + ")");					
						bfound = true;
					}
					
					
				}
			}
			
			// The placeholder row is added only when no grid passed the check above.
			if (!bfound || m_result == null)
				rows.add("No Win this time...");
			
		}
				
		// With no draw, rows is still empty here, so the list shows nothing.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		
		list.setAdapter(adapter);
		
	}
	
}
