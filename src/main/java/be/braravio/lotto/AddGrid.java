/*
 * An Android screen for creating or editing one lottery grid. The user toggles numbers 1 to 45 and
 * may pick a multiple from 8 to 14; with no multiple chosen, 6 numbers are expected. onCreate
 * reads the TYPE extra: for INSERT it loads the user by name and proposes a default grid name, and
 * for UPDATE it loads the grid by id and replays its stored numbers and multiple through the same
 * toggle methods the buttons use. buttonPressed, multiplePressed and the randomize action all read
 * and write the shared fields m_selected, m_nb_selected, m_multiple and m_number. The Add/Update
 * button saves only when exactly m_multiple numbers are selected, then hands the filled Grid to
 * insertDb or updateDb, whose dialogs close the screen.
 */
package be.braravio.lotto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import be.braravio.lotto.entity.Grid;
import be.braravio.lotto.entity.User;

import java.util.Random;

/**
 * Every read and write goes through the static AtoutLotto.Db. The starting intent must carry a
 * TYPE extra, plus a name extra for INSERT or an id extra for UPDATE, because onCreate uses
 * getExtras() directly.
 */
public class AddGrid extends Activity {

    SQLiteDatabase             myDB               = null;
    /**
     * Starts as an empty User and is replaced by the looked-up user only in INSERT mode, where its
     * id becomes the grid's foreign key.
     */
    private User               m_user = new User();
    /**
     * Stays null until UPDATE mode loads it or an INSERT save creates it; the delete action relies
     * on it being loaded.
     */
    private Grid               m_grid;
    /**
     * Holds "INSERT" or "UPDATE", compared with compareTo; any other value skips both setup
     * branches and saves through updateDb.
     */
    String                     m_type             ;
    /**
     * Menu ids are Menu.NONE (0) and Menu.FIRST (1), so the two items stay distinct in the
     * onOptionsItemSelected switch.
     */
    private final int MENU_DELGRID = Menu.NONE;
    private final int MENU_RANDOMGRID = Menu.FIRST;
    /**
     * Indexed directly by lottery number 1 to 45, so slot 0 is never used.
     */
    boolean[]                  m_selected = new boolean[46];
    /**
     * Same indexing as m_selected, so allbutton[n] is the button for number n and slot 0 stays
     * null.
     */
    final ImageButton          allbutton[] = new ImageButton[46];
    /**
     * Count of true entries in m_selected, kept in step only by buttonPressed; it caps new
     * selections and must equal m_multiple for a save.
     */
    int                        m_nb_selected = 0;
    /**
     * Fourteen slots, the largest multiple. It holds the stored numbers when editing, the draws
     * while randomizing and the sorted picks at save time, with 0 in unused slots.
     */
    int                        m_number[] = new int[14];
    /**
     * Number of picks required: 6 by default, or 8 to 14 while a multiple button is active.
     */
    int                        m_multiple = 6;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      this.setContentView(R.layout.addgrid);

      Bundle extras = getIntent().getExtras();
      m_type = extras.getString("TYPE");

      final EditText gridname       = (EditText)findViewById(R.id.GridName);
      final Button   addgrid        = (Button)findViewById(R.id.addGrid);
      allbutton[1]                  = (ImageButton)findViewById(R.id.ImageButton01);
      allbutton[2]                  = (ImageButton)findViewById(R.id.ImageButton02);
      allbutton[3]                  = (ImageButton)findViewById(R.id.ImageButton03);
      allbutton[4]                  = (ImageButton)findViewById(R.id.ImageButton04);
      allbutton[5]                  = (ImageButton)findViewById(R.id.ImageButton05);
      allbutton[6]                  = (ImageButton)findViewById(R.id.ImageButton06);
      allbutton[7]                  = (ImageButton)findViewById(R.id.ImageButton07);
      allbutton[8]                  = (ImageButton)findViewById(R.id.ImageButton08);
      allbutton[9]                  = (ImageButton)findViewById(R.id.ImageButton09);
      allbutton[10]                 = (ImageButton)findViewById(R.id.ImageButton10);
      allbutton[11]                 = (ImageButton)findViewById(R.id.ImageButton11);
      allbutton[12]                 = (ImageButton)findViewById(R.id.ImageButton12);
      allbutton[13]                 = (ImageButton)findViewById(R.id.ImageButton13);
      allbutton[14]                 = (ImageButton)findViewById(R.id.ImageButton14);
      allbutton[15]                 = (ImageButton)findViewById(R.id.ImageButton15);
      allbutton[16]                 = (ImageButton)findViewById(R.id.ImageButton16);
      allbutton[17]                 = (ImageButton)findViewById(R.id.ImageButton17);
      allbutton[18]                 = (ImageButton)findViewById(R.id.ImageButton18);
      allbutton[19]                 = (ImageButton)findViewById(R.id.ImageButton19);
      allbutton[20]                 = (ImageButton)findViewById(R.id.ImageButton20);
      allbutton[21]                 = (ImageButton)findViewById(R.id.ImageButton21);
      allbutton[22]                 = (ImageButton)findViewById(R.id.ImageButton22);
      allbutton[23]                 = (ImageButton)findViewById(R.id.ImageButton23);
      allbutton[24]                 = (ImageButton)findViewById(R.id.ImageButton24);
      allbutton[25]                 = (ImageButton)findViewById(R.id.ImageButton25);
      allbutton[26]                 = (ImageButton)findViewById(R.id.ImageButton26);
      allbutton[27]                 = (ImageButton)findViewById(R.id.ImageButton27);
      allbutton[28]                 = (ImageButton)findViewById(R.id.ImageButton28);
      allbutton[29]                 = (ImageButton)findViewById(R.id.ImageButton29);
      allbutton[30]                 = (ImageButton)findViewById(R.id.ImageButton30);
      allbutton[31]                 = (ImageButton)findViewById(R.id.ImageButton31);
      allbutton[32]                 = (ImageButton)findViewById(R.id.ImageButton32);
      allbutton[33]                 = (ImageButton)findViewById(R.id.ImageButton33);
      allbutton[34]                 = (ImageButton)findViewById(R.id.ImageButton34);
      allbutton[35]                 = (ImageButton)findViewById(R.id.ImageButton35);
      allbutton[36]                 = (ImageButton)findViewById(R.id.ImageButton36);
      allbutton[37]                 = (ImageButton)findViewById(R.id.ImageButton37);
      allbutton[38]                 = (ImageButton)findViewById(R.id.ImageButton38);
      allbutton[39]                 = (ImageButton)findViewById(R.id.ImageButton39);
      allbutton[40]                 = (ImageButton)findViewById(R.id.ImageButton40);
      allbutton[41]                 = (ImageButton)findViewById(R.id.ImageButton41);
      allbutton[42]                 = (ImageButton)findViewById(R.id.ImageButton42);
      allbutton[43]                 = (ImageButton)findViewById(R.id.ImageButton43);
      allbutton[44]                 = (ImageButton)findViewById(R.id.ImageButton44);
      allbutton[45]                 = (ImageButton)findViewById(R.id.ImageButton45);

      // Sized 15 so the index equals the multiple value 8 to 14; slots 0 to 7 stay null, which is
      // why every loop over this array starts at 8.
      final ImageButton  multiplebutton[] = new ImageButton[15];
      multiplebutton[8]                  = (ImageButton)findViewById(R.id.ImageMultiple08);
      multiplebutton[9]                  = (ImageButton)findViewById(R.id.ImageMultiple09);
      multiplebutton[10]                 = (ImageButton)findViewById(R.id.ImageMultiple10);
      multiplebutton[11]                 = (ImageButton)findViewById(R.id.ImageMultiple11);
      multiplebutton[12]                 = (ImageButton)findViewById(R.id.ImageMultiple12);
      multiplebutton[13]                 = (ImageButton)findViewById(R.id.ImageMultiple13);
      multiplebutton[14]                 = (ImageButton)findViewById(R.id.ImageMultiple14);

      // Is it Insert or Update
      if (m_type.compareTo("INSERT") == 0)
      {
         // The user found by the name extra supplies the id used here for the grid count and later
         // as the new grid's foreign key.
         m_user = AtoutLotto.Db.getUser(extras.getString("name"));

         setTitle("Atout Lotto [Add Grid]");
         // The default name is one past the user's current count, e.g. a user with 3 grids is
         // offered "Grid 4".
         int gridnumber = AtoutLotto.Db.getGridCount(m_user.getId());
         gridname.setEnabled(true);
         gridname.setClickable(true);
         gridname.setFocusable(true);
         gridname.setText("Grid " + String.valueOf(gridnumber + 1));
         addgrid.setText("Add");
      }
      if (m_type.compareTo("UPDATE") == 0)
      {
         setTitle("Atout Lotto [Edit Grid]");
         m_grid = AtoutLotto.Db.getGrid(extras.getInt("id"));
         // The name field is locked in edit mode, and the save path sets the name only for INSERT,
         // so an edited grid keeps its stored name.
         gridname.setEnabled(false);
         gridname.setClickable(false);
         gridname.setFocusable(false);
         gridname.setText(m_grid.getName());
         addgrid.setText("Update");
         // Copies all fourteen stored slots; only the first m_multiple are replayed below, and the
         // rest are expected to be 0.
         m_number[0]=m_grid.getN1();
         m_number[1]=m_grid.getN2();
         m_number[2]=m_grid.getN3();
         m_number[3]=m_grid.getN4();
         m_number[4]=m_grid.getN5();
         m_number[5]=m_grid.getN6();
         m_number[6]=m_grid.getN7();
         m_number[7]=m_grid.getN8();
         m_number[8]=m_grid.getN9();
         m_number[9]=m_grid.getN10();
         m_number[10]=m_grid.getN11();
         m_number[11]=m_grid.getN12();
         m_number[12]=m_grid.getN13();
         m_number[13]=m_grid.getN14();
         // This call has to come while m_multiple is still 6. For a stored multiple of 10 it
         // highlights button 10 and sets m_multiple to 10. If m_multiple were already 10, the
         // equal-value branch would reset it to 6 and clear the button. A stored multiple of 6
         // takes that same branch and leaves it at 6.
         multiplePressed(m_grid.getMultiple(), multiplebutton);
         m_multiple=m_grid.getMultiple();
         // Replays each stored number through buttonPressed. Since m_nb_selected starts at 0 and
         // the limit is already set, every one is accepted. The first m_multiple slots must hold
         // numbers 1 to 45, because each one indexes allbutton.
         for(int i=0;i<m_multiple;i++)
         {
            buttonPressed(m_number[i],allbutton[m_number[i]]);
         }
      }

      allbutton[1]                  = (ImageButton)findViewById(R.id.ImageButton01);
      allbutton[2]                  = (ImageButton)findViewById(R.id.ImageButton02);
      allbutton[3]                  = (ImageButton)findViewById(R.id.ImageButton03);
      allbutton[4]                  = (ImageButton)findViewById(R.id.ImageButton04);
      allbutton[5]                  = (ImageButton)findViewById(R.id.ImageButton05);
      allbutton[6]                  = (ImageButton)findViewById(R.id.ImageButton06);
      allbutton[7]                  = (ImageButton)findViewById(R.id.ImageButton07);
      allbutton[8]                  = (ImageButton)findViewById(R.id.ImageButton08);
      allbutton[9]                  = (ImageButton)findViewById(R.id.ImageButton09);
      allbutton[10]                 = (ImageButton)findViewById(R.id.ImageButton10);
      allbutton[11]                 = (ImageButton)findViewById(R.id.ImageButton11);
      allbutton[12]                 = (ImageButton)findViewById(R.id.ImageButton12);
      allbutton[13]                 = (ImageButton)findViewById(R.id.ImageButton13);
      allbutton[14]                 = (ImageButton)findViewById(R.id.ImageButton14);
      allbutton[15]                 = (ImageButton)findViewById(R.id.ImageButton15);
      allbutton[16]                 = (ImageButton)findViewById(R.id.ImageButton16);
      allbutton[17]                 = (ImageButton)findViewById(R.id.ImageButton17);
      allbutton[18]                 = (ImageButton)findViewById(R.id.ImageButton18);
      allbutton[19]                 = (ImageButton)findViewById(R.id.ImageButton19);
      allbutton[20]                 = (ImageButton)findViewById(R.id.ImageButton20);
      allbutton[21]                 = (ImageButton)findViewById(R.id.ImageButton21);
      allbutton[22]                 = (ImageButton)findViewById(R.id.ImageButton22);
      allbutton[23]                 = (ImageButton)findViewById(R.id.ImageButton23);
      allbutton[24]                 = (ImageButton)findViewById(R.id.ImageButton24);
      allbutton[25]                 = (ImageButton)findViewById(R.id.ImageButton25);
      allbutton[26]                 = (ImageButton)findViewById(R.id.ImageButton26);
      allbutton[27]                 = (ImageButton)findViewById(R.id.ImageButton27);
      allbutton[28]                 = (ImageButton)findViewById(R.id.ImageButton28);
      allbutton[29]                 = (ImageButton)findViewById(R.id.ImageButton29);
      allbutton[30]                 = (ImageButton)findViewById(R.id.ImageButton30);
      allbutton[31]                 = (ImageButton)findViewById(R.id.ImageButton31);
      allbutton[32]                 = (ImageButton)findViewById(R.id.ImageButton32);
      allbutton[33]                 = (ImageButton)findViewById(R.id.ImageButton33);
      allbutton[34]                 = (ImageButton)findViewById(R.id.ImageButton34);
      allbutton[35]                 = (ImageButton)findViewById(R.id.ImageButton35);
      allbutton[36]                 = (ImageButton)findViewById(R.id.ImageButton36);
      allbutton[37]                 = (ImageButton)findViewById(R.id.ImageButton37);
      allbutton[38]                 = (ImageButton)findViewById(R.id.ImageButton38);
      allbutton[39]                 = (ImageButton)findViewById(R.id.ImageButton39);
      allbutton[40]                 = (ImageButton)findViewById(R.id.ImageButton40);
      allbutton[41]                 = (ImageButton)findViewById(R.id.ImageButton41);
      allbutton[42]                 = (ImageButton)findViewById(R.id.ImageButton42);
      allbutton[43]                 = (ImageButton)findViewById(R.id.ImageButton43);
      allbutton[44]                 = (ImageButton)findViewById(R.id.ImageButton44);
      allbutton[45]                 = (ImageButton)findViewById(R.id.ImageButton45);

      multiplebutton[8]                  = (ImageButton)findViewById(R.id.ImageMultiple08);
      multiplebutton[9]                  = (ImageButton)findViewById(R.id.ImageMultiple09);
      multiplebutton[10]                 = (ImageButton)findViewById(R.id.ImageMultiple10);
      multiplebutton[11]                 = (ImageButton)findViewById(R.id.ImageMultiple11);
      multiplebutton[12]                 = (ImageButton)findViewById(R.id.ImageMultiple12);
      multiplebutton[13]                 = (ImageButton)findViewById(R.id.ImageMultiple13);
      multiplebutton[14]                 = (ImageButton)findViewById(R.id.ImageMultiple14);

      // Listener for all the numbers
      allbutton[1].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(1,allbutton[1]); }});
      // Each listener passes its own number and button, so buttonPressed needs no lookup from the
      // clicked view.
      allbutton[2].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(2,allbutton[2]); }});
      allbutton[3].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(3,allbutton[3]); }});
      allbutton[4].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(4,allbutton[4]); }});
      allbutton[5].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(5,allbutton[5]); }});
      allbutton[6].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(6,allbutton[6]); }});
      allbutton[7].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(7,allbutton[7]); }});
      allbutton[8].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(8,allbutton[8]); }});
      allbutton[9].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(9,allbutton[9]); }});
      allbutton[10].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(10,allbutton[10]); }});
      allbutton[11].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(11,allbutton[11]); }});
      allbutton[12].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(12,allbutton[12]); }});
      allbutton[13].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(13,allbutton[13]); }});
      allbutton[14].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(14,allbutton[14]); }});
      allbutton[15].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(15,allbutton[15]); }});
      allbutton[16].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(16,allbutton[16]); }});
      allbutton[17].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(17,allbutton[17]); }});
      allbutton[18].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(18,allbutton[18]); }});
      allbutton[19].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(19,allbutton[19]); }});
      allbutton[20].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(20,allbutton[20]); }});
      allbutton[21].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(21,allbutton[21]); }});
      allbutton[22].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(22,allbutton[22]); }});
      allbutton[23].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(23,allbutton[23]); }});
      allbutton[24].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(24,allbutton[24]); }});
      allbutton[25].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(25,allbutton[25]); }});
      allbutton[26].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(26,allbutton[26]); }});
      allbutton[27].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(27,allbutton[27]); }});
      allbutton[28].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(28,allbutton[28]); }});
      allbutton[29].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(29,allbutton[29]); }});
      allbutton[30].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(30,allbutton[30]); }});
      allbutton[31].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(31,allbutton[31]); }});
      allbutton[32].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(32,allbutton[32]); }});
      allbutton[33].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(33,allbutton[33]); }});
      allbutton[34].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(34,allbutton[34]); }});
      allbutton[35].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(35,allbutton[35]); }});
      allbutton[36].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(36,allbutton[36]); }});
      allbutton[37].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(37,allbutton[37]); }});
      allbutton[38].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(38,allbutton[38]); }});
      allbutton[39].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(39,allbutton[39]); }});
      allbutton[40].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(40,allbutton[40]); }});
      allbutton[41].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(41,allbutton[41]); }});
      allbutton[42].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(42,allbutton[42]); }});
      allbutton[43].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(43,allbutton[43]); }});
      allbutton[44].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(44,allbutton[44]); }});
      allbutton[45].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ buttonPressed(45,allbutton[45]); }});

      // Each multiple button passes its value and the whole array, because multiplePressed must
      // clear the other multiple buttons as well as its own.
      multiplebutton[8].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ multiplePressed(8, multiplebutton); }});
      multiplebutton[9].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ multiplePressed(9, multiplebutton); }});
      multiplebutton[10].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ multiplePressed(10, multiplebutton); }});
      multiplebutton[11].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ multiplePressed(11, multiplebutton); }});
      multiplebutton[12].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ multiplePressed(12, multiplebutton); }});
      multiplebutton[13].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ multiplePressed(13, multiplebutton); }});
      multiplebutton[14].setOnClickListener(new View.OnClickListener(){ public void onClick(View v){ multiplePressed(14, multiplebutton); }});

      // Save handler: it validates the count, builds or fills the Grid, then branches on m_type to
      // insertDb or updateDb.
      addgrid.setOnClickListener(new View.OnClickListener(){
         public void onClick(View v)
         {
         // Equality is required, not just a minimum. Changing the multiple never deselects
         // numbers, so 10 picks left over after switching back to 6 are rejected here until four
         // are removed, and 7 picks under multiple 8 are rejected too.
         if (m_nb_selected==m_multiple)
         {
            // Get Grid Name
            EditText gridname       = (EditText)findViewById(R.id.GridName);

            // Collect the selected numbers in ascending order
            int i=1,j=0;
            // Walking 1 to 45 stores the picks sorted, whatever order they were clicked or drawn.
            // For example, picks 40, 3, 17 become 3, 17, 40. The later slots are zeroed, so numbers
            // dropped with a lowered multiple are not saved.
            for (i=1; i < 46; i++)
            {
               if (m_selected[i] == true)
               {
                  m_number[j]=i;
                  j++;
               }
            }
            for (; j < 14; j++)
            {
               m_number[j]=0;
            }
            // Only a new grid gets the user foreign key and the typed name; in edit mode the
            // loaded grid keeps its own identity and name.
            if (m_type.compareTo("INSERT") == 0)
            {
               m_grid = new Grid();
               m_grid.setUserFK(m_user.getId());
               m_grid.setName(gridname.getText().toString());
            }
            // All fourteen slots are written, so the zeros past m_multiple overwrite any numbers
            // from a previously larger multiple.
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
            m_grid.setN11(m_number[10]);
            m_grid.setN12(m_number[11]);
            m_grid.setN13(m_number[12]);
            m_grid.setN14(m_number[13]);
            // The multiple is stored with the numbers so that edit mode can restore both the
            // active multiple button and how many numbers to replay.
            m_grid.setMultiple(m_multiple);
            // Both branches show a dialog whose OK closes the screen, so nothing after this call
            // needs to run.
            if (m_type.compareTo("INSERT") == 0)
            {
               insertDb();
            }
            else
            {
               updateDb();
            }
         }
         else
         {
            // On a count mismatch the dialog only informs the user; the screen and the selection
            // are left as they are.
            notAllNumber();
         }
         }});
   }

   /**
    * Toggles the active multiple. From 6, pressing 9 clears buttons 8 to 14, highlights 9 and sets
    * m_multiple to 9. Pressing 11 then clears all seven and highlights 11. Pressing 11 again takes
    * the else branch, restores 6 and clears 11. Selected numbers are never changed here, so
    * m_nb_selected can end up above the new limit.
    */
   public void multiplePressed(int pm_number, ImageButton pm_imageButton[])
   {
      if (m_multiple != pm_number)
      {
         // Unset all button
         for(int i = 8; i < 15; i++)
         {
            pm_imageButton[i].setBackgroundDrawable(null);
         }
         // Index 6 has no button in the array, so the default multiple is never highlighted or
         // cleared.
         if (pm_number != 6)
         {
            pm_imageButton[pm_number].setBackgroundColor(0x88FC550C);
         }
         m_multiple = pm_number;
      }
      else 
      {
         m_multiple = 6;
         if (pm_number != 6)
         {
           pm_imageButton[pm_number].setBackgroundDrawable(null);
         }
      }
      return;
   }

   /**
    * Toggles one number. A selected number is always released, freeing a slot, but a new one is
    * accepted only while m_nb_selected is below m_multiple. With multiple 6 and six picks, a
    * seventh tap does nothing and shows no message. The highlight uses the same background color
    * as the active multiple button.
    */
   public void buttonPressed(int pm_number, ImageButton pm_imageButton)
   {
      if (m_selected[pm_number] == true)
      {
         m_selected[pm_number] = false;
         m_nb_selected--;
         pm_imageButton.setBackgroundDrawable(null);
      }
      else
      {
         if (m_nb_selected < m_multiple)
         {
            m_selected[pm_number] = true;
            m_nb_selected++;
            pm_imageButton.setBackgroundColor(0x88FC550C);
         }
      }
      return;
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      // Delete is offered only in UPDATE mode, the only mode where m_grid is loaded before a save.
      if (m_type.compareTo("UPDATE") == 0)
      {
         menu.add(0, MENU_DELGRID, 0, "Delete Grid");
      }
      // Randomize is offered in both modes; its order argument of 1 places it after the delete
      // item.
      menu.add(0, MENU_RANDOMGRID,1, "Randomize Grid");
      return true;
   }

   /**
    * Draws a number from 1 to 45 (nextInt(45) yields 0 to 44, plus one) and retries recursively
    * while it already appears in any m_number slot. At most fourteen slots are filled, so at least
    * 31 values are always free and a retry can succeed. It relies on the caller having cleared
    * m_number first, otherwise old numbers would count as taken.
    */
   public int getRandomValue()
   {
      int    newValue = new Random().nextInt(45) + 1;
      int    j=0;
      boolean bExist = false;

      for(j = 0; j < 14; j++)
      {
         if(m_number[j] == newValue)
         {
            bExist = true;
         }
      }

      if (bExist)
      {
         newValue = getRandomValue();
      }

      return newValue;    
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      // Both cases return true after only showing a dialog; the real work happens in the dialog
      // buttons.
      switch (item.getItemId())
      {
      case MENU_DELGRID:
         // Deletion waits for confirmation: Yes removes the grid and closes the screen, and No
         // only dismisses the dialog.
         AlertDialog alertDialog = new AlertDialog.Builder(AddGrid.this).create();
         alertDialog.setMessage("Are you sure to delete this grid ?");
         alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               // m_grid is loaded here because this item is added only in UPDATE mode.
               AtoutLotto.Db.deleteGrid(m_grid);
               finish();
            } });
         alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }});
         alertDialog.show();
         return true;
      case MENU_RANDOMGRID:
         // Randomizing also waits for confirmation and works only on the on-screen selection;
         // nothing is saved until the Add/Update button is pressed.
         alertDialog = new AlertDialog.Builder(AddGrid.this).create();

         alertDialog.setMessage("Are you sure to randomize this grid ?");
         alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
               // Unset all number clicked
               for(int j = 1; j < 46; j++)
               {
                  // Calling buttonPressed on a selected number deselects it, which clears its
                  // highlight and brings m_nb_selected back to 0 by the end of the loop.
                  if(m_selected[j] == true)
                  {
                     buttonPressed(j, allbutton[j]);
                  }
               }
               // Clearing m_number stops getRandomValue from rejecting numbers that belonged to
               // the previous selection.
               for(int j = 0; j < 14; j++)
               {
                  m_number[j] = 0;
               }

               // Each draw is stored in m_number before the next one so that getRandomValue sees
               // it and no number repeats. The current m_multiple decides how many are drawn, e.g.
               // 8 draws when multiple 8 is active.
               for(int j = 0; j < m_multiple; j++)
               {
                  m_number[j] = getRandomValue();
                  // Each draw is selected through buttonPressed, which always accepts it here
                  // because the count restarts at 0 and stays below m_multiple.
                  buttonPressed(m_number[j], allbutton[m_number[j]]);
               }
            }});

         alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
            }});
         alertDialog.show();
         return true;
      }
      return false;
   }

   /**
    * Tells the user how many numbers the current multiple needs, e.g. "You need 8 numbers !". OK
    * only dismisses it and the screen stays open.
    */
   private void notAllNumber()
   {
      AlertDialog alertDialog = new AlertDialog.Builder(AddGrid.this).create();
      alertDialog.setMessage("You need " + m_multiple + " numbers !");
      alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
         } });
      alertDialog.show();
   }

   /**
    * A true result from insertGrid shows the success message and false shows the already-exists
    * message. OK closes the screen in both cases, so the selection is discarded either way.
    */
   private void insertDb()
   {
      AlertDialog alertDialog = new AlertDialog.Builder(AddGrid.this).create();

      if (AtoutLotto.Db.insertGrid(m_grid) == true)
      {
         alertDialog.setMessage("Grid [" + m_grid.getName() + "] added succesfully");         
      }
      else
      {
         alertDialog.setMessage("Grid already exist in database");
      }
      alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            finish();
         } });
      alertDialog.show();
   }

   /**
    * Mirrors insertDb for edits: updateGrid's boolean picks the message, and OK closes the screen
    * whether or not the update succeeded.
    */
   private void updateDb()
   {
      AlertDialog alertDialog = new AlertDialog.Builder(AddGrid.this).create();

      if (AtoutLotto.Db.updateGrid(m_grid) == true)
      {
         alertDialog.setMessage("Grid update success !");
      }
      else
      {
         alertDialog.setMessage("Grid update failed !");
      }
      alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            finish();
         } });
      alertDialog.show();
   }
}
