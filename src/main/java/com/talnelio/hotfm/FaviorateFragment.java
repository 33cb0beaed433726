/*
 * Lists the station names saved in the favlist database's fav table and opens the matching station
 * screen when one is tapped. The rows are read once in onCreateView into an array, and both the
 * adapter and the click handler index that array by position. An empty table hides the list and
 * shows a "No Station Added" toast. A tap compares the stored name with a fixed set of station
 * strings, so each stored name must equal one of them exactly, such as "Dadu 99", which
 * DaduActivity inserts.
 */
package com.talnelio.hotfm;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

public class FaviorateFragment extends Fragment {

    /**
     * Empty public constructor the framework uses when it recreates the fragment.
     */
    public FaviorateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
        View rootView = inflater.inflate(R.layout.fragment_find_people, container, false);

        
        final ListView mlist = (ListView)rootView.findViewById(R.id.listViewFromDB);
        
        
        // Reads the fav table that MainActivity and the station screens create; this query does
        // not create it.
        SQLiteDatabase db = getActivity().getApplicationContext().openOrCreateDatabase("favlist",
        		Context.MODE_APPEND, null);
        Cursor mcursor = db.rawQuery("SELECT * FROM fav", null);
       
        int i = 0;
        
        System.out.println(mcursor.getCount());
        
        // Sized from the row count so each row gets one slot; i tracks the next free slot and ends
        // equal to the count.
        final String temAdapter[] = new String[mcursor.getCount()];
        
        // moveToFirst returns false on an empty table, so the loop body never runs and i stays 0.
        if (mcursor.moveToFirst()) {
            do {
            	temAdapter[i] = mcursor.getString(mcursor.getColumnIndex("favname"));
               
                i++;
            } while (mcursor.moveToNext());
        }
        // Every name is already copied into temAdapter, so the cursor and database can be closed
        // before the view is returned.
        mcursor.close();
        db.close();
        
        
        for(int j=0; j< temAdapter.length;j++){
        	System.out.println(" +++++++++++++++                        " + temAdapter[j]);
        	
        }
        
      
        // An adapter is attached only when there are names; with none, the list has no adapter and
        // is hidden below.
        if(temAdapter.length> 0) {
        
        ArrayAdapter<String> madapter = new ArrayAdapter<String>(
		        getActivity().getApplicationContext(),
		        android.R.layout.simple_list_item_1, temAdapter);
        		mlist.setAdapter(madapter);
        		
        }  
        
        // i equals the row count here, so zero means no favorites: the list is hidden and a toast
        // tells the user.
        if(i == 0) {
        	
        	mlist.setVisibility(View.INVISIBLE);
        	
        	Toast.makeText(getActivity().getApplicationContext(), "No Station Added", Toast.LENGTH_LONG).show();
        }
        
        else {
        	
        	mlist.setVisibility(View.VISIBLE);
        	
        }
        	 
        	// Open the station activity matching the clicked favorite
        	mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        		  @Override
        		  public void onItemClick(AdapterView<?> parent, View view,
        		    int position, long id) {
        		   // position indexes temAdapter directly because the adapter was built from the
        		   // same array in the same order. Matching is exact text, so a stored name equal
        		   // to none of these strings opens nothing; for example, "Dadu 99" opens
        		   // DaduActivity and "Badin 105" opens BadinActivity.
        		   if (temAdapter[position].equals("Karachi 105")) {
        		    Intent intent = new Intent(getActivity().getApplicationContext(),KarachiActivity.class);
         	        startActivity(intent);
         	      
        		   }
        		   else if (temAdapter[position] .equals("Shikarpur 105.4")) {
        	        Intent intent = new Intent(getActivity().getApplicationContext(),ShikarpuActivity.class);
        	         startActivity(intent);
        		   }
        		   else if (temAdapter[position] .equals("Sanghar 105.2")) {
        	        Intent intent = new Intent(getActivity().getApplicationContext(),SangharActivity.class);
        	         startActivity(intent);
        		   } 
        		   else if (temAdapter[position] .equals("Quetta 105")) {
        		        Intent intent = new Intent(getActivity().getApplicationContext(),QuettaActivity.class);
        		         startActivity(intent);
        			   
        		   }
        		   
        		   
        		   else if (temAdapter[position] .equals("Nawabshah 105.4")) {
        		        Intent intent = new Intent(getActivity().getApplicationContext(),NawabshahActivity.class);
        		         startActivity(intent);
        			   
        		   }
        		   
        		   else if (temAdapter[position] .equals("Naushera Feroz 105.6")) {
        		        Intent intent = new Intent(getActivity().getApplicationContext(),NausheraActivity.class);
        		         startActivity(intent);
        			   
        		   }
        		   else if (temAdapter[position] .equals("Multan 88")) {
        		        Intent intent = new Intent(getActivity().getApplicationContext(),MultanActivity.class);
        		         startActivity(intent);
        			   
        		   }
        		   else if (temAdapter[position] .equals("Mithi 105")) {
        		        Intent intent = new Intent(getActivity().getApplicationContext(),MithiActivity.class);
        		         startActivity(intent);
        			   
        		   }
        		   else if (temAdapter[position] .equals("Mirpurkhas 98")) {
        		        Intent intent = new Intent(getActivity().getApplicationContext(),MirpurkhasActivity.class);
        		         startActivity(intent);
        			   
        		   }
        		   else if (temAdapter[position] .equals("Layyah 89")) {
        		        Intent intent = new Intent(getActivity().getApplicationContext(),LayyahActivity.class);
        		         startActivity(intent);
        			   
        		   }
        		   else if (temAdapter[position] .equals("Larkana 105")) {
        		        Intent intent = new Intent(getActivity().getApplicationContext(),LarkanaActivity.class);
        		         startActivity(intent);
        			   
        		   }
        		   else if (temAdapter[position] .equals("Jacobabad 98")) {
        		        Intent intent = new Intent(getActivity().getApplicationContext(),JacobabadActivity.class);
        		         startActivity(intent);
        			   
        		   }
        		   else if (temAdapter[position] .equals("Hyderabad 105")) {
        		        Intent intent = new Intent(getActivity().getApplicationContext(),HyderabadActivity.class);
        		         startActivity(intent);
        			   
        		   }
        		   else if (temAdapter[position] .equals("Badin 105")) {
        		        Intent intent = new Intent(getActivity().getApplicationContext(),BadinActivity.class);
        		         startActivity(intent);
        			   
        		   }
        		   else if (temAdapter[position] .equals("Dadu 99")) {
        		        Intent intent = new Intent(getActivity().getApplicationContext(),DaduActivity.class);
        		         startActivity(intent);
        			   
        		   }
        		   else if (temAdapter[position] .equals("Chitral 97")) {
        		        Intent intent = new Intent(getActivity().getApplicationContext(),ChitralActivity.class);
        		         startActivity(intent);
        			   
        		   }

        		  }

        		 });  
        
        return rootView;
    }
}
