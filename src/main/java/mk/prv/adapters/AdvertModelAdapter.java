/*
 * Binds a list of AdvertModel records to rows of the list_item_obuka layout, one row per advert.
 * The adapter keeps its own reference to the list and answers count, item and id from it, so
 * swapItems can replace the data without going through ArrayAdapter's add or clear. Each row shows
 * a coloured badge chosen from the advert's type, then the name, industry, city and deadline, and
 * carries the advert id as its view tag.
 */
package mk.prv.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mk.prv.R;
import mk.prv.application.C;
import mk.prv.models.AdvertModel;

public class AdvertModelAdapter extends ArrayAdapter<AdvertModel> {
    /**
     * Used for the inflater service and for drawable lookups while binding rows.
     */
    private Context context;
    /**
     * Source for getCount and getItem; it may be null, which reads as an empty list.
     */
    private List<AdvertModel> advertList;

    public AdvertModelAdapter(Context context, int resource, List<AdvertModel> lstAdverts) {
        super(context, resource, lstAdverts);
        this.context = context;
        advertList=lstAdverts;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AdvertModel item = getItem(position);

        // A recycled row is refilled in place; a new row is inflated only when the list offers
        // none.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_obuka, null);
        }

        if (item != null) {
            // The tag holds advert_id rather than the position, so code holding the row can read
            // the advert's own id from it.
            view.setTag(item.advert_id);


            ImageView imgItem = (ImageView) view.findViewById(R.id.imgItem);
            TextView titleItem = (TextView) view.findViewById(R.id.titleItem);


            // item.type must be non-null. It is matched against the five C type constants; each
            // match sets the icon, the label and a background from a colour string, which
            // Color.parseColor must accept or it throws. A type matching none of them leaves the
            // badge views as the layout or the recycled row had them.
            if(item.type.equals(C.ADVERT_TYPE_PRAKSA)){
                imgItem.setImageDrawable(context.getResources().getDrawable(R.drawable.praksawhite));
                titleItem.setText("ПРАКСА");
                titleItem.setBackgroundColor(Color.parseColor(C.COLOR_PRAKSA));
            }else if(item.type.equals(C.ADVERT_TYPE_RABOTA)){
                imgItem.setImageDrawable(context.getResources().getDrawable(R.drawable.rabotawhite));
                titleItem.setText("РАБОТА");
                titleItem.setBackgroundColor(Color.parseColor(C.COLOR_RABOTA));
            }else if(item.type.equals(C.ADVERT_TYPE_VOLONTIRANJE)){
                imgItem.setImageDrawable(context.getResources().getDrawable(R.drawable.volontiranjewhite));
                titleItem.setText("ВОЛОНТИРАЊЕ");
                titleItem.setBackgroundColor(Color.parseColor(C.COLOR_VOLONTIRANJE));
            }else if(item.type.equals(C.ADVERT_TYPE_OBUKA)){
                imgItem.setImageDrawable(context.getResources().getDrawable(R.drawable.obukawhite));
                titleItem.setText("ОБУКА");
                titleItem.setBackgroundColor(Color.parseColor(C.COLOR_OBUKA));
            }else if(item.type.equals(C.ADVERT_TYPE_SAMOVRABOTUVANJE)){
                imgItem.setImageDrawable(context.getResources().getDrawable(R.drawable.samovrabotuvanjewhite));
                titleItem.setText("САМОВРАБОТУВАЊЕ");
                titleItem.setBackgroundColor(Color.parseColor(C.COLOR_SAMOVRABOTUVANJE));
            }

            TextView lblName = (TextView) view.findViewById(R.id.lblName);
            lblName.setText(item.name);
            lblName.setTextColor(Color.BLACK);



            TextView lblIndustry = (TextView) view.findViewById(R.id.lblIndustry);
            lblIndustry.setText(item.industry);


            TextView lblCity = (TextView) view.findViewById(R.id.lblCity);
            lblCity.setText(item.cityName);


            TextView lblActiveTo = (TextView) view.findViewById(R.id.lblActiveTo);
            // activeTo is shown exactly as stored, with no date parsing; a null value prints as
            // the text null after the prefix.
            String date=item.activeTo;

            lblActiveTo.setText("Краен рок: "+date);


        }


        return view;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getItem or getView for a
        // position in that case.
        return advertList!=null?advertList.size():0;

    }

    @Override
    public AdvertModel getItem(int position) {
        // Reads advertList rather than ArrayAdapter's own storage, so items follow swapItems.
        return advertList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list is swapped or reordered; the
        // advert's real id travels in the row tag instead.
        return position;
    }

    /**
     * Adopts the new list as given, without copying, and redraws. The previous list is left as it
     * was, since the caller or another adapter may still hold it.
     */
    public void swapItems(List<AdvertModel> advertList) {
        this.advertList = advertList;
        notifyDataSetChanged();
    }
}
