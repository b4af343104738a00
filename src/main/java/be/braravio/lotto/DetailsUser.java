package be.braravio.lotto;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Shows the grids of the user named by the "name" extra. When the user has no grid, a single
 * placeholder row is shown instead.
 */
public class DetailsUser extends ListActivity {
	private final int MENU_DELUSER = 0;
	private final int MENU_EDITUSER = 1;
	private final int MENU_ADDGRID = 2;
	private final int MENU_CHECK = 3;
	private static final String PLEASECREATEGRID="Please Add Grid using [Menu]";
	
	/**
	 * Static so the static EfficientAdapter can read it. getList() must assign it before any
	 * adapter is set, because getCount() and getView() index it directly.
	 */
	private static Grid[] m_gridArray;
	static User m_user = new User();

    SQLiteDatabase myDB = null;
    ArrayList<String> results = new ArrayList<String>();

    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a "name" extra. Without extras, getString is called on
        // null and throws.
        m_user = AtoutLotto.Db.getUser(extras.getString("name"));
        
        setTitle("Atout Lotto [Grid list for "+m_user.getName()+"]");

        getList();


    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // get selected items
        Intent i ; 
        // With no grids the only row is the placeholder, so a tap opens the insert screen.
        // Indexing the empty array would throw.
        if (m_gridArray.length == 0)
        {
            // User type 0 uses AddGrid and any other type uses AddGrid2. The adapter lays out type
            // 1 grids with stars.
            if (m_user.getType() == 0) i = new Intent(this, AddGrid.class);
            else
            	i = new Intent(this, AddGrid2.class);

            i.putExtra("name", m_user.getName());
            i.putExtra("TYPE", "INSERT");
  			startActivityForResult(i, 0);

        }
        else
        {
        	if (m_user.getType() == 0) i = new Intent(this, AddGrid.class);
        	else  i = new Intent(this, AddGrid2.class);
 
        	// Updates pass the grid id rather than the user name, so the edit screen finds the
        	// grid by id.
        	i.putExtra("id",m_gridArray[position].getId());        	
        	i.putExtra("TYPE", "UPDATE");        
            startActivityForResult(i, 0);

        }
         
    }

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode,Intent data
			) {

	    super.onActivityResult(requestCode, resultCode, data); 
    

	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_DELUSER, Menu.NONE, "Delete User");
        menu.add(Menu.NONE, MENU_EDITUSER, 1, "Edit User");
        menu.add(Menu.NONE, MENU_ADDGRID, 2, "Add Grid"); 
        menu.add(Menu.NONE, MENU_CHECK, 3, "Check Results");
        return true;
    }

    
    @Override
    protected void onStart() {

    	super.onStart();

    }

	@Override
	protected void onResume() {

		super.onResume();
		
    	// Rebuilds the list after an add, edit or delete screen returns. onActivityResult does
    	// nothing itself, so this is where changes appear.
    	getList();


	}
	
	/**
	 * Reloads grids and replaces the adapter. results is cleared first so the placeholder row is
	 * never added twice.
	 */
	private void getList()
	{
        results.clear();
        m_gridArray = AtoutLotto.Db.getListGrids(m_user);
         if (m_gridArray.length==0)
         {
             results.add(PLEASECREATEGRID);
        	 
             setListAdapter(new ArrayAdapter<String>(DetailsUser.this, android.R.layout.simple_list_item_1, results));
             
         }
         else
         {
        	 setListAdapter(new EfficientAdapter(this));
         }
         
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	Intent i,j,k;
        boolean result = true;
        switch (item.getItemId())
        {
            case MENU_DELUSER :
            {
                // The user is deleted only on "Yes". The screen then finishes because it has no
                // user left to show.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setMessage("Are you sure to delete this user ?");
                alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                     	AtoutLotto.Db.deleteUser(m_user);
                    	DetailsUser.this.finish();
                    }
                });

                // "No" only dismisses the dialog.
                alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
                   	@Override
                	public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();          
                
                
            } break;
            
            case MENU_EDITUSER : {
            	
                i = new Intent(this, EditUser.class);
                i.putExtra("name", m_user.getName());
                startActivityForResult(i,0);

            } break;
            
            case MENU_ADDGRID : {
           	
                if (m_user.getType() == 0) j = new Intent(this, AddGrid.class);
                else j = new Intent(this, AddGrid2.class);

                j.putExtra("name", m_user.getName());
                j.putExtra("TYPE", "INSERT");
      			startActivityForResult(j, 0);                
                
            } break;
            
            case MENU_CHECK : {
            	
            	// Called before the results screen starts, on the same thread.
            	LottoResults.checkResults(m_user);
                if (m_user.getType() == 0) k = new Intent(this, ShowResults.class);
                else k = new Intent(this, ShowResults2.class);

 
                k.putExtra("name", m_user.getName());
    			startActivityForResult(k, 0);
                
            	
            	
            } break;

            // Unknown ids return false so the framework keeps handling the item.
            default:
                result = false;
                break;

        }
        return result;
    }
    
    /**
     * Static nested class, so it reads the static m_gridArray and m_user rather than activity
     * fields.
     */
    private static class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Bitmap mIcon1;
        private Bitmap mIcon2;
     

        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);


            // Icons bound to the rows.
            mIcon1 = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.boule1);
            mIcon2 = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.boule2);
      }

        /**
         * The number of items in the list is determined by the number of grids
         * in our array.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return m_gridArray.length;
        }

        /**
         * Since the data comes from an array, just returning the index is
         * sufficent to get at the data. If we were using a more complex data
         * structure, we would return whatever object represents one row in the
         * list.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            // Returns the row index, not the Grid. Callers index m_gridArray themselves.
            return position;
        }

        /**
         * Use the array index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listgrid, null);

                // Creates a ViewHolder and store references to the children views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.TextView01);
                holder.num = (TextView) convertView.findViewById(R.id.TextView02);
                holder.num2 = (TextView) convertView.findViewById(R.id.TextView03);
                holder.icon = (ImageView) convertView.findViewById(R.id.ImageView01);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }
             // Pads to two digits, e.g. 7 -> "07", 42 -> "42".
             NumberFormat formatter = new DecimalFormat("00");

             Grid grid = m_gridArray[position];
            // Bind the data efficiently with the holder.

            holder.text.setText(grid.getName());
            // Type 0 always shows six numbers on the first line. The second line lists N7 up to
            // N14 only as far as getMultiple() reaches, e.g. multiple 8 with N7=3, N8=41 ->
            // "03-41".
            if (m_user.getType() == 0)
            {
	  	            holder.num.setText(formatter.format(grid.getN1())+"-"+
	  	            		formatter.format(grid.getN2())+"-"+formatter.format(grid.getN3())+"-"+
	  	            		formatter.format(grid.getN4())+"-"+formatter.format(grid.getN5())+"-"+
	  	            		formatter.format(grid.getN6()));
	  	            holder.num2.setText((grid.getMultiple()>=7?formatter.format(grid.getN7()):"")+
	  	            		(grid.getMultiple()>=8?"-"+formatter.format(grid.getN8()):"")+
	  	            		(grid.getMultiple()>=9?"-"+formatter.format(grid.getN9()):"")+
	  	            		(grid.getMultiple()>=10?"-"+formatter.format(grid.getN10()):"")+
	  	            		(grid.getMultiple()>=11?"-"+formatter.format(grid.getN11()):"")+
	  	            		(grid.getMultiple()>=12?"-"+formatter.format(grid.getN12()):"")+
	  	            		(grid.getMultiple()>=13?"-"+formatter.format(grid.getN13()):"")+
	  	            		(grid.getMultiple()>=14?"-"+formatter.format(grid.getN14()):"")
	  	            		);
            }
          // Type 1 packs two counts into getMultiple(), e.g. 52 -> 5 numbers and 2 stars, 611 -> 6
          // numbers and 11 stars, 103 -> 10 numbers and 3 stars. The value needs at least two
          // digits, otherwise the star part is empty and parseInt throws NumberFormatException.
          if (m_user.getType() == 1)
          {
  	            // Count of numbers (5..10, so a leading 1 is 10), remaining digits: count of stars
  	            String szMultiple=String.valueOf(grid.getMultiple());
  	            int multipleNb, multipleStar;
  	            int nbDigits = szMultiple.startsWith("1") ? 2 : 1;
  	            multipleNb=Integer.parseInt(szMultiple.substring(0, nbDigits));
  	            multipleStar=Integer.parseInt(szMultiple.substring(nbDigits,szMultiple.length()));
  	            
                holder.num.setText(formatter.format(grid.getN1())+"-"+
                		formatter.format(grid.getN2())+"-"+
                		formatter.format(grid.getN3())+"-"+
                		formatter.format(grid.getN4())+"-"+
                		formatter.format(grid.getN5())+
                		(multipleNb>=6?"-"+formatter.format(grid.getN6()):"")+
                		(multipleNb>=7?"-"+formatter.format(grid.getN7()):"")+
                		(multipleNb>=8?"-"+formatter.format(grid.getN8()):"")+
                		(multipleNb>=9?"-"+formatter.format(grid.getN9()):"")+
                		(multipleNb>=10?"-"+formatter.format(grid.getN10()):"")
                		);
	            // S1 and S2 are always shown and stars are not zero-padded, e.g. "3-9". Stars from
	            // S3 on appear only up to the star count.
	            holder.num2.setText(grid.getS1()+"-"+
	            		grid.getS2()+
	            		(multipleStar>=3?"-"+grid.getS3():"")+
	            		(multipleStar>=4?"-"+grid.getS4():"")+
	            		(multipleStar>=5?"-"+grid.getS5():"")+
	            		(multipleStar>=6?"-"+grid.getS6():"")+
	            		(multipleStar>=7?"-"+grid.getS7():"")+
	            		(multipleStar>=8?"-"+grid.getS8():"")+
	            		(multipleStar>=9?"-"+grid.getS9():"")+
	            		(multipleStar>=10?"-"+grid.getS10():"")+
	            		(multipleStar>=11?"-"+grid.getS11():"")
                		);
          }
            
            // Alternates row icons: odd positions get boule1, even positions get boule2.
            holder.icon.setImageBitmap((position & 1) == 1 ? mIcon1 : mIcon2);

            return convertView;
        }

        static class ViewHolder {
            TextView text;
            TextView num;
            TextView num2;
            ImageView icon;
        }
    }

}
