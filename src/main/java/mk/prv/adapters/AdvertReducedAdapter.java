/*
 * Fills list_item_obuka rows from AdvertReducedDto items, giving each a type badge, title, field,
 * city and deadline. Count, items and ids are all read from the adapter's own advertList field
 * rather than from ArrayAdapter's storage, so swapItems changes what the list shows after a single
 * notify. The ids reported are the DTOs' own ids, not positions, and the same id goes into each
 * row's tag.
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
import mk.prv.dto.AdvertReducedDto;

public class AdvertReducedAdapter extends ArrayAdapter<AdvertReducedDto> {
    /**
     * Used for the inflater service and for drawable lookups while binding rows.
     */
    private Context context;
    /**
     * Must be non-null whenever the list asks for a count, since getCount has no null fallback.
     */
    private List<AdvertReducedDto> advertList;

    public AdvertReducedAdapter(Context context, int resource, List<AdvertReducedDto> lstAdverts) {
        super(context, resource, lstAdverts);
        this.context = context;
        advertList = lstAdverts;
    }

    @Override
    public int getCount() {
        return advertList.size();
    }

    @Override
    public AdvertReducedDto getItem(int position) {
        return advertList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the DTO's id, so a row keeps the same id when items move or the list is swapped.
        return advertList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AdvertReducedDto item = getItem(position);

        // A recycled row is refilled in place; a new row is inflated only when the list offers
        // none.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_obuka, null);
        }

        // The id is read here, before the null check below, so getItem must yield a non-null item.
        view.setTag(item.getId());

        if (item != null) {


            ImageView imgItem = (ImageView) view.findViewById(R.id.imgItem);
            TextView titleItem = (TextView) view.findViewById(R.id.titleItem);


            // getType() is compared by equals against boxed ints 1 to 5, each picking an icon,
            // label and colour string that Color.parseColor must accept. A type outside 1 to 5, or
            // a boxed value of another class such as Long, matches nothing, and the badge keeps
            // what the layout or recycled row had.
            if(item.getType().equals(1)){
                imgItem.setImageDrawable(context.getResources().getDrawable(R.drawable.praksawhite));
                titleItem.setText("ПРАКСА");
                titleItem.setBackgroundColor(Color.parseColor(C.COLOR_PRAKSA));
            }else if(item.getType().equals(2)){
                imgItem.setImageDrawable(context.getResources().getDrawable(R.drawable.rabotawhite));
                titleItem.setText("РАБОТА");
                titleItem.setBackgroundColor(Color.parseColor(C.COLOR_RABOTA));
            }else if(item.getType().equals(3)){
                imgItem.setImageDrawable(context.getResources().getDrawable(R.drawable.volontiranjewhite));
                titleItem.setText("ВОЛОНТИРАЊЕ");
                titleItem.setBackgroundColor(Color.parseColor(C.COLOR_VOLONTIRANJE));
            }else if(item.getType().equals(4)){
                imgItem.setImageDrawable(context.getResources().getDrawable(R.drawable.obukawhite));
                titleItem.setText("ОБУКА");
                titleItem.setBackgroundColor(Color.parseColor(C.COLOR_OBUKA));
            }else if(item.getType().equals(5)){
                imgItem.setImageDrawable(context.getResources().getDrawable(R.drawable.samovrabotuvanjewhite));
                titleItem.setText("САМОВРАБОТУВАЊЕ");
                titleItem.setBackgroundColor(Color.parseColor(C.COLOR_SAMOVRABOTUVANJE));
            }

            TextView lblName = (TextView) view.findViewById(R.id.lblName);
            lblName.setText(item.getTitle());
            lblName.setTextColor(Color.BLACK);



            TextView lblIndustry = (TextView) view.findViewById(R.id.lblIndustry);
            lblIndustry.setText(item.getField());


            TextView lblCity = (TextView) view.findViewById(R.id.lblCity);
            lblCity.setText(item.getCity());


            TextView lblActiveTo = (TextView) view.findViewById(R.id.lblActiveTo);
            // The deadline string is shown as given after the fixed prefix; a null value prints as
            // the text null.
            String date=item.getDeadline();

            lblActiveTo.setText("Краен рок: "+date);


        }


        return view;
    }

    /**
     * Adopts the new list without copying; the old one is left as it was, since the caller or
     * another adapter may still hold it. Count and items come only from advertList.
     */
    public void swapItems(List<AdvertReducedDto> advertList) {
        this.advertList = advertList;
        notifyDataSetChanged();
    }
}
