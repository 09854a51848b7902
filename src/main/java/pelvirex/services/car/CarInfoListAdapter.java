/*
 * Styles each row after SimpleAdapter binds it from the shared row maps: a row image is requested
 * through the page's image loader, and the three text lines each get gravity, a color and the
 * page's current zoom level as text size.
 */
package pelvirex.services.car;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CarInfoListAdapter extends SimpleAdapter
{
	/**
	 * Supplies zoomLevel and imageLoader, both read on each getView.
	 */
	private HListViewPage page;
	private List        rows;
	private int         textSize;
	private int         gravity = Gravity.TOP;

	public CarInfoListAdapter (HListViewPage page, Context context, List data, String[] from, int[] to)
	{
		super (context, data, R.layout.h_listview_line, from, to);
		this.page = page;
		this.textSize = page.zoomLevel;
		this.rows = data;
	}
	@Override
	public final View getView (int position, View convertView, ViewGroup parent)
	{
		// The base adapter fills the from/to mapping first; the code below only adjusts the views
		// it returned.
		View row = super.getView (position, convertView, parent);
		HashMap data = null;
		if (rows != null && rows.size () > position)
			data = (HashMap)rows.get (position);
		ImageView img = (ImageView)row.findViewById (R.id.h_info_img);
		String url = (String)data.get ("row_url");
		// Values without "http" clear the image, so a recycled row does not keep an earlier one.
		if (url != null && url.contains ("http"))
		{
			// The tag records which URL this view now expects; the view is also handed to the
			// callback.
			img.setTag (url);
			Drawable drawable = page.imageLoader.getDrawable (url, new ImageLoadCallback (this, img));
			if (drawable != null)
				img.setImageDrawable (drawable);
		}
		else
			img.setImageDrawable (null);
		TextView line = (TextView)row.findViewById (R.id.row_0);
		line.setGravity (gravity);
		if (data != null)
		{
			// A missing "row_0_color" falls back to black, so recycled rows never keep another
			// row's color.
			Integer col = (Integer)data.get ("row_0_color");
			if (col != null)
				line.setTextColor (col.intValue ());
			else
				line.setTextColor (Color.BLACK);
		}
		// Read from the page on each bind, so a zoom change shows on the next redraw.
		line.setTextSize (page.zoomLevel);
		line = (TextView)row.findViewById (R.id.row_1);
		line.setGravity (gravity);
		if (data != null)
		{
			Integer col = (Integer)data.get ("row_1_color");
			if (col != null)
				line.setTextColor (col.intValue ());
			else
				line.setTextColor (Color.BLACK);
		}
		line.setTextSize (page.zoomLevel);
		line = (TextView)row.findViewById (R.id.row_2);
		line.setGravity (gravity);
		if (data != null)
		{
			Integer col = (Integer)data.get ("row_2_color");
			if (col != null)
				line.setTextColor (col.intValue ());
			else
				line.setTextColor (Color.BLACK);
		}
		line.setTextSize (page.zoomLevel);
		return (row);
	}
}
