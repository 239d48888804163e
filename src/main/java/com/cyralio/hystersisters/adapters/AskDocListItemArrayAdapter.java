/*
 * Supplies list rows for ask-doc questions. It inflates ask_doc_listview_row only when no recycled
 * view is given, and caches its four child views in a ViewHolder stored as the view's tag. Each
 * bind shows the question and either shows or collapses the category header according to the item.
 * It also attaches a fresh click listener to the details icon, which starts AddAskDocItem with the
 * item's id and a retrieve type. The count and items come straight from the list handed to the
 * constructor, which is the same list the ArrayAdapter base holds.
 */
package com.cyralio.hystersisters.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralio.hystersisters.AddAskDocItem;
import com.cyralio.hystersisters.R;
import com.cyralio.hystersisters.model.AskDocItem;

import java.util.ArrayList;

/**
 * Adapter for the ask-doc list; each row shows a question, an optional category header and a
 * details icon that opens the item in AddAskDocItem.
 */
public class AskDocListItemArrayAdapter extends ArrayAdapter<AskDocItem> {
    private Context context = null;
    private LayoutInflater layoutInflater = null;
    /**
     * This is the same list instance passed to the superclass, and getCount and getItem read it
     * directly, so changes made through either side stay in step.
     */
    ArrayList<AskDocItem> askDocItems;

    public AskDocListItemArrayAdapter(Context context, int textViewResourceId,
                                ArrayList<AskDocItem> askDocItems) {
        super(context, textViewResourceId, askDocItems);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.askDocItems = askDocItems;
    }

    @Override
    public int getCount() {
        return this.askDocItems.size();
    }

    @Override
    public AskDocItem getItem(int position) {
        return this.askDocItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener below captures the item bound on this call, not
        // whatever item the recycled row shows later.
        final AskDocItem mAskDocItem = getItem(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ask_doc_listview_row, parent, false);
            viewHolder = new ViewHolder();

                viewHolder.item = (TextView) convertView.findViewById(R.id.textview_item);
                viewHolder.mDetailsImageView = (ImageView) convertView.findViewById(R.id.li_image);
                viewHolder.mCategoryItem = (TextView) convertView.findViewById(R.id.category_item);
                viewHolder.mCategoryLayout = (LinearLayout) convertView.findViewById(R.id.category_layout);


                convertView.setTag(viewHolder);

        } else {
            // Get the view holder from the view
            viewHolder = (ViewHolder) convertView.getTag();

        }

        if(mAskDocItem.isDisplayCategory()){
            viewHolder.mCategoryLayout.setVisibility(View.VISIBLE);
           viewHolder.mCategoryItem.setText(mAskDocItem.getCategory());
        }

        else{
            // GONE rather than INVISIBLE, so rows without a header take no space for it. This must
            // run on every bind because a recycled row may still show a header from an earlier
            // item.
            viewHolder.mCategoryLayout.setVisibility(View.GONE);
        }

        viewHolder.item.setText(mAskDocItem.getQuestion());

        // A new listener is set on each bind, so a recycled row opens the item it now shows rather
        // than the one it showed before.
        viewHolder.mDetailsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(context, AddAskDocItem.class);
                    Bundle b = new Bundle();
                    b.putInt("id",mAskDocItem.get_id());
                    // TYPE_RETRIEVE asks AddAskDocItem to load the stored question whose id is
                    // passed under "id".
                    b.putInt("type", AddAskDocItem.TYPE_RETRIEVE);
                    intent.putExtras(b);
                    getContext().startActivity(intent);
            }
        });

       
        return convertView;
    }

    // The view holder design pattern
    static class ViewHolder {
        TextView item;
        ImageView mDetailsImageView;
        TextView mCategoryItem;
        LinearLayout mCategoryLayout;
    }

	
}
