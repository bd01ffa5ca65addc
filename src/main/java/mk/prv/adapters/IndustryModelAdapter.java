/*
 * Shows IndustryModel items as list_item_pref_industry rows, each a read-only checkbox ticked for
 * a preferred industry plus the industry's name. Count and items come from ArrayAdapter itself,
 * while the public list field refers to the list given to the constructor; each row's tag holds
 * the industry id.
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
import mk.prv.models.IndustryModel;

public class IndustryModelAdapter extends ArrayAdapter<IndustryModel> {

    public Context context;
    public List<IndustryModel> lstPreferredIndustries;

    public IndustryModelAdapter(Context context, int resource, List<IndustryModel> lstIndustries) {
        super(context, resource, lstIndustries);
        this.context=context;
        lstPreferredIndustries = lstIndustries;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        IndustryModel item = getItem(position);

        if (view == null) {
            view = inflater.inflate(R.layout.list_item_pref_industry, null);
        }

        // The id is read before the null check, so getItem must return a non-null item.
        view.setTag(item.id);

        if (item != null) {
            CheckBox chkCheckPref = (CheckBox) view.findViewById(R.id.chkCheckPrefInd);
            // The box cannot be toggled by a tap on it; its state only mirrors isPreferred, set
            // below.
            chkCheckPref.setClickable(false);
            TextView txtCityName = (TextView) view.findViewById(R.id.txtIndustryName);

            // Any value other than 1 shows the box unchecked.
            chkCheckPref.setChecked(item.isPreferred == 1); // 1 means preferred
            txtCityName.setText(item.name);
        }

        return view;
    }

}
