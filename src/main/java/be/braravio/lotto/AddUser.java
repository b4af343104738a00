/*
 * Lets the user fill in a form for a new user and stores it through the shared AtoutLotto.Db. A
 * click on the button copies the three text fields and the spinner position into m_user, then
 * calls insertDb. insertDb tries the insert and shows a dialog with the outcome. Pressing OK in
 * that dialog closes the screen whether the insert worked or not, and AtoutLotto.onResume then
 * reloads the list.
 */
package be.braravio.lotto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import be.braravio.lotto.entity.User;

public class AddUser extends Activity {
	/**
	 * Holds the user built by the most recent click; insertDb reads it, so it must be set before
	 * insertDb runs.
	 */
	private User m_user;
	SQLiteDatabase myDB = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adduser);
		setTitle(AtoutLotto.TITLE+" [Add User]");
		Spinner s = (Spinner) findViewById(R.id.Spinner01);
		// The order of the entries in lottotypes fixes the type codes, because the selected
		// position is stored as the type and other screens treat 0 as Lotto.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.lottotypes, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setAdapter(adapter);
		
		Button button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					EditText name = (EditText) AddUser.this.findViewById(R.id.EditText01);
					EditText email = (EditText) AddUser.this.findViewById(R.id.EditText02);
					EditText joker = (EditText) AddUser.this.findViewById(R.id.EditText03);
					Spinner spinner = (Spinner) AddUser.this.findViewById(R.id.Spinner01);
					m_user = new User();
					m_user.setEmail(email.getText().toString());
					m_user.setName(name.getText().toString());
					m_user.setJoker(joker.getText().toString());
					// The position becomes the type code: position 0 gives type 0 (Lotto), and any
					// other position gives a non-Lotto user.
					m_user.setType(spinner.getSelectedItemPosition());
					insertDb();
			}
		});

	}

	
	
	private void insertDb(){
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// A false result from insertUser is always reported as a duplicate user, whatever made the
		// insert fail.
		if (AtoutLotto.Db.insertUser(m_user))
			alertDialog.setMessage("User ["+ m_user.getName() + "] added succesfully");
		else
			alertDialog.setMessage("User already exist in database");
		// Closing on OK returns to the list screen, whose onResume reloads the users.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  AddUser.this.finish();return;} });
		alertDialog.show();
	}
	
}
