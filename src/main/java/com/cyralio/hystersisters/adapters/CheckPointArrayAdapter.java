/*
 * Builds timeline rows for checkpoints. Each row shows day, month and year, a category and title,
 * either an abstract text or a thumbnail fetched through the shared image downloader cache, and a
 * dotted or solid divider chosen per item. Rows whose category is "to do" also show an icon that
 * adds the checkpoint to the to-do store through DataSource, using its content URL as the
 * description, and then disables itself. Rows are inflated from comments_listview_row only when no
 * recycled view is given, and their child views are cached in a ViewHolder tag.
 */
package com.cyralio.hystersisters.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralio.hystersisters.R;
import com.cyralio.hystersisters.constants.C;
import com.cyralio.hystersisters.helper.Alerts;
import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.helper.ImageDownloaderCache;
import com.cyralio.hystersisters.model.CheckPoint;

import java.util.ArrayList;
import java.util.Calendar;

public class CheckPointArrayAdapter extends ArrayAdapter<CheckPoint> {
	private Context context = null;
	private LayoutInflater layoutInflater = null;
	/**
	 * This is the same list instance the superclass holds, and getCount and getItem read it
	 * directly.
	 */
	ArrayList<CheckPoint> checkpoints;
	Calendar baseCalendar;

	public CheckPointArrayAdapter(Context context, int textViewResourceId,
			ArrayList<CheckPoint> checkpoints, Calendar baseCalender) {
		super(context, textViewResourceId, checkpoints);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.checkpoints = checkpoints;
		this.baseCalendar = baseCalender;
	}

	@Override
	public int getCount() {
		return this.checkpoints.size();
	}

	@Override
	public CheckPoint getItem(int position) {
		return this.checkpoints.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the to-do click listener created further down captures this row's checkpoint.
		final CheckPoint checkPoint = getItem(position);
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.comments_listview_row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mDateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
			viewHolder.toDoImageView = (ImageView) convertView.findViewById(R.id.to_do_icon);
			viewHolder.dayTextView = (TextView) convertView.findViewById(
					R.id.day);
			viewHolder.monthTextView = (TextView) convertView.findViewById(
					R.id.month);
			viewHolder.yearTextView = (TextView) convertView.findViewById(
					R.id.year);

			viewHolder.categoryTextView = (TextView) convertView.findViewById(
					R.id.category);
			viewHolder.abstractTextView =(TextView) convertView.findViewById(
					R.id.abstract_value);
			viewHolder.titleTextView =(TextView) convertView.findViewById(
					R.id.title);
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.checkpoint_image);
            viewHolder.mDividerLine = (ImageView) convertView.findViewById(R.id.divider_line);

			convertView.setTag(viewHolder);

		} else {
			// Get the view holder from the view
			viewHolder = (ViewHolder) convertView.getTag();

		}
		boolean showAbstractText = false;
		boolean showImageView = false;
		if(checkPoint.getAbstractValue()!=null){
			showAbstractText = true;
		}

        // Thumbnail values of 15 characters or fewer are treated as having no picture
		if(checkPoint.getThumbnailUrl()!=null && checkPoint.getThumbnailUrl().length() > 15) {
			showImageView = true;
		}

		// The image branch runs after this one. So when an item has both an abstract and a long
		// enough thumbnail URL, the picture wins: the abstract text is set here, then hidden
		// below.
		if(showAbstractText){
			viewHolder.abstractTextView.setText(checkPoint.getAbstractValue());
			viewHolder.mImageView.setVisibility(View.GONE);
			viewHolder.abstractTextView.setVisibility(View.VISIBLE);
		}
		if(showImageView){
            viewHolder.mImageView.setVisibility(View.VISIBLE);
            ImageDownloaderCache.getSharedImageDownloaderCache().getImageDownloader().download(checkPoint.getThumbnailUrl(), viewHolder.mImageView);
            viewHolder.abstractTextView.setVisibility(View.GONE);
		}
        if(checkPoint.getCategory() != null) {
            viewHolder.categoryTextView.setText(checkPoint.getCategory());
        }

        if(checkPoint.getTitle() != null) {
            viewHolder.titleTextView.setText(checkPoint.getTitle());
        }

        // The divider style is decided per item on every bind, because a recycled row's ImageView
        // still holds the drawable from its previous item.
        if(checkPoint.shouldDisplayDottedLine()) {
            viewHolder.mDividerLine.setImageResource(R.drawable.dotted_line);

        } else {
            viewHolder.mDividerLine.setImageResource(R.drawable.solid_line);

        }

        viewHolder.dayTextView.setText(checkPoint.getDay());
		viewHolder.monthTextView.setText(checkPoint.getMonth_date());
		viewHolder.yearTextView.setText(checkPoint.getYear());

        // The literal comes first, so a null category gives false instead of throwing. Matching
        // ignores case, so "To Do" and "TO DO" also qualify.
        if("to do".equalsIgnoreCase(checkPoint.getCategory())) {
            DataSource mDataSource = new DataSource(context);
            // When getToDoItem returns true for this title and content URL, the icon is disabled
            // and dimmed.
            if(mDataSource.getToDoItem(checkPoint.getTitle(), checkPoint.getContentUrl())) {
                viewHolder.toDoImageView.setEnabled(false);
                // Alpha uses the 0 to 255 scale: ALPHA_FOR_DISABLED is about a quarter opaque and
                // 255 fully opaque.
                viewHolder.toDoImageView.setAlpha(C.ALPHA_FOR_DISABLED);
            } else {
                // Reset state left over from a recycled row
                viewHolder.toDoImageView.setEnabled(true);
                viewHolder.toDoImageView.setAlpha(255);
            }

            viewHolder.toDoImageView.setVisibility(View.VISIBLE);
            // A new listener is set on every bind of a to-do row, so a recycled icon adds the
            // checkpoint the row now shows.
            viewHolder.toDoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String description = checkPoint.getContentUrl();
                    String title = checkPoint.getTitle();
                    DataSource mDataSource = new DataSource(context);
                    mDataSource.InsertToDoItem(0, title, description, 0);
                    ((ImageView) v).setEnabled(false);
                    ((ImageView) v).setAlpha(C.ALPHA_FOR_DISABLED);
                    // The clicked icon was disabled and dimmed just above, directly on the view,
                    // so the feedback appears without rebinding the row.
                    Alerts.showAlert("Success", "Successfully added to To Do list", getContext());

                }
            });
        } else {
            // INVISIBLE keeps the icon's space in the row. An INVISIBLE view also receives no
            // touches, so a listener left over from an earlier bind cannot fire.
            viewHolder.toDoImageView.setVisibility(View.INVISIBLE);
        }
		return convertView;
	}

	// The view holder design pattern
	static class ViewHolder {
        ImageView mDividerLine;
		TextView dayTextView;
		TextView monthTextView;
		TextView yearTextView;
		TextView categoryTextView;
		TextView abstractTextView;
		TextView titleTextView;
		LinearLayout mDateLayout;
		ImageView mImageView;
		ImageView toDoImageView;
	}


}
