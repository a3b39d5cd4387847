package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.List;

public class AssetImageAdapter extends BaseAdapter
{
	public Context context;
	public TextView textView;
	public ImageView imageView;
	public List items;
	public VpnPrefs theme;
	
	public AssetImageAdapter(Context c, List items)
	{
		this.context = c;
		this.items = items;
		theme = VpnPrefs.getInstance(c);
	}

	@Override
	public int getCount()
	{
		return items.size();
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
	public View getView(int position, View view, ViewGroup p3)
	{
		view = LayoutInflater.from(context).inflate(LayoutIds.asset_item, p3, false);
		
		this.textView = view.findViewById(ViewIds.asset_item_text);
		this.imageView = view.findViewById(ViewIds.asset_item_image);
		textView.setTextColor(theme.getColorMode());
		
		try {
			textView.setText(((String) items.get(position)).replace(StringDecoder.decode("", ""), "").replace(StringDecoder.decode("", ""), ""));
			InputStream is = context.getAssets().open(new StringBuffer().append(StringDecoder.decode("", ""))
                    .append(StringDecoder.decode("", ""))
                    .append(items.get(position).toString())
                    .append(StringDecoder.decode("", ""))
                    .toString());
			Drawable d = Drawable.createFromStream(is, null);
			imageView.setImageDrawable(d);
			if (is != null)
			    is.close();
		} catch (Exception ex) {
			textView.setText(ex.getMessage());
		}		
		
		return view;
	}
}
