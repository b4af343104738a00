/*
 * Edits the email and joker of one user. onCreate loads the user named by the "name" extra and
 * fills two fields. The button copies their text back into that same User object, and updateDb
 * saves it and shows the outcome in a dialog whose OK button closes the screen.
 */
package be.braravio.lotto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import be.braravio.lotto.entity.User;

public class EditUser extends Activity {

    SQLiteDatabase myDB = null;
    private User  m_user = new User();

    
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

       setContentView(R.layout.edituser);
       setTitle("Atout Lotto [Edit User]");

       Bundle extras = getIntent().getExtras();
 
       
       // m_user is replaced here by the stored user, so the click handler below edits and saves
       // that record rather than the empty default.
       m_user = AtoutLotto.Db.getUser(extras.getString("name"));
       EditText email = (EditText) findViewById(R.id.EditUserEmail);
       EditText joker = (EditText) findViewById(R.id.EditUserJoker);
       email.setText(m_user.getEmail());
       joker.setText(m_user.getJoker());

       Button button = (Button) findViewById(R.id.updateUser);
       button.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {

       	
               EditText email = (EditText) findViewById(R.id.EditUserEmail);
               EditText joker = (EditText) findViewById(R.id.EditUserJoker);
               
               m_user.setEmail(email.getText().toString());
               m_user.setJoker(joker.getText().toString());
           		updateDb();
           }
       });
        
       
   }   
   

   private void updateDb()
   {
       AlertDialog alertDialog = new AlertDialog.Builder(EditUser.this).create();

       // The dialog text depends on the boolean from updateUser. Either way the same OK button
       // ends the activity, so a failed save also leaves this screen.
       if (AtoutLotto.Db.updateUser(m_user) )
        {
   			alertDialog.setMessage("User update succes !");
        }
        else
        {
   			alertDialog.setMessage("User update failed !");
        }
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
           EditUser.this.finish();
        }
        });
   		alertDialog.show();          
   }
         
    
    
}
