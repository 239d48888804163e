/*
 * A list fragment whose constructor accepts a tag without using it.
 */
package com.cyralio.hystersisters;

import android.app.ListFragment;

public class ToDoListFragment extends ListFragment {


	public ToDoListFragment(String tag) {	

	}

}
