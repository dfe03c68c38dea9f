/*
 * Shows a size table in a bottom sheet. onCreateDialog inflates the layout and reads id from the
 * fragment arguments. init then fills a list of five records, each a label with seven cells, and
 * initRowsAndColumns turns each record into one fixed-column cell plus one TableRow of cells built
 * by makeTableRowWithText. The order matters: the list, the shared row layout params and both
 * TableLayout references must all exist before the rows are built. The close image dismisses the
 * fragment, and a callback reached through reflection keeps the sheet expanded whenever it is
 * dragged.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.R;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint is silenced because the constructor takes an argument; it keeps id in the fragment
 * arguments too, so the dialog the system recreates through the no-argument constructor has it.
 */
@SuppressLint("ValidFragment")
public class SizeGuideBottomDialog extends BottomSheetDialogFragment {
    // Fixed column and rows
    private TableLayout fixedColumn;
    /**
     * Receives one TableRow per record, holding that record's cells side by side, next to the
     * label in fixedColumn.
     */
    private TableLayout scrollablePart;

    /**
     * Filled by init with one entry per table line and read by index in initRowsAndColumns, whose
     * loop count is this list's size.
     */
    private List<TableRowAPI> list = new ArrayList<>();

    //.................................................ROWS...................................///
    private int fixedRowHeight = 80;
    /**
     * Widths in percent of screen width: index 0 for the label column, index 1 for each other
     * cell; with seven cells that is 30 + 7 × 12 = 114 percent in all.
     */
    private int[] scrollableColumnWidths = {30, 12};
    private TableRow.LayoutParams wrapWrapTableRowParams;
    private TableRow row;
    private TextView recyclableTextView;
    int id;

    public SizeGuideBottomDialog() {
    }

    /**
     * Stores id both in the field and in the arguments bundle; onCreateDialog reads it back from
     * the bundle.
     */
    public SizeGuideBottomDialog(int id){
        this.id = id;
        Bundle arguments = new Bundle();
        arguments.putInt("id", id);
        setArguments(arguments);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.size_guide_dialog);
        id = getArguments().getInt("id");

        init();
        wrapWrapTableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        // Placeholder only; initRowsAndColumns replaces it with a fresh TableRow for each record.
        row = new TableRow(getContext());
        fixedColumn = (TableLayout) dialog.findViewById(R.id.fixed_column);
        scrollablePart = (TableLayout) dialog.findViewById(R.id.scrollable_part);


        // Shows the received id as a short toast.
        Toasty.info(getContext(), id+"",Toast.LENGTH_SHORT).show();
        initRowsAndColumns();
        ImageView img_close = (ImageView)dialog.findViewById(R.id.img_close);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        /*****
         * Force to  set full screen for bottom dialog
         * **/
        try {
            // Reads BottomSheetDialog's private mBehavior field by reflection; if the field is
            // absent, NoSuchFieldException is caught and the dialog is returned without the
            // callback.
            Field behaviorField = dialog.getClass().getDeclaredField("mBehavior");
            behaviorField.setAccessible(true);
            final BottomSheetBehavior behavior = (BottomSheetBehavior) behaviorField.get(dialog);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Each time a drag starts, the state is set back to EXPANDED, so the sheet
                    // cannot be pulled down into a collapsed state.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @SuppressLint("NewApi")
    private void initRowsAndColumns() {
        for (int i = 0; i < list.size(); i++) {

            TextView tvFixedPart = makeTableRowWithText(list.get(i).LeftFixedColumn,
                    scrollableColumnWidths[0], fixedRowHeight);
            tvFixedPart.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            // Alternates the label cell's background by row parity: rows 0, 2 and 4 get one shade,
            // rows 1 and 3 the other.
            if (i % 2 == 0) {
                tvFixedPart.setBackgroundColor(Color.parseColor("#FCFCFC"));
            } else {
                tvFixedPart.setBackgroundColor(Color.parseColor("#F1F1F1"));

            }
            fixedColumn.setBackgroundResource(R.drawable.border);
            this.fixedColumn.addView(tvFixedPart);

            // A new TableRow on each pass, because adding a view that already has a parent throws
            // IllegalStateException.
            row = new TableRow(getContext());

            row.setLayoutParams(this.wrapWrapTableRowParams);
            row.setGravity(Gravity.CENTER);
            row.setBackgroundResource(R.drawable.rowbackground);

            for (int j = 0; j < list.get(i).Row.length; j++) {
                this.row.addView(this.makeTableRowWithText(list.get(i).Row[j],
                        scrollableColumnWidths[1], fixedRowHeight));

            }
            this.scrollablePart.addView(this.row);
        }
    }

    private void init() {
        list.add(new TableRowAPI("Madhësia", new String[]{"S", "M", "L", "XL", "XXL", "XXXL", "XXXXL"}));
        list.add(new TableRowAPI("EU", new String[]{"36", "38", "40", "44", "38", "40", "44"}));
        list.add(new TableRowAPI("Beli", new String[]{"36", "38", "40", "44", "38", "40", "44"}));
        list.add(new TableRowAPI("Gjerësia në bel", new String[]{"36", "38", "40", "44", "38", "40", "44"}));
        list.add(new TableRowAPI("Gjatësia", new String[]{"36", "38", "40", "44", "38", "40", "44"}));

    }

    @SuppressLint("NewApi")
    public TextView makeTableRowWithText(String text, int widthInPercentOfScreenWidght, int fixedHeightInPixels) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // A new TextView on each call; the field only keeps the most recent one.
        recyclableTextView = new TextView(getContext());
        recyclableTextView.setText(text);
        recyclableTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        recyclableTextView.setTextColor(Color.BLACK);
        recyclableTextView.setGravity(Gravity.CENTER);
        recyclableTextView.setPadding(5, 5, 5, 5);
        recyclableTextView.setTextSize(12);
        // Integer math, multiplying before dividing: 30 percent of a 1080 px screen gives 324 px,
        // and 12 percent gives 1296 / 100 = 129 px.
        recyclableTextView.setWidth(widthInPercentOfScreenWidght * screenWidth / 100);
        recyclableTextView.setHeight(fixedHeightInPixels);
        return recyclableTextView;
    }

    public class TableRowAPI {
        String LeftFixedColumn;
        String[] Row;

        public TableRowAPI(String lfc, String[] r) {
            this.LeftFixedColumn = lfc;
            this.Row = r;
        }
    }
}
