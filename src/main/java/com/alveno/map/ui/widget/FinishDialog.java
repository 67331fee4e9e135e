/*
 * Shows a full-width, bottom-anchored feedback sheet with a rating bar, four preset comment
 * checkboxes, a free-text field, an upload button and a close icon. The two callbacks passed to
 * the constructor are wired straight to the close icon and the upload button, so the caller
 * decides what closing and uploading do. Checkbox changes flow into onCheckedChanged, which keeps
 * selectedComments equal to the strings of the boxes currently checked and tints each label white
 * or grey. dismiss() clears the rating, boxes and text before closing, so the next show() starts
 * empty.
 */
package com.alveno.map.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.norsavia.org.tw.R;

import java.util.ArrayList;

public final class FinishDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Context context;
    private Dialog dialog;
    private CheckBox comment1CheckBox;
    private CheckBox comment2CheckBox;
    private CheckBox comment3CheckBox;
    private CheckBox comment4CheckBox;
    private EditText contentEdit;
    private View rootView;
    private XJRatingBar ratingBar;
    /**
     * Localized strings of the chosen comment options, in the order they were chosen; remove()
     * drops only the first equal entry.
     */
    private ArrayList selectedComments;

    public FinishDialog(Context context, callback.OnClickCallback onClickCallback, callback.OnClickCallback onClickCallback2) {
        this.context = context;
        // Inflated without a parent; the layout params are supplied when the view becomes the
        // dialog content below.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.ipsmap_dialog_nav_finish_bottom, null);
        this.comment1CheckBox = this.rootView.findViewById(R.id.cv_checkBox1);
        this.comment1CheckBox.setOnCheckedChangeListener(this);
        this.comment2CheckBox = this.rootView.findViewById(R.id.cv_checkBox2);
        this.comment2CheckBox.setOnCheckedChangeListener(this);
        this.comment3CheckBox = this.rootView.findViewById(R.id.cv_checkBox3);
        this.comment3CheckBox.setOnCheckedChangeListener(this);
        this.comment4CheckBox = this.rootView.findViewById(R.id.cv_checkBox4);
        this.comment4CheckBox.setOnCheckedChangeListener(this);
        this.contentEdit = (EditText) this.rootView.findViewById(R.id.tv_content);
        TextView textView = (TextView) this.rootView.findViewById(R.id.tv_upload);
        // The second callback handles the upload text, and the first one, on the next line,
        // handles the close icon.
        textView.setOnClickListener(onClickCallback2);
        ((ImageView) this.rootView.findViewById(R.id.iv_close)).setOnClickListener(onClickCallback);
        this.ratingBar = (XJRatingBar) this.rootView.findViewById(R.id.rc_rate);
        this.ratingBar.setOnRatingChangeListener(new content.CallbackAdapter(11, this));
        this.selectedComments = new ArrayList();
        this.dialog = new Dialog(context, R.style.IpsmapDialogCommon);
        // -1 is MATCH_PARENT in both dimensions, so the root fills the dialog window.
        dialog.setContentView(this.rootView, new ViewGroup.LayoutParams(-1, -1));
        this.dialog.setCanceledOnTouchOutside(false);
        Window window = this.dialog.getWindow();
        // Removing the decor view's default padding lets the sheet reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // MATCH_PARENT width and WRAP_CONTENT height; with the BOTTOM gravity below, the window
        // sits on the bottom edge at the height of its content.
        attributes.width = -1;
        attributes.height = -2;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
        // Together with setCanceledOnTouchOutside(false), neither the back key nor outside taps
        // can close it, so it stays up until dismiss() is called.
        this.dialog.setCancelable(false);
    }

    /**
     * Static helper that sets the rating of the given dialog; Math.ceil of an int returns the same
     * value, so 3 sets a rating of 3.
     */
    public static void setRatingValue(FinishDialog finishDialog, int value) {
        XJRatingBar ratingBar = finishDialog.ratingBar;
        int ceil = (int) Math.ceil(value);
        ratingBar.setRating(ceil);
    }

    public final void dismiss() {
        Dialog dialog = this.dialog;
        // Returns without resetting anything when the dialog is not visible, so state is only
        // cleared for a shown dialog.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        this.ratingBar.setRating(0);
        // setChecked(false) notifies onCheckedChanged only for boxes that were checked, which
        // removes their strings from selectedComments and greys their labels, so entries added
        // that way are cleared as well.
        this.comment1CheckBox.setChecked(false);
        this.comment2CheckBox.setChecked(false);
        this.comment3CheckBox.setChecked(false);
        this.comment4CheckBox.setChecked(false);
        this.contentEdit.setText("");
        this.dialog.dismiss();
    }

    /**
     * Repeated calls while the dialog is visible do nothing.
     */
    public final void show() {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    public final void readContent() {
        this.contentEdit.getText().toString();
    }

    /**
     * Keeps selectedComments in step with the checked state: checking a box paints its label white
     * and appends its string, and unchecking paints it grey and removes the string. Boxes 1, 3 and
     * 4 set string and color on uncheck and fall through to the shared tail at the end; box 2 does
     * the same work inline and returns. For example, checking box 1 then box 3 gives [comment1,
     * comment3], and unchecking box 1 leaves [comment3].
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int string;
        TextView textView;
        int color;
        if (compoundButton.getId() == R.id.cv_checkBox1) {
            string = R.string.ipsmap_comment1;
            if (checked) {
                this.comment1CheckBox.setTextColor(context.getResources().getColor(R.color.ipsmap_white));
                this.selectedComments.add(context.getString(string));
                return;
            } else {
                textView = this.comment1CheckBox;
                color = context.getResources().getColor(R.color.ipsmap_tvGrey);
            }
        } else if (compoundButton.getId() == R.id.cv_checkBox2) {
            string = R.string.ipsmap_comment2;
            if (checked) {
                textView = this.comment2CheckBox;
                textView.setTextColor(context.getResources().getColor(R.color.ipsmap_white));
                this.selectedComments.add(context.getString(string));
                return;
            } else {
                this.selectedComments.remove(context.getString(R.string.ipsmap_comment2));
                textView = this.comment2CheckBox;
                color = context.getResources().getColor(R.color.ipsmap_tvGrey);
                textView.setTextColor(color);
                return;
            }
        } else if (compoundButton.getId() == R.id.cv_checkBox3) {
            string = R.string.ipsmap_comment3;
            if (checked) {
                textView = this.comment3CheckBox;
                textView.setTextColor(context.getResources().getColor(R.color.ipsmap_white));
                this.selectedComments.add(context.getString(string));
                return;
            } else {
                textView = this.comment3CheckBox;
                color = context.getResources().getColor(R.color.ipsmap_tvGrey);
            }
        } else if (compoundButton.getId() != R.id.cv_checkBox4) {
            return;
        } else {
            string = R.string.ipsmap_comment4;
            if (checked) {
                this.selectedComments.add(context.getString(R.string.ipsmap_comment4));
                textView = this.comment4CheckBox;
                color = context.getResources().getColor(R.color.ipsmap_white);
                textView.setTextColor(color);
                return;
            } else {
                textView = this.comment4CheckBox;
                color = context.getResources().getColor(R.color.ipsmap_tvGrey);
            }
        }
        // Reached only when box 1, 3 or 4 is unchecked, with string and color set by that branch.
        textView.setTextColor(color);
        this.selectedComments.remove(context.getString(string));
    }

    /**
     * Syncs the list from each box's selected state, which is separate from its checked state. A
     * selected box turns white and its string is appended unless already present, so repeated
     * clicks add no duplicates. An unselected box turns grey and its string is removed.
     */
    @Override
    public final void onClick(View view) {
        int string;
        TextView textView;
        int color;
        if (view.getId() == R.id.cv_checkBox1) {
            if (this.comment1CheckBox.isSelected()) {
                this.comment1CheckBox.setTextColor(context.getResources().getColor(R.color.ipsmap_white));
                // Already listed, so only the color changes.
                if (this.selectedComments.contains(context.getString(R.string.ipsmap_comment1))) {
                    return;
                }
                string = R.string.ipsmap_comment1;
            } else {
                textView = this.comment1CheckBox;
                color = context.getResources().getColor(R.color.ipsmap_tvGrey);
                textView.setTextColor(color);
                this.selectedComments.remove(context.getString(R.string.ipsmap_comment1));
                return;
            }
        } else if (view.getId() == R.id.cv_checkBox2) {
            if (this.comment2CheckBox.isSelected()) {
                this.comment2CheckBox.setTextColor(context.getResources().getColor(R.color.ipsmap_white));
                if (this.selectedComments.contains(context.getString(R.string.ipsmap_comment2))) {
                    return;
                }
                string = R.string.ipsmap_comment2;
            } else {
                textView = this.comment2CheckBox;
                color = context.getResources().getColor(R.color.ipsmap_tvGrey);
                textView.setTextColor(color);
                this.selectedComments.remove(context.getString(R.string.ipsmap_comment2));
                return;
            }
        } else if (view.getId() == R.id.cv_checkBox3) {
            if (this.comment3CheckBox.isSelected()) {
                this.comment3CheckBox.setTextColor(context.getResources().getColor(R.color.ipsmap_white));
                if (this.selectedComments.contains(context.getString(R.string.ipsmap_comment3))) {
                    return;
                }
                string = R.string.ipsmap_comment3;
            } else {
                textView = this.comment3CheckBox;
                color = context.getResources().getColor(R.color.ipsmap_tvGrey);
                textView.setTextColor(color);
                this.selectedComments.remove(context.getString(R.string.ipsmap_comment3));
                return;
            }
        } else if (view.getId() == R.id.cv_checkBox4) {
            if (this.comment4CheckBox.isSelected()) {
                this.comment4CheckBox.setTextColor(context.getResources().getColor(R.color.ipsmap_white));
                if (this.selectedComments.contains(context.getString(R.string.ipsmap_comment4))) {
                    return;
                }
                string = R.string.ipsmap_comment4;
            } else {
                textView = this.comment4CheckBox;
                color = context.getResources().getColor(R.color.ipsmap_tvGrey);
                textView.setTextColor(color);
                this.selectedComments.remove(context.getString(R.string.ipsmap_comment4));
                return;
            }
        } else {
            return;
        }
        // Reached only for a selected box whose string was not yet listed.
        this.selectedComments.add(context.getString(string));
    }
}
