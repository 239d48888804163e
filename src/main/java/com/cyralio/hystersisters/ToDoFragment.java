/*
 * Shows the stored to-do items in a list filtered by three tab-like text views, plus the date
 * saved under the "hs_date" preference and a button that opens AddToDoItem. onActivityCreated
 * looks up the views, creates the DataSource and wires the click listeners. Each tab listener sets
 * mCurrentTab and calls updateTabs, which highlights the chosen tab, queries the matching items
 * and replaces the list adapter. onResume calls updateTabs again, so items added in AddToDoItem
 * appear on return. It relies on onActivityCreated having run first, since it uses the data source
 * and views set there.
 */
package com.cyralio.hystersisters;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyralio.hystersisters.adapters.ToDoListItemArrayAdapter;
import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.ToDoItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ToDoFragment extends Fragment {

    public static final String TAB_ALL = "all";
    public static final String TAB_DONE = "done";
    public static final String TAB_OPEN = "open";
    private static final String TAG = "FragmentTabs";

    private View mRoot;
    private TabHost mTabHost;
    /**
     * Selected filter: 0 open, 1 done, 2 all. It starts at the int default 0, so the open items
     * show first.
     */
    private int mCurrentTab;
    DataSource mDataSource;

    TextView mAllTextView;
    TextView mDoneTextView;
    TextView mOpenTextView;
    ImageView addToDoItem;
    TextView dateHysterectomy;
    ListView mListView;
    Context ctx;

    /**
     * Replaced wholesale by updateTabs with whatever the data source returns for the current tab.
     */
    ArrayList<ToDoItem> mToDoItemList = new ArrayList<ToDoItem>();
    ToDoListItemArrayAdapter mToDoListItemArrayAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_to_do, container, false);
        return mRoot;
    }

    @Override
    public void  onResume(){
        super.onResume();
        updateTabs();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the fragment instance, and so mCurrentTab, across activity re-creation.
        setRetainInstance(true);

        mDataSource = new DataSource(getActivity());
        mAllTextView = (TextView) getView().findViewById(R.id.all_button);
        mDoneTextView = (TextView) getView().findViewById(R.id.done_button);
        mOpenTextView = (TextView) getView().findViewById(R.id.open_buttons);
        ctx = getActivity();
        mListView = (ListView) getView().findViewById(R.id.todo_list_view);
        addToDoItem = (ImageView) getView().findViewById(R.id.add_to_do_button);
        dateHysterectomy = (TextView) getView().findViewById(R.id.date_hysterotomy_todo);

        // The date is stored as yyyy-MM-dd text. It is reformatted here in the device's default
        // date style for display.
        SharedPreferences settings = getActivity().getSharedPreferences("hs", Context.MODE_PRIVATE);
        if(settings.contains("hs_date")){
            String dt = settings.getString("hs_date", null);
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

            Calendar baseCalender = Calendar.getInstance();
            try {
                // On a parse failure the calendar keeps its initial value from
                // Calendar.getInstance, so the current date is shown.
                baseCalender.setTime(sdf.parse(dt));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            DateFormat df = DateFormat.getDateInstance();
            String output = df.format(baseCalender.getTime());
            dateHysterectomy.setText(output);
        }

        addToDoItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddToDoItem.class);
                Bundle b = new Bundle();
                // Tells AddToDoItem to create a new item rather than edit one.
                b.putInt("type", AddToDoItem.TYPE_NEW);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        mAllTextView.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mCurrentTab = 2;
                updateTabs();

            }
        });

        mDoneTextView.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mCurrentTab = 1;
                updateTabs();
            }
        });

        mOpenTextView.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mCurrentTab = 0;
                updateTabs();
            }
        });

        // Draws the initial tab and list once the views and data source exist.
        updateTabs();

    }

    /**
     * The chosen tab gets purple_background and the other two light_purple_background. Any
     * mCurrentTab outside 0–2 would leave the colours and list unchanged but still rebuild the
     * adapter.
     */
    private void updateTabs(){
        if(mCurrentTab == 0) {
            mOpenTextView.setBackgroundResource(R.color.purple_background);
            mAllTextView.setBackgroundResource(R.color.light_purple_background);
            mDoneTextView.setBackgroundResource(R.color.light_purple_background);

            mToDoItemList = mDataSource.getAllToDoItemsOpen();
        }else if (mCurrentTab == 1){
            mOpenTextView.setBackgroundResource(R.color.light_purple_background);
            mAllTextView.setBackgroundResource(R.color.light_purple_background);
            mDoneTextView.setBackgroundResource(R.color.purple_background);

            mToDoItemList = mDataSource.getAllToDoItemsChecked();
        }else if(mCurrentTab == 2){
            mOpenTextView.setBackgroundResource(R.color.light_purple_background);
            mAllTextView.setBackgroundResource(R.color.purple_background);
            mDoneTextView.setBackgroundResource(R.color.light_purple_background);

            mToDoItemList = mDataSource.getAllToDoItems();
        }

        // A fresh adapter is created on every call, and it is given the current tab so rows can
        // depend on the filter.
        mToDoListItemArrayAdapter = new ToDoListItemArrayAdapter(ctx, R.layout.comments_listview_row, mToDoItemList, mCurrentTab);
        mListView.setAdapter(mToDoListItemArrayAdapter);


    }

    private String isCheckedOrNot(CheckBox checkbox){
        return checkbox.isChecked() ? "is checked" : "is not checked";
    }

}
