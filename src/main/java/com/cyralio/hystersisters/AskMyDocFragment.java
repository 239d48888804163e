/*
 * Keeps a list of questions to ask a doctor in DataSource, shows them under category headers, and
 * fills an empty store from a built-in list of questions. onActivityCreated binds the views, shows
 * the saved surgery date, wires the add button, seeds the store and then builds the list. onResume
 * rebuilds the list from the store each time the fragment returns, so items added or edited in
 * AddAskDocItem show up. A tap opens an item in AddAskDocItem by its database id. A long press
 * asks for confirmation and then deletes the item from both the store and the list on screen.
 */
package com.cyralio.hystersisters;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralio.hystersisters.adapters.AskDocListItemArrayAdapter;
import com.cyralio.hystersisters.helper.Alerts;
import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.AskDocItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskMyDocFragment extends Fragment {

	private int mCurrentTab;
	
	private View mRoot;
	ListView mListView;
	ImageView addAskDocItem;
	Context ctx;
	
	DataSource mDataSource;
	/**
	 * Backs the adapter and is indexed by list position in the click handlers; setList replaces it
	 * with a fresh list from the store on every rebuild.
	 */
	ArrayList<AskDocItem> mAskDocItems = new ArrayList<AskDocItem>();
	AskDocListItemArrayAdapter mAskDocListItemArrayAdapter;
	/**
	 * Shows the saved surgery date, formatted for the device locale, and only when one has been
	 * saved.
	 */
	TextView dateHysterectomy;

    /**
     * Seed questions as a JSON array; org.json accepts the single-quoted strings. Each category
     * sits in one contiguous run with rising order values, so rows returned in this order get
     * exactly one header per category in setList.
     */
    String data="[{'category':'Pre-Op','order':0,'question':'Am I a candidate for minimally invasive surgery?'},"+
			"{'category':'Pre-Op','order':1,'question':'May I keep my ovaries?'},"+
			"{'category':'Pre-Op','order':2,'question':'Will I need bowel prep before surgery?'},"+
			"{'category':'Pre-Op','order':3,'question':'Do I take my daily medications the morning of surgery?'},"+
			"{'category':'Pre-Op','order':4,'question':'What kind of anesthesia will I have?'},"+
			"{'category':'Pre-Op','order':5,'question':'How long will I be in the hospital?'},"+
			"{'category':'Pre-Op','order':6,'question':'How long will I be on bed rest?'},"+
			"{'category':'Pre-Op','order':7,'question':'May I request a copy of the pathology report?'},"+
			"{'category':'Pre-Op','order':8,'question':'What medication will I be on for pain in the hospital and when I am home?'},"+
			"{'category':'Pre-Op','order':9,'question':'If my ovaries are being removed, when will I start hormones (HRT)?'},"+
			"{'category':'Pre-Op','order':10,'question':'When will I be able to resume driving?'},"+
			"{'category':'Pre-Op','order':11,'question':'How long will I be off work?'},"+
			"{'category':'Pre-Op','order':12,'question':'Can I lift my children? How much can I lift?'},"+
			"{'category':'Pre-Op','order':13,'question':'What are the restrictions for any sort of sexual activity after surgery?'},"+
			"{'category':'Post-Op','order':14,'question':'How do you know if I am healed or not?'},"+
			"{'category':'Post-Op','order':15,'question':'How long will I be sore and swollen?'},"+
			"{'category':'Post-Op','order':16,'question':'When can I resume sexual relations?'},"+
			"{'category':'Post-Op','order':17,'question':'Can I douche?'},"+
			"{'category':'Post-Op','order':18,'question':'What if my libido is lacking?'},"+
			"{'category':'Post-Op','order':19,'question':'Can I start an exercise program?'},"+
			"{'category':'Post-Op','order':20,'question':'Am I cleared for all activities?'},"+
			"{'category':'Post-Op','order':21,'question':'What about my emotions and feelings after this surgery? What is normal? What is not?'},"+
			"{'category':'Post-Op','order':22,'question':'What if I cannot sleep?'},"+
			"{'category':'Post-Op','order':23,'question':'Do you recommend vitamins, calcium and how much?'},"+
			"{'category':'Post-Op','order':24,'question':'Do I need a pap now that my cervix is gone?'},"+
			"{'category':'Post-Op','order':25,'question':'Do I schedule a yearly checkup from now on?'},"+
			"{'category':'Post-Op','order':26,'question':'May I have a copy of my pathology surgery report?'},"+
			"{'category':'Menopause','order':27,'question':'How do I handle my hot flashes and sweats?'},"+
			"{'category':'Menopause','order':28,'question':'Do I need blood tests for hormone levels, thyroid, iron?'},"+
			"{'category':'Menopause','order':29,'question':'Is HRT right for me?'},"+
			"{'category':'Menopause','order':30,'question':'How long will I be on HRT?'}]";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Inflate the layout for this fragment
	        View view = inflater.inflate(R.layout.fragment_ask_my_doc, container, false);
	        return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setList();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Keeps this fragment instance across configuration changes instead of creating a new one;
		// onActivityCreated still runs again for the new activity and rebinds the views.
		setRetainInstance(true);
		
		mDataSource = new DataSource(getActivity());
		ctx = this.getActivity();
		
		//SET REFERENCES
		mListView = (ListView) getView().findViewById(R.id.todo_list_view);
		addAskDocItem = (ImageView) getView().findViewById(R.id.add_to_do_button);
		dateHysterectomy = (TextView) getView().findViewById(R.id.date_hysterotomy_todo);
		
		// The date is read from the private preferences file "hs" under "hs_date", stored as
		// yyyy-MM-dd text.
		SharedPreferences settings = getActivity().getSharedPreferences("hs", Context.MODE_PRIVATE);
		if (settings.contains("hs_date")) {
			String dt=settings.getString("hs_date",null);
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			Calendar baseCalender = Calendar.getInstance();
	        // If the stored text does not parse, the calendar keeps its current time, so today's
	        // date is shown instead.
	        try {
				baseCalender.setTime(sdf.parse(dt));
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        
	        DateFormat df = DateFormat.getDateInstance();
	        String output = df.format(baseCalender.getTime());
			dateHysterectomy.setText(output);
		}
		
		// New items carry only TYPE_NEW; no id is passed because no row exists yet.
		addAskDocItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AddAskDocItem.class);
				Bundle b = new Bundle();
				b.putInt("type", AddAskDocItem.TYPE_NEW);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		// Seeding runs before the first setList so that a fresh install shows the seeded questions
		// at once.
		checkAndPopulateInitialList();
		setList();
	}
	
	/**
	 * Reloads the items, flags header rows, then installs a new adapter and new listeners. The
	 * first item and each item whose category differs, ignoring case, from the previous one is
	 * flagged. Example: Pre-Op, Pre-Op, Post-Op gives flags true, false, true. Flags are only ever
	 * set to true here.
	 */
	private void setList() {
		mAskDocItems = mDataSource.getAskDocItems();
		for (int i = 0; i < mAskDocItems.size(); i++) {
			if (i == 0) { mAskDocItems.get(i).setDisplayCategory(true); }
			if (i > 0 && (!mAskDocItems.get(i).getCategory().equalsIgnoreCase(mAskDocItems.get(i-1).getCategory())))
				mAskDocItems.get(i).setDisplayCategory(true);
		}
		mAskDocListItemArrayAdapter = new AskDocListItemArrayAdapter(ctx, R.layout.ask_doc_listview_row, mAskDocItems);
		mListView.setAdapter(mAskDocListItemArrayAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long rowId) {
				Intent intent = new Intent(getActivity(), AddAskDocItem.class);
				// The tapped position indexes mAskDocItems, and the item's database id is passed
				// with TYPE_RETRIEVE so AddAskDocItem loads that row.
				int id = mAskDocItems.get(pos).get_id();
				Bundle b = new Bundle();
				b.putInt("id", id);
				b.putInt("type", AddAskDocItem.TYPE_RETRIEVE);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adptrView, View v, final int pos, long arg3) {
				/** Alert message to users asking for confirmation before deleting. **/
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
				alertDialog.setTitle("Confirm Delete...");
				alertDialog.setMessage("Are you sure you want delete this?");
				alertDialog.setIcon(R.drawable.ic_action_delete);
				
		        alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// The database row and the in-memory list are both updated by position.
						// Removing from the list without reloading keeps the list in step with the
						// adapter, which wraps it; the next item takes over a removed header.
						int id = mAskDocItems.get(pos).get_id();
						DataSource mDataSource = new DataSource(getActivity());
						mDataSource.DeleteAskDocItem(id);
						Alerts.showAlert("Success", "Deleted", getActivity());
						// The size check covers deleting the last row, where no next item exists.
						// Example: Post-Op starts at position 14 in the seed order; deleting that
						// item shifts the old 15 down to 14, and it becomes the header.
						if (mAskDocItems.remove(pos).isDisplayCategory() && pos < mAskDocItems.size())
							mAskDocItems.get(pos).setDisplayCategory(true);
						mAskDocListItemArrayAdapter.notifyDataSetChanged();	
					}
				});
				
				// NO only closes the dialog and leaves the store and the list unchanged.
				alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.cancel();
							}
				});
				
		        alertDialog.show();
		        // consume the long press so the item is not also opened
		        return true;
		    }
		});
	}
	
	/**
	 * Inserts all 31 seed questions when the store holds 0 or 1 items; a single existing item is
	 * kept, and the seeded questions are added beside it.
	 */
	private void checkAndPopulateInitialList() {
		long askDocListCount = mDataSource.getAskDocListCount();
		/** Populate items in the list if it holds fewer than two items */
		try {
			if (askDocListCount < 2) {
				// The whole array is parsed before any insert, so a parse error here inserts
				// nothing; the exception is caught and only printed.
				JSONArray mJsonArray = new JSONArray(data);
				for (int i = 0; i < mJsonArray.length(); i++) {
					JSONObject tempObj = mJsonArray.getJSONObject(i);
					// A missing key gives null for the text fields and 0 for the order.
					String mCat = tempObj.optString("category",null);
					int mOrder = tempObj.optInt("order");
					String mQuestion = tempObj.optString("question",null);
					mDataSource.InsertAskMyDocItem(0,mCat,mQuestion,mOrder);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
