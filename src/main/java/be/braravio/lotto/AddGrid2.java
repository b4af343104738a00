/*
 * Lets the user pick numbers 1..50 and stars 1..11 for a Grid, then saves it through
 * AtoutLotto.Db, either as a new grid (TYPE "INSERT") or over an existing one (TYPE "UPDATE"). The
 * picks live in the flag arrays and counters. buttonPressed and starPressed toggle them, capped by
 * m_multipleNb and m_multipleStar, and the multiple buttons change those caps. On save, the flags
 * are rebuilt into sorted value arrays and copied into the Grid together with the packed multiple.
 * insertDb or updateDb then writes it and closes the activity after the user confirms. The options
 * menu adds a delete entry in edit mode and a randomize entry that redraws the picks.
 */
package be.braravio.lotto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import be.braravio.lotto.entity.Grid;
import be.braravio.lotto.entity.User;

import java.util.Random;

/**
 * onCreate wires every button once; after that, all state changes happen inside click handlers and
 * dialog callbacks.
 */
public class AddGrid2 extends Activity 
{		
	/* Class attribut */
	String m_type;
	SQLiteDatabase myDB = null;
	/**
	 * Starts as an empty User and is replaced only in INSERT mode; its id becomes the new grid's
	 * owner key on save.
	 */
	private User	m_user = new User();
	/**
	 * Loaded from the database in UPDATE mode and created on save in INSERT mode; the delete menu
	 * action and updateDb both act on it.
	 */
	private Grid	m_grid;

	/**
	 * Menu item ids, used both when adding the items and when matching them in
	 * onOptionsItemSelected.
	 */
	private final int	MENU_DELGRID	= 0;
	private final int	MENU_RANDOMGRID	= 1;

	/**
	 * Indexed by the number itself, 1..50, so slot 0 is never used; true while that number is
	 * picked.
	 */
	boolean []m_selected = new boolean[51];
	/**
	 * Indexed by star value 1..11; slot 0 is never used.
	 */
	boolean []m_selectedStar = new boolean[12];
	/**
	 * Count of true flags in m_selected, kept in step by buttonPressed; save requires it to equal
	 * m_multipleNb exactly.
	 */
	int		m_nb_selected = 0;
	/**
	 * Count of true flags in m_selectedStar, kept in step by starPressed.
	 */
	int		m_nb_star = 0;
	/**
	 * Ten value slots, enough for the largest multiple. Filled with the sorted picks on save and
	 * padded with zeros; getRandomValue also uses it as the list of values already drawn.
	 */
	int []m_number = new int[10];
	/**
	 * Eleven value slots, one per possible star; same roles as m_number.
	 */
	int []m_star = new int[11];
	
	/**
	 * Indexed by number, so allbutton[k] is the button for number k; slot 0 stays null.
	 */
	final ImageButton []allbutton = new ImageButton[51];
	/**
	 * Slots 1..11 hold the star buttons; slots 0 and 12 stay null.
	 */
	final ImageButton []allstarButton = new ImageButton[13];
	
	/**
	 * Packed count value read from a stored grid; the default 52 means 5 numbers and 2 stars.
	 */
	int	m_multiple = 52;
	/**
	 * Required number count, 5..10; caps buttonPressed and is checked on save.
	 */
	int m_multipleNb = 5;
	/**
	 * Required star count, 2..11; caps starPressed and is checked on save.
	 */
	int	m_multipleStar = 2;
	
    /**
     * Inflates the layout, reads the mode from the intent, and in edit mode restores the stored
     * picks and multiples before attaching one listener per button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addgrid2);        

        // Declared final so the anonymous listeners below can capture them. Only indices 6..10 and
        // 3..11 get buttons; the defaults 5 and 2 have no button, and the press methods never
        // index those slots.
        final ImageButton[] multiplebuttonNb = new ImageButton[11];
        final ImageButton[] multiplebuttonStar = new ImageButton[12];
        
        // The intent must carry extras with a TYPE string; without them, getExtras or the
        // compareTo calls below throw. Only "INSERT" and "UPDATE" are acted on.
        Bundle extras = getIntent().getExtras();
        m_type = extras.getString("TYPE");
        
        final EditText name = (EditText) findViewById(R.id.GridName);
        final Button button = (Button) findViewById(R.id.addGrid);

        // Each lookup goes to the slot equal to the star value, so the listeners can pass the same
        // index as both the value and the button.
        allstarButton[1] = (ImageButton) findViewById(R.id.ImageButtonStar01);
        allstarButton[2] = (ImageButton) findViewById(R.id.ImageButtonStar02);
        allstarButton[3] = (ImageButton) findViewById(R.id.ImageButtonStar03);
        allstarButton[4] = (ImageButton) findViewById(R.id.ImageButtonStar04);
        allstarButton[5] = (ImageButton) findViewById(R.id.ImageButtonStar05);
        allstarButton[6] = (ImageButton) findViewById(R.id.ImageButtonStar06);
        allstarButton[7] = (ImageButton) findViewById(R.id.ImageButtonStar07);
        allstarButton[8] = (ImageButton) findViewById(R.id.ImageButtonStar08);
        allstarButton[9] = (ImageButton) findViewById(R.id.ImageButtonStar09);
        allstarButton[10] = (ImageButton) findViewById(R.id.ImageButtonStar10);
        allstarButton[11] = (ImageButton) findViewById(R.id.ImageButtonStar11);

        allbutton[1] = (ImageButton) findViewById(R.id.ImageButton01);
        allbutton[2] = (ImageButton) findViewById(R.id.ImageButton02);
        allbutton[3] = (ImageButton) findViewById(R.id.ImageButton03);
        allbutton[4] = (ImageButton) findViewById(R.id.ImageButton04);
        allbutton[5] = (ImageButton) findViewById(R.id.ImageButton05);
        allbutton[6] = (ImageButton) findViewById(R.id.ImageButton06);
        allbutton[7] = (ImageButton) findViewById(R.id.ImageButton07);
        allbutton[8] = (ImageButton) findViewById(R.id.ImageButton08);
        allbutton[9] = (ImageButton) findViewById(R.id.ImageButton09);
        allbutton[10] = (ImageButton) findViewById(R.id.ImageButton10);
        allbutton[11] = (ImageButton) findViewById(R.id.ImageButton11);
        allbutton[12] = (ImageButton) findViewById(R.id.ImageButton12);
        allbutton[13] = (ImageButton) findViewById(R.id.ImageButton13);
        allbutton[14] = (ImageButton) findViewById(R.id.ImageButton14);
        allbutton[15] = (ImageButton) findViewById(R.id.ImageButton15);
        allbutton[16] = (ImageButton) findViewById(R.id.ImageButton16);
        allbutton[17] = (ImageButton) findViewById(R.id.ImageButton17);
        allbutton[18] = (ImageButton) findViewById(R.id.ImageButton18);
        allbutton[19] = (ImageButton) findViewById(R.id.ImageButton19);
        allbutton[20] = (ImageButton) findViewById(R.id.ImageButton20);
        allbutton[21] = (ImageButton) findViewById(R.id.ImageButton21);
        allbutton[22] = (ImageButton) findViewById(R.id.ImageButton22);
        allbutton[23] = (ImageButton) findViewById(R.id.ImageButton23);
        allbutton[24] = (ImageButton) findViewById(R.id.ImageButton24);
        allbutton[25] = (ImageButton) findViewById(R.id.ImageButton25);
        allbutton[26] = (ImageButton) findViewById(R.id.ImageButton26);
        allbutton[27] = (ImageButton) findViewById(R.id.ImageButton27);
        allbutton[28] = (ImageButton) findViewById(R.id.ImageButton28);
        allbutton[29] = (ImageButton) findViewById(R.id.ImageButton29);
        allbutton[30] = (ImageButton) findViewById(R.id.ImageButton30);
        allbutton[31] = (ImageButton) findViewById(R.id.ImageButton31);
        allbutton[32] = (ImageButton) findViewById(R.id.ImageButton32);
        allbutton[33] = (ImageButton) findViewById(R.id.ImageButton33);
        allbutton[34] = (ImageButton) findViewById(R.id.ImageButton34);
        allbutton[35] = (ImageButton) findViewById(R.id.ImageButton35);
        allbutton[36] = (ImageButton) findViewById(R.id.ImageButton36);
        allbutton[37] = (ImageButton) findViewById(R.id.ImageButton37);
        allbutton[38] = (ImageButton) findViewById(R.id.ImageButton38);
        allbutton[39] = (ImageButton) findViewById(R.id.ImageButton39);
        allbutton[40] = (ImageButton) findViewById(R.id.ImageButton40);
        allbutton[41] = (ImageButton) findViewById(R.id.ImageButton41);
        allbutton[42] = (ImageButton) findViewById(R.id.ImageButton42);
        allbutton[43] = (ImageButton) findViewById(R.id.ImageButton43);
        allbutton[44] = (ImageButton) findViewById(R.id.ImageButton44);
        allbutton[45] = (ImageButton) findViewById(R.id.ImageButton45);
        allbutton[46] = (ImageButton) findViewById(R.id.ImageButton46);
        allbutton[47] = (ImageButton) findViewById(R.id.ImageButton47);
        allbutton[48] = (ImageButton) findViewById(R.id.ImageButton48);
        allbutton[49] = (ImageButton) findViewById(R.id.ImageButton49);
        allbutton[50] = (ImageButton) findViewById(R.id.ImageButton50);
        
        // Buttons exist only for counts 6..10; 5 is reached by tapping the active count again.
        multiplebuttonNb[6] = (ImageButton) findViewById(R.id.ImageButtonMult06);
        multiplebuttonNb[7] = (ImageButton) findViewById(R.id.ImageButtonMult07);
        multiplebuttonNb[8] = (ImageButton) findViewById(R.id.ImageButtonMult08);
        multiplebuttonNb[9] = (ImageButton) findViewById(R.id.ImageButtonMult09);
        multiplebuttonNb[10] = (ImageButton) findViewById(R.id.ImageButtonMult10);
        
        // Buttons exist only for counts 3..11; 2 is reached by tapping the active count again.
        multiplebuttonStar[3] = (ImageButton) findViewById(R.id.ImageButtonMultStar3);
        multiplebuttonStar[4] = (ImageButton) findViewById(R.id.ImageButtonMultStar4);
        multiplebuttonStar[5] = (ImageButton) findViewById(R.id.ImageButtonMultStar5);
        multiplebuttonStar[6] = (ImageButton) findViewById(R.id.ImageButtonMultStar6);
        multiplebuttonStar[7] = (ImageButton) findViewById(R.id.ImageButtonMultStar7);
        multiplebuttonStar[8] = (ImageButton) findViewById(R.id.ImageButtonMultStar8);
        multiplebuttonStar[9] = (ImageButton) findViewById(R.id.ImageButtonMultStar9);
        multiplebuttonStar[10] = (ImageButton) findViewById(R.id.ImageButtonMultStar10);
        multiplebuttonStar[11] = (ImageButton) findViewById(R.id.ImageButtonMultStar11);

        if (m_type.compareTo("INSERT") == 0)
        {
            // The owner is looked up by the "name" extra; the grid count below is per user id.
            m_user = AtoutLotto.Db.getUser(extras.getString("name"));
            
            setTitle("Atout Lotto [Add Grid]");

            int gridnumber = AtoutLotto.Db.getGridCount(m_user.getId());

            name.setEnabled(true);
            name.setClickable(true);
            name.setFocusable(true);
            // Proposes a default name one past the value from getGridCount; for example, 3 gives
            // "Grid 4". The field stays editable in INSERT mode.
            name.setText("Grid "+String.valueOf(gridnumber+1)); 

            button.setText("Add");

            // Hide soft keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
            imm.hideSoftInputFromWindow(name.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        
        if (m_type.compareTo("UPDATE") == 0)
        {
            setTitle("Atout Lotto [Edit Grid]");
            
            // The grid to edit is loaded by the "id" extra.
            m_grid = AtoutLotto.Db.getGrid(extras.getInt("id"));
            
            // The name is locked in edit mode, and the save path leaves an existing grid's name
            // untouched.
            name.setEnabled(false);
            name.setClickable(false);
            name.setFocusable(false);

            name.setText(m_grid.getName());

    		button.setText("Update");

            // All ten number slots and eleven star slots are copied, but only the first
            // m_multipleNb and m_multipleStar are replayed below.
            m_number[0] = m_grid.getN1();
            m_number[1] = m_grid.getN2();
            m_number[2] = m_grid.getN3();
            m_number[3] = m_grid.getN4();
            m_number[4] = m_grid.getN5();
            m_number[5] = m_grid.getN6();
            m_number[6] = m_grid.getN7();
            m_number[7] = m_grid.getN8();
            m_number[8] = m_grid.getN9();
            m_number[9] = m_grid.getN10();
            
            m_star[0] = m_grid.getS1();
            m_star[1] = m_grid.getS2();
            m_star[2] = m_grid.getS3();
            m_star[3] = m_grid.getS4();
            m_star[4] = m_grid.getS5();
            m_star[5] = m_grid.getS6();
            m_star[6] = m_grid.getS7();
            m_star[7] = m_grid.getS8();
            m_star[8] = m_grid.getS9();
            m_star[9] = m_grid.getS10();
            m_star[10] = m_grid.getS11();

            m_multiple = m_grid.getMultiple();
            
            // 6 is like 52
            if (m_multiple == 6)
            {
            	m_multiple = 52;
            }
            
            // The stored multiple packs the number count and the star count into one decimal: the
            // number count comes first and the remaining digits are the star count. For example,
            // 5 numbers and 2 stars are stored as 52, 8 numbers and 4 stars as 84, and 10 numbers
            // and 3 stars as 103: number counts run 5..10, so a leading 1 stands for 10.
            // The split below depends on that layout.
            String multiple = String.valueOf(m_multiple);
            // Another trace: "104" starts with 1, so nbDigits is 2, giving 10 numbers and 4 stars;
            // "73" gives 7 numbers and 3 stars.
            int nbDigits = multiple.startsWith("1") ? 2 : 1;
            int multipleNb = Integer.parseInt(multiple.substring(0,nbDigits));
			int multipleStar = Integer.parseInt(multiple.substring(nbDigits,multiple.length()));
			// Replaying the presses highlights the stored count buttons. The counts start at 5 and
			// 2, so a stored 5 or 2 takes the reset branch and stays at the default.
			multipleNbPressed(multipleNb, multiplebuttonNb);
			multipleStarPressed(multipleStar, multiplebuttonStar);

			// The counts must be set before the picks are replayed, because buttonPressed and
			// starPressed refuse picks beyond the current cap. With the default 5, an 8-number
			// grid would show only its first five numbers.
			m_multipleNb = Integer.parseInt(multiple.substring(0,nbDigits));
			m_multipleStar = Integer.parseInt(multiple.substring(nbDigits,multiple.length()));
            
    		// Each stored value is toggled on through the normal press path, so the flags,
    		// counters and highlights all agree with the loaded grid.
    		for (int i = 0; i < m_multipleNb; i++)
    		{
    			buttonPressed(m_number[i], allbutton[m_number[i]]);
    		}

    		for (int i = 0; i < m_multipleStar; i++)
    		{
    			starPressed(m_star[i], allstarButton[m_star[i]]);
    		}
        }
        
        // The listeners attached below are registered on the button references stored here.
        allstarButton[1] = (ImageButton) findViewById(R.id.ImageButtonStar01);
        allstarButton[2] = (ImageButton) findViewById(R.id.ImageButtonStar02);
        allstarButton[3] = (ImageButton) findViewById(R.id.ImageButtonStar03);
        allstarButton[4] = (ImageButton) findViewById(R.id.ImageButtonStar04);
        allstarButton[5] = (ImageButton) findViewById(R.id.ImageButtonStar05);
        allstarButton[6] = (ImageButton) findViewById(R.id.ImageButtonStar06);
        allstarButton[7] = (ImageButton) findViewById(R.id.ImageButtonStar07);
        allstarButton[8] = (ImageButton) findViewById(R.id.ImageButtonStar08);
        allstarButton[9] = (ImageButton) findViewById(R.id.ImageButtonStar09);
        allstarButton[10] = (ImageButton) findViewById(R.id.ImageButtonStar10);
        allstarButton[11] = (ImageButton) findViewById(R.id.ImageButtonStar11);

        allbutton[1] = (ImageButton) findViewById(R.id.ImageButton01);
        allbutton[2] = (ImageButton) findViewById(R.id.ImageButton02);
        allbutton[3] = (ImageButton) findViewById(R.id.ImageButton03);
        allbutton[4] = (ImageButton) findViewById(R.id.ImageButton04);
        allbutton[5] = (ImageButton) findViewById(R.id.ImageButton05);
        allbutton[6] = (ImageButton) findViewById(R.id.ImageButton06);
        allbutton[7] = (ImageButton) findViewById(R.id.ImageButton07);
        allbutton[8] = (ImageButton) findViewById(R.id.ImageButton08);
        allbutton[9] = (ImageButton) findViewById(R.id.ImageButton09);
        allbutton[10] = (ImageButton) findViewById(R.id.ImageButton10);
        allbutton[11] = (ImageButton) findViewById(R.id.ImageButton11);
        allbutton[12] = (ImageButton) findViewById(R.id.ImageButton12);
        allbutton[13] = (ImageButton) findViewById(R.id.ImageButton13);
        allbutton[14] = (ImageButton) findViewById(R.id.ImageButton14);
        allbutton[15] = (ImageButton) findViewById(R.id.ImageButton15);
        allbutton[16] = (ImageButton) findViewById(R.id.ImageButton16);
        allbutton[17] = (ImageButton) findViewById(R.id.ImageButton17);
        allbutton[18] = (ImageButton) findViewById(R.id.ImageButton18);
        allbutton[19] = (ImageButton) findViewById(R.id.ImageButton19);
        allbutton[20] = (ImageButton) findViewById(R.id.ImageButton20);
        allbutton[21] = (ImageButton) findViewById(R.id.ImageButton21);
        allbutton[22] = (ImageButton) findViewById(R.id.ImageButton22);
        allbutton[23] = (ImageButton) findViewById(R.id.ImageButton23);
        allbutton[24] = (ImageButton) findViewById(R.id.ImageButton24);
        allbutton[25] = (ImageButton) findViewById(R.id.ImageButton25);
        allbutton[26] = (ImageButton) findViewById(R.id.ImageButton26);
        allbutton[27] = (ImageButton) findViewById(R.id.ImageButton27);
        allbutton[28] = (ImageButton) findViewById(R.id.ImageButton28);
        allbutton[29] = (ImageButton) findViewById(R.id.ImageButton29);
        allbutton[30] = (ImageButton) findViewById(R.id.ImageButton30);
        allbutton[31] = (ImageButton) findViewById(R.id.ImageButton31);
        allbutton[32] = (ImageButton) findViewById(R.id.ImageButton32);
        allbutton[33] = (ImageButton) findViewById(R.id.ImageButton33);
        allbutton[34] = (ImageButton) findViewById(R.id.ImageButton34);
        allbutton[35] = (ImageButton) findViewById(R.id.ImageButton35);
        allbutton[36] = (ImageButton) findViewById(R.id.ImageButton36);
        allbutton[37] = (ImageButton) findViewById(R.id.ImageButton37);
        allbutton[38] = (ImageButton) findViewById(R.id.ImageButton38);
        allbutton[39] = (ImageButton) findViewById(R.id.ImageButton39);
        allbutton[40] = (ImageButton) findViewById(R.id.ImageButton40);
        allbutton[41] = (ImageButton) findViewById(R.id.ImageButton41);
        allbutton[42] = (ImageButton) findViewById(R.id.ImageButton42);
        allbutton[43] = (ImageButton) findViewById(R.id.ImageButton43);
        allbutton[44] = (ImageButton) findViewById(R.id.ImageButton44);
        allbutton[45] = (ImageButton) findViewById(R.id.ImageButton45);
        allbutton[46] = (ImageButton) findViewById(R.id.ImageButton46);
        allbutton[47] = (ImageButton) findViewById(R.id.ImageButton47);
        allbutton[48] = (ImageButton) findViewById(R.id.ImageButton48);
        allbutton[49] = (ImageButton) findViewById(R.id.ImageButton49);
        allbutton[50] = (ImageButton) findViewById(R.id.ImageButton50);
        
        multiplebuttonNb[6] = (ImageButton) findViewById(R.id.ImageButtonMult06);
        multiplebuttonNb[7] = (ImageButton) findViewById(R.id.ImageButtonMult07);
        multiplebuttonNb[8] = (ImageButton) findViewById(R.id.ImageButtonMult08);
        multiplebuttonNb[9] = (ImageButton) findViewById(R.id.ImageButtonMult09);
        multiplebuttonNb[10] = (ImageButton) findViewById(R.id.ImageButtonMult10);
        
        multiplebuttonStar[3] = (ImageButton) findViewById(R.id.ImageButtonMultStar3);
        multiplebuttonStar[4] = (ImageButton) findViewById(R.id.ImageButtonMultStar4);
        multiplebuttonStar[5] = (ImageButton) findViewById(R.id.ImageButtonMultStar5);
        multiplebuttonStar[6] = (ImageButton) findViewById(R.id.ImageButtonMultStar6);
        multiplebuttonStar[7] = (ImageButton) findViewById(R.id.ImageButtonMultStar7);
        multiplebuttonStar[8] = (ImageButton) findViewById(R.id.ImageButtonMultStar8);
        multiplebuttonStar[9] = (ImageButton) findViewById(R.id.ImageButtonMultStar9);
        multiplebuttonStar[10] = (ImageButton) findViewById(R.id.ImageButtonMultStar10);
        multiplebuttonStar[11] = (ImageButton) findViewById(R.id.ImageButtonMultStar11);

        // Star listener k passes the fixed value k and its own button, so a tap toggles
        // m_selectedStar[k]; the eleven blocks differ only in that index.
        allstarButton[1].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                starPressed(1, allstarButton[1]);
         	}
        });

        allstarButton[2].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                starPressed(2, allstarButton[2]);
         	}
        });

        allstarButton[3].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                starPressed(3, allstarButton[3]);
         	}
        });

        allstarButton[4].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                starPressed(4, allstarButton[4]);
         	}
        });

        allstarButton[5].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                starPressed(5, allstarButton[5]);
         	}
        });

        allstarButton[6].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                starPressed(6, allstarButton[6]);
         	}
        });

        allstarButton[7].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                starPressed(7, allstarButton[7]);
         	}
        });

        allstarButton[8].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                starPressed(8, allstarButton[8]);
         	}
        });

        allstarButton[9].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                starPressed(9, allstarButton[9]);
         	}
        });

        allstarButton[10].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                starPressed(10, allstarButton[10]);
         	}
        });

        allstarButton[11].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                starPressed(11, allstarButton[11]);
         	}
        });


        // Number listener k passes the fixed value k and its own button to buttonPressed; the
        // fifty blocks differ only in that index.
        allbutton[1].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(1, allbutton[1]);
         	}
        });

        allbutton[2].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(2, allbutton[2]);
         	}
        });

        allbutton[3].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(3, allbutton[3]);
         	}
        });

        allbutton[4].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(4, allbutton[4]);
         	}
        });

        allbutton[5].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(5, allbutton[5]);
         	}
        });

        allbutton[6].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(6, allbutton[6]);
         	}
        });

        allbutton[7].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(7, allbutton[7]);
         	}
        });

        allbutton[8].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(8, allbutton[8]);
         	}
        });

        allbutton[9].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(9, allbutton[9]);
         	}
        });

        allbutton[10].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(10, allbutton[10]);
         	}
        });

        allbutton[11].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(11, allbutton[11]);
         	}
        });

        allbutton[12].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(12, allbutton[12]);
         	}
        });
        
        allbutton[13].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(13, allbutton[13]);
         	}
        });

        allbutton[14].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(14, allbutton[14]);
         	}
        });

        allbutton[15].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(15, allbutton[15]);
         	}
        });

        allbutton[16].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(16, allbutton[16]);
         	}
        });

        allbutton[17].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(17, allbutton[17]);
         	}
        });

        allbutton[18].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(18, allbutton[18]);
         	}
        });

        allbutton[19].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(19, allbutton[19]);
         	}
        });

        allbutton[20].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(20, allbutton[20]);
         	}
        });

        allbutton[21].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(21, allbutton[21]);
         	}
        });

        allbutton[22].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(22, allbutton[22]);
         	}
        });

        allbutton[23].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(23, allbutton[23]);
         	}
        });

        allbutton[24].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(24, allbutton[24]);
         	}
        });

        allbutton[25].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(25, allbutton[25]);
         	}
        });

        allbutton[26].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(26, allbutton[26]);
         	}
        });

        allbutton[27].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(27, allbutton[27]);
         	}
        });

        allbutton[28].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(28, allbutton[28]);
         	}
        });

        allbutton[29].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(29, allbutton[29]);
         	}
        });

        allbutton[30].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(30, allbutton[30]);
         	}
        });

        allbutton[31].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(31, allbutton[31]);
         	}
        });

        allbutton[32].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(32, allbutton[32]);
         	}
        });

        allbutton[33].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(33, allbutton[33]);
         	}
        });

        allbutton[34].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(34, allbutton[34]);
         	}
        });

        allbutton[35].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(35, allbutton[35]);
         	}
        });

        allbutton[36].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(36, allbutton[36]);
         	}
        });

        allbutton[37].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(37, allbutton[37]);
         	}
        });
        
        allbutton[38].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(38, allbutton[38]);
         	}
        });

        allbutton[39].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(39, allbutton[39]);
         	}
        });

        allbutton[40].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(40, allbutton[40]);
         	}
        });

        allbutton[41].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(41, allbutton[41]);
         	}
        });

        allbutton[42].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(42, allbutton[42]);
         	}
        });

        allbutton[43].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(43, allbutton[43]);
         	}
        });

        allbutton[44].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(44, allbutton[44]);
         	}
        });

        allbutton[45].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(45, allbutton[45]);
         	}
        });

        allbutton[46].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(46, allbutton[46]);
         	}
        });
        
        allbutton[47].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(47, allbutton[47]);
         	}
        });

        allbutton[48].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(48, allbutton[48]);
         	}
        });

        allbutton[49].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(49, allbutton[49]);
         	}
        });

        allbutton[50].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                buttonPressed(50, allbutton[50]);
         	}
        });

		// Count listeners pass their count and the whole button array, since choosing one count
		// clears the highlight on the others.
		multiplebuttonNb[6].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleNbPressed(6, multiplebuttonNb);
       	}
        });

		multiplebuttonNb[7].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleNbPressed(7, multiplebuttonNb);
       	}
        });

		multiplebuttonNb[8].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleNbPressed(8, multiplebuttonNb);
       	}
        });

		multiplebuttonNb[9].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleNbPressed(9, multiplebuttonNb);
       	}
        });

		multiplebuttonNb[10].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleNbPressed(10, multiplebuttonNb);
       	}
        });
        
		// Star count listeners work the same way over the buttons for counts 3..11.
		multiplebuttonStar[3].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleStarPressed(3, multiplebuttonStar);
       	}
        });

		multiplebuttonStar[4].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleStarPressed(4, multiplebuttonStar);
       	}
        });

		multiplebuttonStar[5].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleStarPressed(5, multiplebuttonStar);
       	}
        });

		multiplebuttonStar[6].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleStarPressed(6, multiplebuttonStar);
       	}
        });

		multiplebuttonStar[7].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleStarPressed(7, multiplebuttonStar);
       	}
        });

		multiplebuttonStar[8].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleStarPressed(8, multiplebuttonStar);
       	}
        });
        
		multiplebuttonStar[9].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleStarPressed(9, multiplebuttonStar);
       	}
        });
        
		multiplebuttonStar[10].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleStarPressed(10, multiplebuttonStar);
       	}
        });
        
		multiplebuttonStar[11].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
            	multipleStarPressed(11, multiplebuttonStar);
       	}
        });
        
        // Saves only when the picks exactly match both required counts; otherwise it shows which
        // count is short or over.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {        
            	// Equality is required, not just a minimum. Lowering a multiple can leave more
            	// picks than the new cap, and saving stays blocked until the extras are
            	// deselected.
            	if ( (m_nb_selected == m_multipleNb) && (m_nb_star == m_multipleStar) )
            	{
					EditText name = (EditText) findViewById(R.id.GridName);

					int j = 0;
					// Rebuilds m_star from the selection flags in ascending order, so the saved
					// stars are sorted whatever order they were tapped in. Slots from j upward
					// are zeroed, so stars dropped with a lowered multiple are not saved.
					for (int i = 1; i < 12; i++)
					{
						if (m_selectedStar[i] == true)
						{
							m_star[j] = i;
							j++;
						}
					}
					for (; j < 11; j++)
					{
						m_star[j] = 0;
					}
					
					j = 0;
					// Same rebuild for numbers, in ascending order. For example, picks tapped as
					// 30, 4, 17 with multiple 5+2 cannot be saved until five are picked; tapped
					// 30, 4, 17, 9, 1, they are saved as 1, 4, 9, 17, 30 with zeros in slots 5..9.
					for (int i = 1; i < 51; i++)
					{
						if (m_selected[i] == true)
						{
							m_number[j] = i;
							j++;
						}
					}
					// Zero-fills the unused slots so that a grid saved with fewer numbers than
					// before does not keep stale values.
					for (; j < 10; j++)
					{
						m_number[j] = 0;
					}

					if (m_type.compareTo("INSERT") == 0)
					{
						// Only INSERT creates a Grid; in UPDATE the loaded grid is reused, so its
						// identity, owner and name carry over and only the values and multiple
						// change.
						m_grid = new Grid();		
						m_grid.setUserFK(m_user.getId());
						m_grid.setName(name.getText().toString());
					}

					// All ten and eleven slots are written, including the zero padding.
					m_grid.setN1(m_number[0]);
					m_grid.setN2(m_number[1]);
					m_grid.setN3(m_number[2]);
					m_grid.setN4(m_number[3]);
					m_grid.setN5(m_number[4]);
					m_grid.setN6(m_number[5]);
					m_grid.setN7(m_number[6]);
					m_grid.setN8(m_number[7]);
					m_grid.setN9(m_number[8]);
					m_grid.setN10(m_number[9]);

					m_grid.setS1(m_star[0]);
					m_grid.setS2(m_star[1]);
					m_grid.setS3(m_star[2]);
					m_grid.setS4(m_star[3]);
					m_grid.setS5(m_star[4]);
					m_grid.setS6(m_star[5]);
					m_grid.setS7(m_star[6]);
					m_grid.setS8(m_star[7]);
					m_grid.setS9(m_star[8]);
					m_grid.setS10(m_star[9]);
					m_grid.setS11(m_star[10]);

					// Packs the counts by decimal concatenation, the inverse of the split done on
					// load. For example, 7 and 3 give "73", 10 and 4 give "104", and 10 and 11
					// give "1011".
					String multiple = String.valueOf(m_multipleNb) + String.valueOf(m_multipleStar);
					m_grid.setMultiple(Integer.valueOf(multiple));
					
					// The mode string chosen at creation decides between inserting and updating.
					if (m_type.compareTo("INSERT") == 0)
						insertDb();
					else
						updateDb();
				} 
            	else
            	{
            		// The two checks are independent, so when both counts are wrong both dialogs
            		// are shown.
            		if (m_nb_selected != m_multipleNb)
            			notAllNumber();
            		
            		if (m_nb_star != m_multipleStar)
            			notAllStars();
            	} 
        	}
        });
    }
    
    /* Create Option Menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	// The delete entry is offered only in edit mode, where m_grid holds a loaded grid to
    	// delete.
    	if (m_type.compareTo("UPDATE") == 0)
        	menu.add(0, MENU_DELGRID, 0, "Delete Grid");
    	
    	// The randomize entry is added in both modes, with order 1 so that it sits after delete.
    	menu.add(0, MENU_RANDOMGRID, 1, "Randomize Grid");
    	
        return true;
    }

    /**
     * Returns a number in 1..50 that is not already in m_number. The random draw reaches 1..50
     * because nextInt(50) yields 0..49.
     */
    public int getRandomValue()
    {
    	Random generator = new Random();
   	
    	int newValue = generator.nextInt(50) + 1;
    	boolean bExist = false;
    	// Scans all ten slots; zero padding never matches, because draws start at 1.
    	for (int j = 0; j < 10;j++)
    	{
    		if (m_number[j] == newValue)
    			bExist = true;
    	}
    	
    	// On a clash it draws again through a recursive call, which ends once a free value comes
    	// up. With at most ten values taken out of fifty, most draws succeed at once.
    	if (bExist == true)
    		newValue = getRandomValue();

    	return newValue;
    }

    /**
     * Star version of getRandomValue: nextInt(11) + 1 gives 1..11, and the check covers all eleven
     * m_star slots. With 10 stars taken, one value is left, so about eleven draws are needed on
     * average.
     */
    public int getRandomValueStar()
    {
    	Random generator = new Random();
   	
    	int newValue = generator.nextInt(11) + 1;
    	boolean bExist = false;
    	for (int j = 0; j < 11;j++)
    	{
    		if (m_star[j] == newValue)
    			bExist = true;
    	}
    	
    	if (bExist == true)
    		newValue = getRandomValueStar();

    	return newValue;
    }

    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true for the two handled ids and false otherwise. Each action first asks for
        // confirmation in a dialog.
        switch (item.getItemId()) 
        {
	        // Confirming deletes m_grid and closes the activity; "No" only dismisses the dialog.
	        case MENU_DELGRID:
			    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			    alertDialog.setMessage("Are you sure to delete this grid ?");
			    alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int which) 
	               {
	            	   AtoutLotto.Db.deleteGrid(m_grid);
	            	   finish();
	               }});
			    alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int which) 
	               {
	               }});
			    alertDialog.show();
	            return true;
	            
	        // Confirming redraws exactly m_multipleNb numbers and m_multipleStar stars, keeping
	        // the current multiples.
	        case MENU_RANDOMGRID:
			    AlertDialog alertDialog1 = new AlertDialog.Builder(this).create();
			    alertDialog1.setMessage("Are you sure to randomize this grid ?");
			    alertDialog1.setButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int which) 
	               {
	       			// Clears every current number pick, tapped by hand or not, before drawing, so
	       			// the draw starts from zero selections and buttonPressed accepts each new pick.
	       			for (int i = 1; i < 51;i++)
	       			{
	       				if (m_selected[i] == true)
	       				{
	       					buttonPressed(i, allbutton[i]);
	       				}
	       			}
	       			// Every slot is zeroed so that getRandomValue does not treat an old pick as
	       			// taken.
	       			for (int i = 0; i < 10;i++)
	       			{
	       				m_number[i] = 0;
	       			}
	       			
	       			// Get random numbers
	       			for (int i = 0; i < m_multipleNb; i++)
	       			{
	       				// The value is stored before it is pressed, so the next getRandomValue
	       				// call excludes it and the picks stay distinct. The press succeeds because
	       				// the counter was brought back to 0 above.
	       				m_number[i] = getRandomValue();
	           			buttonPressed(m_number[i], allbutton[m_number[i]]);
	       			}

	       			// Stars are cleared and redrawn the same way as the numbers: toggle off each
	       			// picked star, zero the value slots, then draw.
	       			for (int i = 1; i < 12;i++)
	       			{
	       				if (m_selectedStar[i] == true)
	       				{
	       					starPressed(i, allstarButton[i]);
	       				}
	       			}
	       			for (int i = 0; i < 11;i++)
	       			{
	       				m_star[i] = 0;
	       			}

	       			// Get random stars
	       			for (int i = 0; i < m_multipleStar; i++)
	       			{
	       				// Stored first so that getRandomValueStar avoids it on the next draw, then
	       				// pressed to set the flag, the counter and the selected state.
	       				m_star[i] = getRandomValueStar();
	           			starPressed(m_star[i], allstarButton[m_star[i]]);
	       			}
		        	}});
	
			    alertDialog1.setButton2("No", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int which) 
	               {
	               }});
			    alertDialog1.show();
			    return true;	            		            
        }
        
        // Lets other menu ids fall through as not handled.
        return false;
    }
    
    /**
     * Toggles star pm_number. Deselecting is always allowed; selecting happens only while fewer
     * than m_multipleStar stars are picked, and an extra tap at the cap is silently ignored. The
     * star highlight uses the button's selected state, unlike the number buttons, which use a
     * background colour.
     */
    public void starPressed(int pm_number, ImageButton pm_imageButton)
    {
    	if (m_selectedStar[pm_number] == true)
    	{
    		m_selectedStar[pm_number] = false;
    		m_nb_star--;
    		pm_imageButton.setSelected(false);
    	}
    	else
    	{
       		if (m_nb_star < m_multipleStar)
    		{
           		m_selectedStar[pm_number] = true;
        		m_nb_star++;
	    		pm_imageButton.setSelected(true);
    		}
    	}
    }
    
    /**
     * Toggles number pm_number in the same way: a tap on a picked number always clears it, and a
     * new pick is accepted only below m_multipleNb. pm_number indexes m_selected directly, so it
     * must be in 1..50.
     */
    public void buttonPressed(int pm_number, ImageButton pm_imageButton)
    {
    	if (m_selected[pm_number] == true)
    	{
    		m_selected[pm_number] = false;
    		m_nb_selected--;
	    	// A null background drawable removes the highlight set in the else branch.
	    	pm_imageButton.setBackgroundDrawable(null);
    	}
    	else
    	{
       		if (m_nb_selected < m_multipleNb)
    		{
           		m_selected[pm_number] = true;
        		m_nb_selected++;
        		pm_imageButton.setBackgroundColor(0x88FC550C);
    		}
    	}
    }
    
    /**
     * Picks the required number count. Choosing a different count clears the highlight on all
     * count buttons and marks the new one. Tapping the current count again resets to 5. Changing
     * the count never changes the current picks.
     */
    public void multipleNbPressed(int pm_number, ImageButton []pm_imageButton)
    {
    	if (m_multipleNb != pm_number)
    	{
			for (int i = 6; i < 11;i++)
			{
				pm_imageButton[i].setBackgroundDrawable(null);
			}
			// Count 5 has no button, so its slot is never indexed.
			if (pm_number != 5)
				pm_imageButton[pm_number].setBackgroundColor(0x88FC550C);
    		m_multipleNb = pm_number;
    	}
    	else
    	{
    		// For example, with 8 active, tapping 8 sets the count to 5 and unhighlights button 8;
    		// any picks beyond five stay selected until the user removes them.
    		m_multipleNb = 5;
	    	if (pm_number != 5)
	    		pm_imageButton[pm_number].setBackgroundDrawable(null);
    	}
    }
    
    /**
     * Star count counterpart of multipleNbPressed: counts 3..11 have buttons, and tapping the
     * active one returns to 2.
     */
    public void multipleStarPressed(int pm_number, ImageButton []pm_imageButton)
    {
    	if (m_multipleStar != pm_number)
    	{
			// Only the next line is the loop body, so every star count button is deselected first;
			// the new choice is then selected once after the loop.
			for (int i = 3; i < 12;i++)
    			pm_imageButton[i].setSelected(false);
			if (pm_number != 2)
       			pm_imageButton[pm_number].setSelected(true);
    		m_multipleStar = pm_number;
    	}
    	else
    	{
    		// Back to the smallest multiple
    		m_multipleStar = 2;
	    	if (pm_number != 2)
	       		pm_imageButton[pm_number].setSelected(false);
    	}
    }

    /**
     * Tells the user how many numbers the current multiple requires; OK only dismisses, leaving
     * the picks as they are.
     */
    private void notAllNumber()
    {
	    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	    alertDialog.setMessage("You need "+m_multipleNb+" numbers !");
	    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) 
           {

           }
           });
        alertDialog.show();
    }
    
    /**
     * Same message for stars, using the current m_multipleStar.
     */
    private void notAllStars()
    {
	    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	    alertDialog.setMessage("You need "+m_multipleStar+" stars !");
	    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) 
           {

           }});
        alertDialog.show();
    }
    /**
     * Writes the new grid, then shows the result. OK closes the activity whether or not the insert
     * succeeded, so a rejected grid is not kept for editing.
     */
    private void insertDb()
    {
	    AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// A false return is reported as a duplicate grid in the database.
		if (AtoutLotto.Db.insertGrid(m_grid) == true)
	    {
		    alertDialog.setMessage("Grid ["+m_grid.getName()+"] added succesfully");
	    }
	    else
	    	alertDialog.setMessage("Grid already exist in database");
	    
	    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) 
	    {
      		finish();
      		}});
	    	alertDialog.show();
	    
    }
    
    /**
     * Writes the changes to the loaded grid and reports success or failure; the activity closes
     * only after the user taps OK.
     */
    private void updateDb()
    {
	    AlertDialog alertDialog = new AlertDialog.Builder(this).create();

	    if (AtoutLotto.Db.updateGrid(m_grid) == true)
	    	alertDialog.setMessage("Grid update success !");
	    else
	    	alertDialog.setMessage("Grid update failed !");
	    
	    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
 		   public void onClick(DialogInterface dialog, int which) 
 		   {
     		finish();
     		}
     		});
	    alertDialog.show();
    }

}
