/*
 * Shows a title and description form for one to-do item and saves it through DataSource. The id
 * and type go into the fragment's arguments at construction and are read back in
 * onActivityCreated. That method then loads the stored item for TYPE_RETRIEVE or clears the fields
 * for TYPE_NEW, and wires the buttons. Save writes through InsertToDoItem in both cases, and skip
 * finishes the hosting activity.
 */
package com.cyralio.hystersisters;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cyralio.hystersisters.helper.Alerts;
import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.ToDoItem;

@SuppressLint({ "NewApi", "ValidFragment" })
public class AddToDoItemFragment extends Fragment {

	public static int TYPE_NEW = 1;
	public static int TYPE_RETRIEVE = 2;

	EditText mTitle;
	EditText mDescription;
	Button save, skip;

	DataSource mDataSource;

	int id = -1;
	int type = -1;
	// Set only for TYPE_RETRIEVE; save reuses its check value, so editing keeps the item's checked
	// state.
	ToDoItem mTemp = null;

	// id is ignored for TYPE_NEW; callers pass -1. Both are kept in the arguments too, for a
	// fragment that the system recreates through the empty constructor.
	public AddToDoItemFragment(int id, int type) {
		this.id = id;
		this.type = type;
		Bundle args = new Bundle();
		args.putIntArray("item", new int[] { id, type });
		setArguments(args);
	}

	public AddToDoItemFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reading the arguments rather than the fields keeps id and type correct after recreation;
		// the view already exists because onCreateView runs first.
		int[] item = getArguments().getIntArray("item");
		id = item[0];
		type = item[1];
		mTitle = (EditText) getView().findViewById(R.id.todo_item_title);
		mDescription = (EditText) getView().findViewById(
				R.id.todo_item_description);
		save = (Button) getView().findViewById(R.id.save);
		skip = (Button) getView().findViewById(R.id.skip);
		mDataSource = new DataSource(getActivity());

		if (type == TYPE_RETRIEVE) {
			mTemp = mDataSource.getToDoItem(id);
			mTitle.setText(mTemp.getTitle());
			mDescription.setText(mTemp.getDescription());
		} else if (type == TYPE_NEW) {
			mTitle.setText("");
			mDescription.setText("");
		}

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Either field alone is enough; the save is rejected only when both are empty.
				if (mTitle.getText().toString().length() > 0 || mDescription.getText().toString().length() > 0) {
					if (type == TYPE_NEW) {
						// New items are written with id 0 and a check value of 0.
						mDataSource.InsertToDoItem(0, mTitle.getText().toString(), mDescription.getText().toString(), 0);
						Alerts.showAlert("Success",
								"Successfully added your To Do item",
								getActivity());
					} else if (type == TYPE_RETRIEVE) {
						// An edit passes the existing id to the same insert method, along with the
						// stored check value.
						mDataSource.InsertToDoItem(id, mTitle.getText().toString(), mDescription.getText().toString(), mTemp.getCheck());
						Alerts.showAlert("Success",
								"Successfully added your To Do item",
								getActivity());
					} else {
						Alerts.showAlert("Sorry",
								"Something went wrong. ", getActivity());
					}
				} else {
					Alerts.showAlert("", "Please provide required info",
							getActivity());
				}
			}

		});

		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}

		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.add_to_do_item, container, false);
		return view;
	}

}
