package com.cyralio.hystersisters.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.cyralio.hystersisters.AddToDoItem;
import com.cyralio.hystersisters.R;
import com.cyralio.hystersisters.helper.Alerts;
import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.ToDoItem;

import java.util.ArrayList;

public class ToDoListItemArrayAdapter extends ArrayAdapter<ToDoItem> {
    private Context context = null;
    private LayoutInflater layoutInflater = null;
    /**
     * This is the same list instance the superclass holds. Both the set in the checkbox listener
     * and ArrayAdapter.remove in the delete handler therefore change what getCount and getItem
     * see.
     */
    ArrayList<ToDoItem> toDoItems;
    /**
     * Passed through unchanged as the "tab" extra to AddToDoItem.
     */
    int tab;

    public ToDoListItemArrayAdapter(Context context, int textViewResourceId,
                                ArrayList<ToDoItem> toDoItems, int tab) {
        super(context, textViewResourceId, toDoItems);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.toDoItems = toDoItems;
        this.tab = tab;
    }

    @Override
    public int getCount() {
        return this.toDoItems.size();
    }

    @Override
    public ToDoItem getItem(int position) {
        return this.toDoItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ToDoItem mToDoItem = getItem(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.todo_listview_row, parent, false);
            viewHolder = new ViewHolder();

                viewHolder.mCheckBoxView = (CheckBox) convertView.findViewById(R.id.checkbox_item);
                viewHolder.mDetailsImageView = (ImageView) convertView.findViewById(R.id.li_image);

                // Attached only when the view is inflated, not on every bind, so it must not
                // capture an item; it reads the position tag instead.
                viewHolder.mCheckBoxView.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // The row may have been recycled, so look up the item bound to it now
                    int position = (Integer) buttonView.getTag();
                    ToDoItem checkedItem = getItem(position);
                    DataSource mDataSource = new DataSource(context);
                    // Example: ticking the row at position 2 stores check 1 for that item's id,
                    // with its title and description unchanged. Unticking the same row stores 0.
                    if(isChecked) {
                        mDataSource.UpdateToDoItem(
                        checkedItem.get_id(), checkedItem.getTitle(), checkedItem.getDescription(), 1);

                    }
                    else {
                        mDataSource.UpdateToDoItem(
                        checkedItem.get_id(), checkedItem.getTitle(), checkedItem.getDescription(), 0);
                    }

                    // The list takes the saved state too, so the rebind below does not check the
                    // row again; then rows rebind to the new state.
                    toDoItems.set(position, new ToDoItem(checkedItem.get_id(), isChecked ? 1 : 0, checkedItem.getTitle(), checkedItem.getDescription()));
                    notifyDataSetChanged();
                }
            });


            convertView.setTag(viewHolder);
            convertView.setTag(R.id.checkbox_item, viewHolder.mCheckBoxView);

        } else {
            // Get the view holder from the view
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // Set a tag for a your widget, use position param of getView() and set it
        // as your checkbox tag
        viewHolder.mCheckBoxView.setTag(Integer.valueOf(position));


        viewHolder.mCheckBoxView.setText(mToDoItem.getTitle());

        viewHolder.mDetailsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mToDoItem.getDescription().startsWith("http://")) {
                    Intent intent = new Intent(context, AddToDoItem.class);
                    Bundle b = new Bundle();
                    b.putInt("id",mToDoItem.get_id());
                    b.putInt("type", AddToDoItem.TYPE_WEB_VIEW);
                    b.putInt("tab", tab);
                    intent.putExtras(b);
                    getContext().startActivity(intent);
                }
                else {
                    Intent intent = new Intent(context, AddToDoItem.class);
                    Bundle b = new Bundle();
                    b.putInt("id",mToDoItem.get_id());
                    b.putInt("type", AddToDoItem.TYPE_RETRIEVE);
                    b.putInt("tab", tab);
                    intent.putExtras(b);
                    getContext().startActivity(intent);
                }
            }
        });

        viewHolder.mDetailsImageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                // Setting Dialog Title
                alertDialog.setTitle("Confirm Delete...");

                // Setting Dialog Message
                alertDialog.setMessage("Are you sure you want delete this?");
                alertDialog.setIcon(R.drawable.ic_action_delete);

                // On pressing YES, delete the item
                alertDialog.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Uses the item captured at bind time, so the row the user
                                // long-pressed is the one deleted.
                                int id = mToDoItem.get_id();
                                DataSource mDataSource = new DataSource(context);
                                mDataSource.DeleteToDoItem(id);
                                Alerts.showAlert("Success", "Deleted", getContext());
                                // remove finds the item in the shared list by object, so later
                                // rows shift down one position. The next bind rewrites every
                                // checkbox's position tag to match.
                                remove(mToDoItem);
                                notifyDataSetChanged();
                            }
                        });
                alertDialog.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });

                alertDialog.show();
                return false;

            }
        });

        // Check for the right state of the checkbox
		if(mToDoItem.getCheck() > 0) {
			// Any check value above zero, such as the 1 stored when the box is ticked, shows the
			// box as ticked.
			viewHolder.mCheckBoxView.setChecked(true);
		}
        return convertView;
    }

    // The view holder design pattern
    static class ViewHolder {
        CheckBox mCheckBoxView;
        ImageView mDetailsImageView;
    }


}
