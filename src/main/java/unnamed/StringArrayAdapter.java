package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class StringArrayAdapter extends BaseAdapter
{
	public TextView textView;
	public Context context;
	public String[] items;
	public VpnPrefs theme;
	
	public StringArrayAdapter(Context contex, String[] items)
	{
		this.context = contex;
		this.items = items;
		theme = VpnPrefs.getInstance(contex);
	}

	@Override
	public int getCount()
	{
		return items.length;
	}

	@Override
	public Object getItem(int p1)
	{
		return p1;
	}

	@Override
	public long getItemId(int p1)
	{
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup p3)
	{
		view = LayoutInflater.from(context).inflate(LayoutIds.spinner_item, p3, false);
		textView = view.findViewById(ViewIds.spinner_item_text);
		textView.setTextColor(theme.getColorMode());
		textView.setText(items[index].equals(StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : StringDecoder.decode("", "") + items[index]);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
		return view;
	}
	
	@Override
	public View getDropDownView(int index, View view, ViewGroup p3)
	{
		view = LayoutInflater.from(context).inflate(LayoutIds.spinner_dropdown_item, p3, false);
		textView = view.findViewById(ViewIds.spinner_dropdown_text);
		textView.setTextColor(theme.getColorMode());
		textView.setText(items[index]);
		return view;
	}
}
