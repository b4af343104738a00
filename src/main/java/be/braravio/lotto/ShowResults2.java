/*
 * Shows the latest draw for a game with five numbers and two stars, and lists the user's grids
 * that won in it. onCreate loads the user named in the "name" extra and then the last draw for
 * that user's type. It fills the five number views and the two star views, or placeholders when
 * there is no draw. For each grid it reads the gains for the draw's date and lists the grids whose
 * number and star counts make a win. Each listed row shows the formatted amount and the counts.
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class ShowResults2 extends Activity{

	User m_user;
	SQLiteDatabase myDB = null;
	/**
	 * Replaced in onCreate by getLastTirage, which may return null; each later use checks for null
	 * first.
	 */
	private Results m_result = new Results();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showresult2);
		
		Bundle extras = getIntent().getExtras();		
		// The activity needs a "name" extra, and neither the extras nor the user are null-checked.
		m_user = AtoutLotto.Db.getUser(extras.getString("name"));
		setTitle("Atout Lotto [Results for " + m_user.getName() + "]");
			
		m_result = AtoutLotto.Db.getLastTirage(m_user.getType());
			
		TextView tirage = (TextView)findViewById(R.id.LastTirage);
		TextView n1 = (TextView)findViewById(R.id.TextN1);
		TextView n2 = (TextView)findViewById(R.id.TextN2);
		TextView n3 = (TextView)findViewById(R.id.TextN3);
		TextView n4 = (TextView)findViewById(R.id.TextN4);
		TextView n5 = (TextView)findViewById(R.id.TextN5);
		TextView s1 = (TextView)findViewById(R.id.TextS1);
		TextView s2 = (TextView)findViewById(R.id.TextS2);
		ListView list = (ListView)findViewById(R.id.ListView01);
		
		// With no draw, the date view shows a message and every number and star view shows "0".
		tirage.setText(m_result == null ? "No Tirage Found." : m_result.getDate());
		n1.setText(String.valueOf(m_result == null ? "0" : m_result.getN1()));
		n2.setText(String.valueOf(m_result == null ? "0" : m_result.getN2()));
		n3.setText(String.valueOf(m_result == null ? "0" : m_result.getN3()));
		n4.setText(String.valueOf(m_result == null ? "0" : m_result.getN4()));
		n5.setText(String.valueOf(m_result == null ? "0" : m_result.getN5()));
		s1.setText(String.valueOf(m_result == null ? "0" : m_result.getS1()));
		s2.setText(String.valueOf(m_result == null ? "0" : m_result.getS2()));
		
		Grid grid;
		Gains gainsLotto;
		ArrayList<String> rows = new ArrayList<String>();
		boolean bfound;
		
		if (m_result != null) {

			Grid[] gridArray = AtoutLotto.Db.getListGrids(m_user);
							
			bfound = false;
			
			// One integer digit is required. In an English locale 1234567.5 prints
			// "1,234,567.50" and 0.5 prints "0.50".
			NumberFormat formatter =new DecimalFormat("##,###,##0.00");
									
			for (int i=0;i<gridArray.length;i++) {
					
				grid = gridArray[i];
				// This queries the gains for this grid on the draw's date; the result is null when
				// no row exists.
				gainsLotto = AtoutLotto.Db.getGains(m_result.getDate(), m_user.getId(), grid.getId());	
				
				// A grid counts as a win with 3 or more numbers, 2 numbers and 1 or more stars, or
				// 1 number and 2 or more stars. So 2+0 and 1+1 are not listed, nor a grid with no
				// gains row for this draw. A count that is not an integer throws NumberFormatException.
				if (gainsLotto != null && ((Integer.parseInt(gainsLotto.getLottoNb()) > 2) ||
				    (Integer.parseInt(gainsLotto.getLottoNb()) == 2 && gainsLotto.getStarNb() > 0) ||
				    (Integer.parseInt(gainsLotto.getLottoNb()) == 1 && gainsLotto.getStarNb() > 1))) {
					// For grid "B" with gains 12.5, count "3" and 1 star, in an English locale the
					// row reads "[B] 12.50€ (3+1)".
					rows.add("[" + grid.getName() + "] " + formatter.format(gainsLotto.getLottoGains()) + "€ (" + gainsLotto.getLottoNb() + "+" + String.valueOf(gainsLotto.getStarNb()) + ")");					
					bfound = true;
				}
					
			}
			
			// The placeholder row is added only when no grid met the win rule.
			if (!bfound || m_result == null)
				rows.add("No Win this time...");
			
		}
				
		// With no draw, rows is still empty, so the list shows nothing.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		
		list.setAdapter(adapter);
		
	}
	
}
