/*
 * Shows PreferredCityModel items as list_item_pref_city rows, each a read-only checkbox ticked for
 * a preferred city plus the city's name. Count and items are read from the public
 * lstPreferredCities field, so code that reassigns it changes the rows after the next
 * notifyDataSetChanged. A null field gives zero rows.
 */
package mk.prv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import mk.prv.R;
import mk.prv.models.PreferredCityModel;

public class PreferredCityModelAdapter extends ArrayAdapter<PreferredCityModel> {

    public Context context;
    public List<PreferredCityModel> lstPreferredCities;

    public PreferredCityModelAdapter(Context context, int resource, List<PreferredCityModel> lstPreferredCities) {
        super(context, resource, lstPreferredCities);
        this.context = context;
        this.lstPreferredCities = lstPreferredCities;
    }

    @Override
    public int getCount() {
        return lstPreferredCities != null ? lstPreferredCities.size() : 0;
    }

    @Override
    public PreferredCityModel getItem(int position) {
        return lstPreferredCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes; the city's own id is in the row
        // tag.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PreferredCityModel item = getItem(position);

        if (view == null) {
            view = inflater.inflate(R.layout.list_item_pref_city, null);
        }

        // The id is read before the null check, so getItem must return a non-null item.
        view.setTag(item.id);

        if (item != null) {


            CheckBox chkCheckPref = (CheckBox) view.findViewById(R.id.chkCheckPref);
            // The box cannot be toggled by a tap on it; it only mirrors isPreferred, and any value
            // other than 1 shows it unchecked.
            chkCheckPref.setClickable(false);
            TextView txtCityName = (TextView) view.findViewById(R.id.txtCityName);

            chkCheckPref.setChecked(item.isPreferred == 1); // 1 means preferred
            txtCityName.setText(item.name);


        }


        return view;
    }
}
