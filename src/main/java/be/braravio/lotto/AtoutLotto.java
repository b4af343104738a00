/*
 * Launcher screen that lists users and shares the open database and lotto service interfaces with
 * the other screens through static members. onCreate opens Db, shows a progress dialog and starts
 * run on a worker thread. run builds a lotto service interface only for the user types that have
 * users, then signals the UI-thread handler. The handler dismisses the dialog, calls getList and
 * clears thread_inProgess. getList shows either one prompt row or an EfficientAdapter over the
 * static m_userArray. The options menu opens AddUser or moves users and grids to and from
 * AtoutLotto.xml at the root of external storage.
 */
package be.braravio.lotto;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import be.braravio.lotto.entity.Grid;
import be.braravio.lotto.entity.User;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class AtoutLotto extends ListActivity implements Runnable {
    public static final String TITLE = "Atout Lotto";
	public static final String PLEASECREATEUSER = "Please Add User using [Menu]";
    /**
     * These IDs serve both as menu item IDs and as switch cases in onOptionsItemSelected, so they
     * must stay distinct.
     */
    private final int MENU_ADDUSER = 0;
    private final int MENU_EXPORT = 1;
    private final int MENU_IMPORT = 2;
    private final int MENU_SERVICE = 3;
    private final int MENU_QUIT = 4;
    private ProgressDialog pd;
    /**
     * Static so that the static EfficientAdapter can read it; getList refreshes it, and its
     * indexes match the list row positions.
     */
    static User m_userArray[];
    /**
     * Stays null until run finds at least one type-0 user; the EuroMillion field below works the
     * same way for type 1.
     */
    private static LottoInterface m_belgiumlotto = null;
    private static LottoInterface m_euroMillion = null;
    /**
     * Created in onCreate and used by other screens such as AddUser, so it must exist before any
     * of them starts.
     */
    public static Database Db = null;
    /**
     * Set true on the UI thread before the worker thread starts, and cleared there by the handler;
     * while true, onResume skips getList because the handler reloads the list itself once run
     * finishes.
     */
    private boolean thread_inProgess = false;
    
    /**
     * Returns null when no type-0 user existed when run executed.
     */
    public static LottoInterface getLottoBelgiumInterface(){
    	return m_belgiumlotto;
    }
    
    public static LottoInterface getEuroMillionInterface(){
    	return m_euroMillion;
    }
    
    /**
     * With no users, the list shows one prompt row, and onListItemClick uses the same length check
     * to open AddUser instead of the details screen.
     */
    public void getList(){
    	// Cleared first because getList runs on every resume; without this the prompt row would be
    	// added again each time.
    	results.clear();
		m_userArray = Db.getListUsers();
    	if (m_userArray.length == 0)
    	{
    		results.add(PLEASECREATEUSER);
    		this.setListAdapter(new ArrayAdapter<String>(this,	android.R.layout.simple_list_item_1, results));
    	}
    	else
		{
    		this.setListAdapter(new EfficientAdapter(this));
    	}
    }
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Indeterminate and not cancelable, so the dialog stays up until the handler dismisses it
        // after run.
        pd = ProgressDialog.show(this, "Working...",
                "Getting Lotto Results", true, false);
		// The database must be created, opened and given its writable handle before the worker
		// thread starts, because run queries it at once.
		Db = new Database(this);
		Db.createDataBase();
		Db.openDataBase(); 
		Db.setMyDb(Db.getWritableDatabase());
	    setTitle(TITLE+" [User List]");
        //Start Thread
        thread_inProgess = true;
        // Uses this activity's run as the worker body; its result returns only through the handler
        // message.
        Thread thread =  new Thread(this);
        thread.start();
    }
    
    /**
     * Called at start
     */
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /**
     * Called at Resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each return from AddUser or DetailsUser reloads the list here, so new or changed users
        // appear.
        if (thread_inProgess == false)
        	getList();
    }

    /**
     * Backs the prompt-only adapter; one instance is reused across calls to getList.
     */
    ArrayList<String> results = new ArrayList<String>();
    
    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
    	// A length of zero means the only row is the prompt.
    	if (m_userArray.length == 0)
		{
			Intent defineIntent = new Intent(AtoutLotto.this, AddUser.class);
			startActivity(defineIntent);
		}
    	else
    	{
			Intent i = new Intent(AtoutLotto.this, DetailsUser.class);
			// This id equals the row position, because EfficientAdapter.getItemId returns the
			// position; it is not a database key.
			i.putExtra("id",id);
			i.putExtra("name",m_userArray[position].getName());
			// The result is ignored by onActivityResult; the list is refreshed through onResume
			// instead.
			startActivityForResult(i, 0);
    	}
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_ADDUSER, 0, "Add User");
		menu.add(0, MENU_EXPORT, 1, "Export(SD)");
		menu.add(0, MENU_IMPORT, 2, "Import(SD)");
		menu.add(0, MENU_SERVICE, 3, "Start Service");
		menu.add(0, MENU_QUIT, 4, "Quit");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// One dialog with a plain OK button is built for every selection, but only export and
		// import show it.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		boolean ret = false;
		
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  return;} });	
		
		switch (item.getItemId()) {
		case MENU_EXPORT:
			ret = exportLotto();
			alertDialog.setMessage("Export "+((ret == true)?"Success":"Failed"));
			alertDialog.show();
			return true;
		case MENU_IMPORT:
			ret = importLotto();
			// The list is reloaded even when the import fails, since rows written before the
			// failure are not undone.
			getList();
			alertDialog.setMessage("Import "+((ret == true)?"Success":"Failed"));
			alertDialog.show();
			return true;	
		case MENU_SERVICE:
			// Consumes the selection without doing anything.
			return true;
		case MENU_ADDUSER:
			Intent defineIntent = new Intent(AtoutLotto.this, AddUser.class);
			startActivity(defineIntent);

			return true;
		case MENU_QUIT:
			super.finish();
			return true;
		}
		// Returning false for unknown IDs leaves the item to the framework.
		return false;
	}
	
	
	/**
	 * Static, so it holds no reference to the activity; it reads the static m_userArray and reuses
	 * row views through a holder.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Bitmap mIcon1;
		private Bitmap mIcon2;

		/**
		 * The two bitmaps are decoded once per adapter, but getList builds a new adapter on each
		 * reload, so they are decoded again each time.
		 */
		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			// Icons bound to the rows.
			mIcon1 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lottobe);
			mIcon2 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.eurom);
		}

		public int getCount() {
			// getList installs this adapter only when the array is non-empty.
			return m_userArray.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated once and tagged with its holder. Recycled rows get their holder
		 * back from the tag, so findViewById is not called again.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listuser, null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.TextView01);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.ImageView01);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (getCount() > 0) {
				holder.text.setText(" " + m_userArray[position].getName());
				holder.icon
						.setImageBitmap((m_userArray[position].getType() == 0) ? mIcon1
								: mIcon2);
			} else {
				holder.text.setText(PLEASECREATEUSER);
			}
			return convertView;
		}

		static class ViewHolder {
			TextView text;
			ImageView icon;
		}
	}
	
	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs there and can
	 * dismiss the dialog and set the list adapter.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			getList();
			// Cleared after the reload, so onResume resumes reloading the list from here on.
			thread_inProgess = false;
		}
	};
	
    public static void initLottoBelgiumInterface() {
		m_belgiumlotto = LottoFactory.LottoBelgiumService();
	}
	public static void initEuroMillionInterface() {
		m_euroMillion = LottoFactory.EuroMillionService();
	}

	/**
	 * With only Lotto users, for example, getCountByType(1) is 0, so m_euroMillion stays null. The
	 * message content is ignored by the handler; only its arrival matters.
	 */
	public void run() {
		thread_inProgess = true;
		if (Db.getCountByType(0) > 0) initLottoBelgiumInterface();
		if (Db.getCountByType(1) > 0) initEuroMillionInterface();
		handler.sendEmptyMessage(0);
	}

	
	/**
	 * Builds the whole XML document in memory, then writes it to AtoutLotto.xml at the root of
	 * external storage. Returns true once the file is written; an unwritable root or a logged
	 * IOException gives false, and any other exception is rethrown unchecked.
	 */
	public boolean exportLotto(){
		// The whole document is built in the StringWriter first, so nothing reaches the file until
		// serialization has finished.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
			try {
				serializer.setOutput(writer);
				serializer.startDocument("UTF-8", true);
				serializer.startTag("", "AtoutLotto");
				// The version attribute is a fixed literal; importLotto does not read it.
				serializer.attribute("", "version", "0.4.4");
				{
					serializer.startTag("", "Users");
					{
						User [] userArray =	Db.getListUsers();
						for (int i = 0; i< userArray.length;i++)	{
							User user = userArray[i];
							serializer.startTag("", "User");
							serializer.attribute("", "name", user.getName());
							// Type 0 is written as "Lotto" and anything else as "EuroMillion".
							// Import maps "Lotto" back to 0 and everything else to 1, so a type 2
							// would come back as 1.
							serializer.attribute("", "type", (user.getType()==0) ? "Lotto" : "EuroMillion");
							serializer.attribute("", "email",user.getEmail());
							// The joker is written only for Lotto users, matching import, which
							// reads it only for type 0.
							if (user.getType() == 0) serializer.attribute("", "joker", user.getJoker());
							Grid [] gridArray = Db.getListGrids(user);
							for (int j = 0; j< gridArray.length;j++){
								Grid grid = gridArray[j];
								serializer.startTag("", "Grid");
								serializer.attribute("", "name", grid.getName());
								// Written as a decimal string; import parses it back with
								// Integer.valueOf.
								serializer.attribute("", "multiple", String.valueOf(grid.getMultiple()));
								// Number1 to Number10 are written for every type; the branch below
								// adds the type-specific fields.
								serializer.startTag("", "Number1");serializer.text(String.valueOf(grid.getN1()));				serializer.endTag("", "Number1");
								serializer.startTag("", "Number2");serializer.text(String.valueOf(grid.getN2()));				serializer.endTag("", "Number2");
								serializer.startTag("", "Number3");serializer.text(String.valueOf(grid.getN3()));				serializer.endTag("", "Number3");
								serializer.startTag("", "Number4");serializer.text(String.valueOf(grid.getN4()));				serializer.endTag("", "Number4");
								serializer.startTag("", "Number5");serializer.text(String.valueOf(grid.getN5()));				serializer.endTag("", "Number5");
								serializer.startTag("", "Number6");serializer.text(String.valueOf(grid.getN6()));				serializer.endTag("", "Number6");
								serializer.startTag("", "Number7");serializer.text(String.valueOf(grid.getN7()));				serializer.endTag("", "Number7");
								serializer.startTag("", "Number8");	serializer.text(String.valueOf(grid.getN8()));				serializer.endTag("", "Number8");
								serializer.startTag("", "Number9");	serializer.text(String.valueOf(grid.getN9()));				serializer.endTag("", "Number9");
								serializer.startTag("", "Number10");serializer.text(String.valueOf(grid.getN10()));			serializer.endTag("", "Number10");
								// Lotto grids carry Number1 to Number14; other types carry Number1
								// to Number10 plus Star1 to Star11.
								if (user.getType() == 0){
									serializer.startTag("", "Number11");serializer.text(String.valueOf(grid.getN11()));			serializer.endTag("", "Number11");
									serializer.startTag("", "Number12");serializer.text(String.valueOf(grid.getN12()));			serializer.endTag("", "Number12");
									serializer.startTag("", "Number13");serializer.text(String.valueOf(grid.getN13()));			serializer.endTag("", "Number13");
									serializer.startTag("", "Number14");serializer.text(String.valueOf(grid.getN14()));			serializer.endTag("", "Number14");
								}else{
									serializer.startTag("", "Star1");	serializer.text(String.valueOf(grid.getS1()));			 serializer.endTag("", "Star1");
									serializer.startTag("", "Star2");	serializer.text(String.valueOf(grid.getS2()));			 serializer.endTag("", "Star2");
									serializer.startTag("", "Star3");   serializer.text(String.valueOf(grid.getS3()));			 serializer.endTag("", "Star3");
									serializer.startTag("", "Star4");   serializer.text(String.valueOf(grid.getS4()));			 serializer.endTag("", "Star4");
									serializer.startTag("", "Star5");   serializer.text(String.valueOf(grid.getS5()));			 serializer.endTag("", "Star5");
									serializer.startTag("", "Star6");	serializer.text(String.valueOf(grid.getS6()));			 serializer.endTag("", "Star6");
									serializer.startTag("", "Star7");   serializer.text(String.valueOf(grid.getS7()));			 serializer.endTag("", "Star7");
									serializer.startTag("", "Star8");   serializer.text(String.valueOf(grid.getS8()));			 serializer.endTag("", "Star8");
									serializer.startTag("", "Star9");   serializer.text(String.valueOf(grid.getS9()));			 serializer.endTag("", "Star9");
									serializer.startTag("", "Star10");  serializer.text(String.valueOf(grid.getS10()));	 		 serializer.endTag("", "Star10");
									serializer.startTag("", "Star11");  serializer.text(String.valueOf(grid.getS11()));	 		 serializer.endTag("", "Star11");
								}
								serializer.endTag("", "Grid");
							}
							serializer.endTag("", "User");
						}
					}
					serializer.endTag("", "Users");
				}
				serializer.endTag("", "AtoutLotto");
				serializer.endDocument();
				
			      // When the root is not writable, the method skips the write and falls through to
			      // return false without an exception.
			      File root = Environment.getExternalStorageDirectory();
			      if (root.canWrite()){
			        File xmlFile = new File(root, "AtoutLotto.xml");
			        // FileWriter replaces any existing AtoutLotto.xml.
			        FileWriter fileWriter = new FileWriter(xmlFile);
			        BufferedWriter out = new BufferedWriter(fileWriter);
			        out.write(writer.toString());
			        // close flushes the buffer; an IOException from writing or closing is logged
			        // and gives false.
			        out.close();
			        return true;
			      }
			} catch (IOException e) {
					Log.e("TAG", "Could not write file " + e.getMessage());
			} catch (Exception e) {
					 // Errors other than IOException, such as from the serializer, are wrapped and
					 // propagate out of onOptionsItemSelected instead of returning false.
					 throw new RuntimeException(e);
			} 
			return false;
	}

	
	/**
	 * Merges AtoutLotto.xml from the root of external storage into the database. A user is matched
	 * by name: a match is updated with its old id, otherwise the user is inserted. Each grid is
	 * matched by name within its user in the same way. Any exception is logged and gives false,
	 * and rows already written stay written.
	 */
	public boolean importLotto()
	{
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// The import file lives on shared storage: refuse DTDs where the parser allows it
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			// Entity references are kept as nodes rather than replaced by their text.
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();

			
			File root = Environment.getExternalStorageDirectory();
		    File xmlFile = new File(root, "AtoutLotto.xml");
	        FileInputStream fStream = new FileInputStream(xmlFile);
	        Document dom;
	        // The finally block closes the stream even when parsing throws.
	        try {
	        	dom = db.parse(fStream);
	        } finally {
	        	fStream.close();
	        }
	        Element rootElement = dom.getDocumentElement();
			// getElementsByTagName searches every descendant in document order, so User elements
			// are found at any depth below the root.
			NodeList items = rootElement.getElementsByTagName("User");		
			for (int i = 0; i < items.getLength(); i++) {
				User user = new User();
				Node item = items.item(i);
				user.setName(item.getAttributes().getNamedItem("name").getNodeValue());
				user.setEmail(item.getAttributes().getNamedItem("email").getNodeValue());
				// Any type value other than exactly "Lotto" becomes type 1.
				user.setType((item.getAttributes().getNamedItem("type").getNodeValue().compareTo("Lotto") == 0) ? 0 : 1);
				// A Lotto user without a joker attribute makes getNamedItem return null, so the
				// dereference throws and the whole import stops with false.
				if (user.getType() == 0) user.setJoker(item.getAttributes().getNamedItem("joker").getNodeValue());
				// The name is the only key used for matching; two User elements with the same name
				// update the same row.
				User oldUser =  Db.getUser(user.getName());
				if (oldUser == null){
					Db.insertUser(user);
				}else{
					user.setId(oldUser.getId());
					Db.updateUser(user);
				}		
				// Read back so that a newly inserted user carries its database id, which each grid
				// needs as its foreign key.
				user = Db.getUser(user.getName());
				NodeList listGrid = item.getChildNodes();
				for (int j = 0;j < listGrid.getLength();j++){
					Node gridNode = listGrid.item(j);
					Grid grid = new Grid();
					// Fields not present for this type (Star elements for Lotto, Number11 to
					// Number14 for EuroMillion) stay 0 because nothing below overwrites them.
					grid.setN6(0);
					grid.setN7(0);
					grid.setN8(0);
					grid.setN9(0);
					grid.setN10(0);
					grid.setN11(0);
					grid.setN12(0);
					grid.setN13(0);
					grid.setN14(0);
					grid.setS1(0);
					grid.setS2(0);
					grid.setS3(0);
					grid.setS4(0);
					grid.setS5(0);
					grid.setS6(0);
					grid.setS7(0);
					grid.setS8(0);
					grid.setS9(0);
					grid.setS10(0);
					grid.setS11(0);

					grid.setName(gridNode.getAttributes().getNamedItem("name").getNodeValue());
					// A non-numeric multiple throws NumberFormatException, which is caught below
					// and ends the import with false.
					grid.setMultiple(Integer.valueOf(gridNode.getAttributes().getNamedItem("multiple").getNodeValue()));
					grid.setUserFK(user.getId());
					NodeList numberList = gridNode.getChildNodes();
					// Children are matched by exact element name, so their order does not matter
					// and unknown names are ignored; if a name repeats, the last one wins.
					for (int k = 0; k < numberList.getLength();k++){
						Node numberNode = numberList.item(k);
						// getFirstChild is the element's text node; an empty element such as
						// <Number1/> gives null, and the import stops.
						if (numberNode.getNodeName().compareTo("Number1") == 0) grid.setN1(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Number2") == 0) grid.setN2(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Number3") == 0) grid.setN3(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Number4") == 0) grid.setN4(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Number5") == 0) grid.setN5(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Number6") == 0) grid.setN6(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Number7") == 0) grid.setN7(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Number8") == 0) grid.setN8(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Number9") == 0) grid.setN9(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Number10") == 0) grid.setN10(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Number11") == 0) grid.setN11(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Number12") == 0) grid.setN12(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Number13") == 0) grid.setN13(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Number14") == 0) grid.setN14(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Star1") == 0) grid.setS1(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Star2") == 0) grid.setS2(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Star3") == 0) grid.setS3(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Star4") == 0) grid.setS4(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Star5") == 0) grid.setS5(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Star6") == 0) grid.setS6(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Star7") == 0) grid.setS7(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Star8") == 0) grid.setS8(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Star9") == 0) grid.setS9(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Star10") == 0) grid.setS10(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
						if (numberNode.getNodeName().compareTo("Star11") == 0) grid.setS11(Integer.parseInt(numberNode.getFirstChild().getNodeValue()));
					}	
					grid.setUserFK(user.getId());
					// Grids are looked up by name within this user, so two users may each have a
					// grid of the same name.
					Grid oldGrid = Db.getGrid(grid.getName(), user);
					if (oldGrid == null){
						Db.insertGrid(grid);
					}else{
						grid.setId(oldGrid.getId());
						Db.updateGrid(grid);
					}
				}
			}	
			// Reached only after every User element and its grids have been processed.
			return true;
		} catch (Exception e) {
			 Log.e("TAG", "Could not import file " + e.getMessage());
		}
		return false;	
	}
 
	
}
