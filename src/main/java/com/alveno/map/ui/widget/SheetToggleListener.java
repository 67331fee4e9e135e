/*
 * Click listener for RegionSheet rows: index 0 toggles the sheet between expanded and collapsed,
 * and any other index expands it through showSheet.
 */
package com.alveno.map.ui.widget;

import android.view.View;

public final class SheetToggleListener implements View.OnClickListener {

    public final int index;
    public final RegionSheet sheet;

    public SheetToggleListener(RegionSheet sheet, int index) {
        this.index = index;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        int index = this.index;
        RegionSheet sheet = this.sheet;
        switch (index) {
            case 0:
                RegionSheet.toggleSheet(sheet);
                break;
            default:
                sheet.showSheet();
                break;
        }
    }
}
