/*
 * Feeds a ListView from a list of AxListItems, inflating ax_list_layout rows that show each item's
 * text and, when it has one, an icon loaded through asyncImageLoader. Rows are recycled with a
 * ViewHolder kept as the view tag, so findViewById runs once per inflated row rather than on every
 * bind.
 */
package axon.apps.craftinguide;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AxListAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	/**
	 * The adapter keeps the caller's list reference itself, so getCount and getItem see later
	 * changes made to that list.
	 */
	private List<AxListItems> AxItemsList;

    public AxListAdapter(Activity activityInstance, List<AxListItems> itemList)
    {
        mInflater = (LayoutInflater) activityInstance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AxItemsList = itemList;
    }

    public int getCount() {
        return AxItemsList.size();
    }

    public AxListItems getItem(int position) {
        return AxItemsList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView already carries the ViewHolder tag set in the first branch, so the
     * cast in the else branch relies on every row having been inflated here.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.ax_list_layout, parent, false);

			holder.itemString = (TextView) convertView.findViewById(R.id.item_string);
			holder.itemIcon = (ImageView) convertView.findViewById(R.id.item_icon);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		AxListItems listItems = AxItemsList.get(position);

		holder.itemString.setText(listItems.getItemString());


		if(listItems.getItemIcon() != null)
		{
			//set resourceId to imageview using background thread
			asyncImageLoader AxImageLoader = new asyncImageLoader(holder.itemIcon);
            AxImageLoader.ImageResourceId = listItems.getItemIcon();
            AxImageLoader.context = parent.getContext();
			AxImageLoader.execute("");
		}


		return convertView;
    }

	static class ViewHolder
	{
		TextView itemString;
		ImageView itemIcon;
	}

}
