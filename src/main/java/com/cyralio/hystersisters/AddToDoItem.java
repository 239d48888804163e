/*
 * Shows one to-do item at a time in a fragment holder, either as an edit form or as a web page for
 * the item's stored link. Next and previous action bar buttons page through a list of items.
 * onCreate loads the list that matches the intent's tab extra, finds the requested item's position
 * in it, and commits the first fragment. The menu listeners then move currentPosition within that
 * same list and swap in a new fragment on each click.
 */
package com.cyralio.hystersisters;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cyralio.hystersisters.helper.Alerts;
import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.ToDoItem;

import java.util.ArrayList;

public class AddToDoItem extends Activity{

	/**
	 * ft serves only the first fragment in onCreate; the menu listeners begin their own
	 * transactions because a committed transaction can't be committed again.
	 */
	FragmentManager fm;
	FragmentTransaction ft;
	AddToDoItemFragment mAddToDoItemFragment;
	CustomWebViewFragment mCustomWebViewFragment;
	DataSource mDataSource;
	
	MenuItem next;
	MenuItem previous;
	
	int id = -1;
	int type = -1;
	ToDoItem mTemp=null;
	ArrayList<ToDoItem> mToDoItems = new ArrayList<ToDoItem>();
	/**
	 * Index of the shown item in mToDoItems; it stays -1 for a new item or when the id isn't
	 * found.
	 */
	int currentPosition = -1;
	int tab = -1;
	
	public static int TYPE_NEW = 1;
	public static int TYPE_RETRIEVE = 2;
	public static int TYPE_WEB_VIEW = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_to_do_item);
	    ActionBar ab = getActionBar();
	    ab.setDisplayShowCustomEnabled(true);
	    ab.setDisplayShowTitleEnabled(false);
	    ab.setBackgroundDrawable(new ColorDrawable(0xFFa694b5)); 
	    ab.setHomeButtonEnabled(true);
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		
		Bundle b = getIntent().getExtras();
		type = b.getInt("type");
		tab = b.getInt("tab");
		mDataSource = new DataSource(this);
		// Tab 0 loads open items, 1 checked items and 2 all items; any other tab keeps the empty
		// list.
		if(tab == 0){
			mToDoItems = mDataSource.getAllToDoItemsOpen();
		}else if(tab == 1){
			mToDoItems = mDataSource.getAllToDoItemsChecked();
		}else if(tab == 2){
			mToDoItems = mDataSource.getAllToDoItems();
		}
		
		if(type == TYPE_RETRIEVE){
			id = b.getInt("id");
			
			// If the item isn't in the tab's list, the search is retried over all items, e.g. an
			// id missing from the open tab is still found there. Only a miss in both shows the
			// error and leaves the holder empty.
			getCurrentPositionInList(id);
			if(currentPosition == -1){
				mToDoItems=mDataSource.getAllToDoItems();
				getCurrentPositionInList(id);
				if(currentPosition == -1){
					Alerts.showAlert("", "Something went wrong", this);
					return;
				}
			}
			mAddToDoItemFragment = new AddToDoItemFragment(id,TYPE_RETRIEVE);
			ft.replace(R.id.fragment_holder,mAddToDoItemFragment);
			ft.commit();
		}else if(type == TYPE_NEW){
			mAddToDoItemFragment = new AddToDoItemFragment(-1,TYPE_NEW);
			ft.replace(R.id.fragment_holder,mAddToDoItemFragment);
			ft.commit();
		}else if(type == TYPE_WEB_VIEW){			
			id = b.getInt("id");
			
			getCurrentPositionInList(id);
			if(currentPosition == -1){
				mToDoItems=mDataSource.getAllToDoItems();
				getCurrentPositionInList(id);
				if(currentPosition == -1){
					Alerts.showAlert("", "Something went wrong", this);
					return;
				}
			}
			
			// The item's description is used as the page URL and its title as the page title.
			String url = mToDoItems.get(currentPosition).getDescription();
			String title = mToDoItems.get(currentPosition).getTitle();
			String category = "To Do";
			mCustomWebViewFragment = new CustomWebViewFragment(url,category,title); 
			ft.replace(R.id.fragment_holder, mCustomWebViewFragment);
			ft.commit();
		}
	}
	
	/**
	 * Scans the whole list with no early exit, so with duplicate ids the last match wins. A miss
	 * leaves mTemp and currentPosition untouched, which is why callers compare against -1.
	 */
	public void getCurrentPositionInList(int id){
		for (int i = 0; i < mToDoItems.size(); i++) {
			if (mToDoItems.get(i).get_id() == id) {
				mTemp = mToDoItems.get(i);
				currentPosition = i;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_add_to_do, menu);
		
		next = menu.findItem(R.id.menu_next);
		previous = menu.findItem(R.id.menu_previous);
		
		next.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Stops at the last item; pressing next there reloads the same item. An empty list
				// has nothing to page to.
				if(mToDoItems.isEmpty()) return false;
				// From a new item (position -1) next moves to index 0, the first item of the
				// loaded list.
				if(currentPosition<mToDoItems.size()-1){
					currentPosition++;
				}
				
				if (mToDoItems.get(currentPosition).getDescription().startsWith("http://")) {
					String url = mToDoItems.get(currentPosition).getDescription();
					String title = mToDoItems.get(currentPosition).getTitle();
					String category = "To Do";
					mCustomWebViewFragment = new CustomWebViewFragment(url,category,title); 
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.replace(R.id.fragment_holder, mCustomWebViewFragment);
					ft.commit();
				}else{
					mAddToDoItemFragment = new AddToDoItemFragment(mToDoItems.get(currentPosition).get_id(),TYPE_RETRIEVE);
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.replace(R.id.fragment_holder,mAddToDoItemFragment);
					ft.commit();
				}
				// Returning false leaves the click unconsumed, so normal options-item handling
				// still runs.
				return false;
			}
		});
		
		previous.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Stops at the first item; a new item (currentPosition -1) has none before it.
				if(currentPosition<0) return false;
				if(currentPosition>0){
					currentPosition--;
				}
				
				if (mToDoItems.get(currentPosition).getDescription().startsWith("http://")) {
					String url = mToDoItems.get(currentPosition).getDescription();
					String title = mToDoItems.get(currentPosition).getTitle();
					String category = "To Do";
					mCustomWebViewFragment = new CustomWebViewFragment(url,category,title); 
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.replace(R.id.fragment_holder, mCustomWebViewFragment);
					ft.commit();
				}else{
					mAddToDoItemFragment = new AddToDoItemFragment(mToDoItems.get(currentPosition).get_id(),TYPE_RETRIEVE);
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.replace(R.id.fragment_holder,mAddToDoItemFragment);
					ft.commit();
				}
				
				return false;
			}
			
		});
		return true;
	}

}
