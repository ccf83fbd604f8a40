/*
 * Wraps a list of CpuGuardItem that it shares with the caller rather than copies, so ticking a row
 * edits the item itself and getItems or getCheckedItems see the change at once. Each tick also
 * calls the optional ItemListener. setItems swaps the list and refreshes the rows, and item ids
 * are simply positions.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnedor.cpucooler.phonecoolermaster.R;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuGuardManager.CpuGuardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the scanned apps: icon, label and a check box bound to the item's checked flag.
 */
public class CpuItemAdapter extends BaseAdapter {

    private final Context context;
    private List<CpuGuardItem> items;
    private ItemListener itemListener;

    public CpuItemAdapter(Context context, List<CpuGuardItem> items) {
        this.context = context;
        this.items = items;
    }

    public List<CpuGuardItem> getItems() {
        return items;
    }

    public void setItems(List<CpuGuardItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in the same order as items; it is empty when nothing is ticked.
     */
    public List<CpuGuardItem> getCheckedItems() {
        List<CpuGuardItem> checked = new ArrayList<CpuGuardItem>();
        for (CpuGuardItem item : items) {
            if (item.checked) {
                checked.add(item);
            }
        }
        return checked;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CpuGuardItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, else inflates cpu_item without attaching it to
        // the parent, as AdapterView requires.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.cpu_item, parent, false);
        final CpuGuardItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.item_icon)).setImageDrawable(item.appInfo.getIcon());
        ((TextView) row.findViewById(R.id.item_label)).setText(item.appInfo.getLabel());
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.item_check);
        // A recycled row still carries the listener for its previous item. Clearing it before
        // setChecked stops binding from writing the new state into that old item and firing
        // onItemsChanged.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.checked);
        // A fresh listener is made on each bind so it captures this row's current item.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.checked = isChecked;
                if (itemListener != null) {
                    itemListener.onItemsChanged();
                }
            }
        });
        return row;
    }

    public interface ItemListener {
        void onItemsChanged();
    }
}
