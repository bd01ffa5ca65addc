/*
 * Feeds a list of NewsModel items into list_item_news rows, keeping each row's child views in a
 * ViewHolder stored as the row tag so lookups happen once per inflated row. getView sets title,
 * date and hashtags, then picks a label, colour and icon from the news type, and finally switches
 * the row between an image layout loaded by Picasso and a plain text layout. Because rows are
 * recycled, each side of the image check sets every property the other side changes. swap replaces
 * the backing list and redraws.
 */
package mk.prv.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mk.prv.R;
import mk.prv.models.NewsModel;

public class NewsModelAdapter extends BaseAdapter {

    /**
     * Needed for the inflater, for resources and for Picasso.
     */
    private Context context;
    /**
     * Backing list for count, items and ids; it must be non-null when the list asks for a count.
     */
    private List<NewsModel> items;

    public NewsModelAdapter(Context context, List<NewsModel> objects) {
        this.context = context;
        this.items = objects;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NewsModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An empty list or a null entry yields id 0 instead of calling getId.
        if (items.size() > 0 && items.get(position) != null) {
            return items.get(position).getId();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsModel news = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder vh;

        // On a row's first use it is inflated and its child views are looked up once into a
        // ViewHolder kept as the row tag; later binds read them back from the tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.list_item_news, null);

            vh = new ViewHolder();

            vh.typeTitle = (TextView) convertView.findViewById(R.id.typeTitle);
            vh.imgItem = (ImageView) convertView.findViewById(R.id.imgItem);
            vh.titleItem = (TextView) convertView.findViewById(R.id.titleItem);
            vh.imageTile = (ImageView) convertView.findViewById(R.id.imageTile);
            vh.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            vh.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            vh.txtHashtags = (TextView) convertView.findViewById(R.id.txtHashtags);

            convertView.setTag(vh);
        } else {
            // The tag must be the ViewHolder set above, so no other code may replace this row's
            // tag.
            vh = (ViewHolder) convertView.getTag();
        }

        vh.txtTitle.setText(news.getTitle());
        vh.txtDate.setText(news.getDateCreated());
        vh.txtHashtags.setText(news.getHashtags());

        // news.getType() must be non-null. Each of the three types sets the label text, the label
        // background, the icon and the whole row background, the two backgrounds from the same
        // colour resource; any other type leaves these as the layout or recycled row had them.
        if (news.getType().equals(NewsModel.NEWS_TYPE_EVENTS)) {
            vh.typeTitle.setText(context.getString(R.string.news_events));
            vh.typeTitle.setBackgroundColor(context.getResources().getColor(R.color.news_events));
            vh.imgItem.setImageDrawable(context.getResources().getDrawable(R.drawable.events42));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.news_events));
        } else if (news.getType().equals(NewsModel.NEWS_TYPE_OPPORTUNITIES)) {
            vh.typeTitle.setText(context.getString(R.string.news_opportunities));
            vh.typeTitle.setBackgroundColor(context.getResources().getColor(R.color.news_opportunities));
            vh.imgItem.setImageDrawable(context.getResources().getDrawable(R.drawable.oppertunities42));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.news_opportunities));
        } else if (news.getType().equals(NewsModel.NEWS_TYPE_TIPSANDHINTS)) {
            vh.typeTitle.setText(context.getString(R.string.news_tipsandhints));
            vh.typeTitle.setBackgroundColor(context.getResources().getColor(R.color.news_tipsandhints));
            vh.imgItem.setImageDrawable(context.getResources().getDrawable(R.drawable.tipsandtricks42));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.news_tipsandhints));
        }


        // A null or empty URL counts as no image. With an image, Picasso loads it into imageTile,
        // the title is set to 28sp, and the three text views get the news_background_title fill.
        // Without one, a recycled row's picture and pending load are dropped, the title is back to
        // the layout's 18sp and the text views turn transparent.
        if (news.getImageUrl() != null && !news.getImageUrl().equals("")) {
            Picasso.with(context).load(news.getImageUrl()).into(vh.imageTile);

            vh.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            vh.txtTitle.setBackgroundColor(context.getResources().getColor(R.color.news_background_title));
            vh.txtHashtags.setBackgroundColor(context.getResources().getColor(R.color.news_background_title));
            vh.txtDate.setBackgroundColor(context.getResources().getColor(R.color.news_background_title));
        } else {
            // Cancelling before clearing keeps a load started for an earlier item in this recycled
            // row from landing after the image is cleared.
            Picasso.with(context).cancelRequest(vh.imageTile);
            vh.imageTile.setImageDrawable(null);
            vh.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            vh.txtTitle.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            vh.txtHashtags.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            vh.txtDate.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
        return convertView;
    }

    /**
     * Multiplies by the display's scaledDensity, which includes the user's font scale; for example
     * 18sp at a scaledDensity of 2.0 gives 36 pixels.
     */
    public static float spToPixels(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }

    /**
     * Holds a row's child views so getView does not search the view tree on each bind; one
     * instance lives as each inflated row's tag.
     */
    class ViewHolder {
        public TextView typeTitle;
        public ImageView imgItem;
        public TextView titleItem;
        public ImageView imageTile;
        public TextView txtTitle;
        public TextView txtHashtags;
        public TextView txtDate;
        public TextView txtType;
    }

    /**
     * Adopts the new list without copying and redraws; the old list is left to whoever passed it
     * in.
     */
    public void swap(List<NewsModel> news) {
        this.items = news;
        notifyDataSetChanged();
    }
}
