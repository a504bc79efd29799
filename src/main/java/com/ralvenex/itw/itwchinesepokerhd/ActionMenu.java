/*
 * Builds a grid popup of menu items each time it is shown, and removes it again. show throws away
 * any earlier panel and lays the items out row by row, starting a new row every columns items and
 * stopping at columns times rows. It then adds the panel centred over the given FrameLayout. A
 * cell's click dismisses the menu before calling the listener, so the listener may open a new menu
 * at once.
 */
package com.ralvenex.itw.itwchinesepokerhd;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.poker.view.MenuItem;

import java.util.ArrayList;

/**
 * A grid popup of menu items laid over the screen's root layout: rows of {@code columns} items,
 * at most {@code rows} rows. A tap on an item closes the menu and hands the item to the listener.
 */
public class ActionMenu {

    public interface ActionMenuListener {
        void onMenuItemClick(MenuItem menuItem);
    }

    private final Activity activity;
    private final ActionMenuListener listener;
    private final LayoutInflater inflater;
    private int columns;
    private int rows;
    private ArrayList<MenuItem> items;
    /**
     * Set by show and cleared by dismiss; it can still be set while detached, which is why
     * isShowing also checks the parent.
     */
    private LinearLayout panel;

    public ActionMenu(Activity activity, ActionMenuListener listener, LayoutInflater inflater) {
        this.activity = activity;
        this.listener = listener;
        this.inflater = inflater;
        this.columns = 3;
        this.rows = 3;
        this.items = new ArrayList<>();
        this.panel = null;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setItems(ArrayList<MenuItem> items) {
        // Held by reference, not copied, so changes made to the list later show on the next show.
        this.items = items;
    }

    public boolean isShowing() {
        return this.panel != null && this.panel.getParent() != null;
    }

    public void dismiss() {
        if (this.isShowing()) {
            ((ViewGroup) this.panel.getParent()).removeView(this.panel);
        }
        this.panel = null;
    }

    public void show(FrameLayout root) {
        this.dismiss();
        this.panel = new LinearLayout(this.activity);
        this.panel.setOrientation(LinearLayout.VERTICAL);
        this.panel.setBackgroundResource(R.drawable.menu_bg);
        LinearLayout row = null;
        // Items beyond columns times rows are left out; e.g. 4 columns and 4 rows show at most 16
        // of 20 items.
        for (int i = 0; i < this.items.size() && i < this.columns * this.rows; ++i) {
            // Row breaks fall at indexes 0, columns, twice columns and so on; with 3 columns, item
            // 3 starts the second row.
            if (i % this.columns == 0) {
                row = new LinearLayout(this.activity);
                this.panel.addView(row);
            }
            final MenuItem item = this.items.get(i);
            // Inflated against the row for its layout params but not attached; row.addView below
            // attaches it.
            View cell = this.inflater.inflate(R.layout.menu_item, row, false);
            // The icon copies the cell's pressed state, so the pressed icon shows while touched.
            StateListDrawable icon = new StateListDrawable();
            if (item.getPressedIcon() != null) {
                icon.addState(new int[] {android.R.attr.state_pressed},
                        new BitmapDrawable(this.activity.getResources(), item.getPressedIcon()));
            }
            if (item.getIcon() != null) {
                icon.addState(new int[0], new BitmapDrawable(this.activity.getResources(), item.getIcon()));
            }
            ((ImageView) cell.findViewById(R.id.icon)).setImageDrawable(icon);
            ((TextView) cell.findViewById(R.id.label)).setText(item.getLabel());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionMenu.this.dismiss();
                    ActionMenu.this.listener.onMenuItemClick(item);
                }
            });
            row.addView(cell);
        }
        root.addView(this.panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
