/*
 * Handles a click on a toggle button of a ServiceMenuAdapter menu. It first relabels the three
 * child buttons of the paired submenu view. The labels depend on which toggle was pressed, the
 * adapter's hospitalIndex, this listener's submenuIndex and AppState.defaultHospital, and the
 * toggle is recorded in ApiResponse.type. If the submenu is mid-animation, the click is handed to
 * an AnimationEndClickListener. Otherwise it runs a join flow, the MapHelper.navigateFromButton
 * case, or an open/close toggle. Toggling reads and writes the adapter's expandedStates,
 * expandedView, expandedButton, openedPosition, expandedPosition and pendingPosition, so opening a
 * submenu closes the one recorded in openedPosition and restores the previous toggle's stored
 * background.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiResponse;
import app.norsavia.org.tw.App;
import app.norsavia.org.tw.HospitalType;
import app.norsavia.org.tw.R;
import app.norsavia.org.tw.SystemChoiceActivity;
import core.ErrorLogger;
import helper.MapHelper;
import app.service.AppState;

/**
 * One instance is bound to each toggle/submenu pair. The adapter passed in is shared by all
 * instances, so every click mutates state that the other listeners read.
 */
final class SubmenuClickListener implements View.OnClickListener {
    /**
     * Holds the cross-submenu state: which submenu and toggle are open, the buttonIds background
     * table and the hospitalIndex used to pick labels.
     */
    final ServiceMenuAdapter outerMenu;
    View toggleView;
    /**
     * Must be a ViewGroup whose first three children are Buttons, because onClick casts
     * getChildAt(0..2) to Button without checks.
     */
    View submenuView;
    /**
     * Position of this submenu in the adapter. It is used both to choose labels and as the index
     * into expandedStates and into the second dimension of buttonIds.
     */
    int submenuIndex;

    public SubmenuClickListener(final ServiceMenuAdapter outerMenu, final Button toggleView, final View submenuView, final int submenuIndex) {
        this.outerMenu = outerMenu;
        this.toggleView = toggleView;
        this.submenuView = submenuView;
        this.submenuIndex = submenuIndex;
    }

    /**
     * Puts a submenu slot into a fixed look: white text (-1 is opaque white), the rounded_corner
     * background, centered, with the shared SystemChoiceActivity typeface. Callers hide a slot by
     * passing empty text with alpha 0, which leaves the button in the layout instead of removing
     * it. For example, styleButton(b, "", 0.0f, 0.0f) keeps b's space but shows nothing.
     */
    private static void styleButton(final Button button, final String text, final float size, final float alpha) {
        button.setText(text);
        button.setTextSize(size);
        button.setAlpha(alpha);
        button.setTextColor(-1);
        button.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.rounded_corner));
        button.setGravity(Gravity.CENTER);
        button.setTypeface(SystemChoiceActivity.typeface);
    }

    @Override
    public final void onClick(final View view) {
        // These three casts throw ClassCastException if submenuView is not a ViewGroup or its
        // first three children are not Buttons. They run on every click, before any branching.
        final Button button = (Button)((ViewGroup)this.submenuView).getChildAt(0);
        final Button button2 = (Button)((ViewGroup)this.submenuView).getChildAt(1);
        final Button button3 = (Button)((ViewGroup)this.submenuView).getChildAt(2);
        // The clicked view is used as a Button both here and in the fixed-case check further down,
        // which reads its id.
        final Button button4 = (Button)view;
        if (button4 != null) {
            button4.setTextColor(-1);
        }
        // The label size is 14 on phones and 24 when AppState.isTablet. It is passed as a float to
        // setTextSize, which takes scaled pixels by default.
        int textSize = 14;
        if (AppState.isTablet) {
            textSize = 24;
        }
        final int id = this.toggleView.getId();
        // Local copies of enum constants. The comparisons below use reference equality, which is
        // exact for enum values.
        final HospitalType beigang_branchHospital = HospitalType.Beigang_branchHospital;
        final HospitalType fengyuan_HealthCare = HospitalType.Fengyuan_HealthCare;
        final HospitalType china_generalHospital = HospitalType.China_generalHospital;
        final HospitalType children_generalHospital = HospitalType.Children_generalHospital;
        final HospitalType asiaUniversity_Hospital = HospitalType.AsiaUniversity_Hospital;
        final HospitalType hsingchu_branchHospital = HospitalType.Hsingchu_branchHospital;
        final HospitalType annan_branchHospital = HospitalType.Annan_branchHospital;
        final ServiceMenuAdapter serviceMenuAdapter = this.outerMenu;
        // Each branch of this labeled block either restyles all three slots or breaks out with the
        // previous labels left in place. Any toggle/hospitalIndex/submenuIndex combination that is
        // not matched skips straight to the animation check.
        updateLabels: {
            // ApiResponse.type is 1 for expandable_toggle_button2, 2 for expandable_toggle_button and
            // 3 for expandable_toggle_button3. It is read later to pick pendingPosition.
            if (id != R.id.expandable_toggle_button2) {
                if (this.toggleView.getId() == R.id.expandable_toggle_button) {
                    ApiResponse.type = 2;
                    final int hospitalIndex = serviceMenuAdapter.hospitalIndex;
                    // With the toggle expandable_toggle_button and hospitalIndex 0, submenuIndex 0
                    // to 2 each get their own label set. Any other submenuIndex reaches the break
                    // with labels untouched.
                    if (hospitalIndex == 0) {
                        final int submenuIndex = this.submenuIndex;
                        if (submenuIndex == 0) {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            final HospitalType hospital = AppState.defaultHospital;
                            // For defaults other than China_generalHospital and
                            // Children_generalHospital, only the middle slot is visible. The outer
                            // slots are blanked with alpha 0.
                            if (hospital != china_generalHospital && hospital != children_generalHospital) {
                                styleButton(button, "", 0.0f, 0.0f);
                                styleButton(button2, "\u639b\u865f\u67e5\u8a62\u6216\n\u53d6\u6d88", textSize, 1.0f);
                                styleButton(button3, "", 0.0f, 0.0f);
                                break updateLabels;
                            }
                            styleButton(button, "\u639b\u865f\u67e5\u8a62\u6216\n\u53d6\u6d88", textSize, 1.0f);
                            styleButton(button2, "\u9662\u5167\u5206\u6a5f\u67e5\u8a62", textSize, 1.0f);
                            styleButton(button3, "\u96fb\u8a71\u639b\u865f", textSize, 1.0f);
                            break updateLabels;
                        }
                        if (submenuIndex == 1) {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u897f\u85e5\u670d\u52d9", textSize, 1.0f);
                            styleButton(button2, "\u4e2d\u85e5\u670d\u52d9", textSize, 1.0f);
                            styleButton(button3, "", 0.0f, 0.0f);
                            break updateLabels;
                        }
                        if (submenuIndex == 2) {
                            // Under the Fengyuan_HealthCare default, this submenu gets a
                            // transparent background and all three slots are hidden. The fixed
                            // case handled in the toggle stage means this submenu is not expanded
                            // for that default.
                            if (AppState.defaultHospital != fengyuan_HealthCare) {
                                this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                                styleButton(button, "\u670d\u52d9\u7406\u5ff5", textSize, 1.0f);
                                styleButton(button2, "\u5404\u79d1\u4ecb\u7d39", textSize, 1.0f);
                                styleButton(button3, "\u5c31\u91ab\u9808\u77e5", textSize, 1.0f);
                            }
                            else {
                                this.submenuView.setBackgroundColor(Color.TRANSPARENT);
                                styleButton(button, "", textSize, 0.0f);
                                styleButton(button2, "", textSize, 0.0f);
                                styleButton(button3, "", textSize, 0.0f);
                            }
                        }
                        break updateLabels;
                    }
                    // Only hospitalIndex 2 with submenuIndex 2 survives this test. It falls
                    // through past the else branch to the shared blanking steps after the
                    // hospitalIndex 1 branch.
                    if (hospitalIndex != 1) {
                        final int submenuIndex2 = this.submenuIndex;
                        // This condition reduces to hospitalIndex != 2 || submenuIndex != 2. For
                        // example, hospitalIndex 2 and submenuIndex 1 breaks out, because
                        // submenuIndex2 == 1 is true.
                        if (hospitalIndex != 2 || submenuIndex2 == 0 || submenuIndex2 == 1 || submenuIndex2 != 2) {
                            break updateLabels;
                        }
                    }
                    else {
                        final int submenuIndex3 = this.submenuIndex;
                        if (submenuIndex3 == 0) {
                            final HospitalType hospital = AppState.defaultHospital;
                            if (hospital != china_generalHospital && hospital != children_generalHospital) {
                                this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                                styleButton(button, "\u5bb6\u4eba\u7528\u85e5", textSize, 1.0f);
                                styleButton(button2, "\u5bb6\u4eba\u885b\u6559", textSize, 1.0f);
                                styleButton(button3, "", 0.0f, 0.0f);
                                break updateLabels;
                            }
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u8840\u6db2\u900f\u6790", textSize, 1.0f);
                            styleButton(button2, "\u8179\u819c\u900f\u6790", textSize, 1.0f);
                            styleButton(button3, "", 0.0f, 0.0f);
                            break updateLabels;
                        }
                        if (submenuIndex3 == 1) {
                            final HospitalType hospital = AppState.defaultHospital;
                            if (hospital != china_generalHospital && hospital != children_generalHospital) {
                                // Among the non-general defaults, Beigang_branchHospital,
                                // Annan_branchHospital, AsiaUniversity_Hospital and
                                // Hsingchu_branchHospital show a first-slot label. Only
                                // Beigang_branchHospital also fills the other two slots. Every
                                // other default blanks all three slots.
                                if (hospital != beigang_branchHospital && hospital != annan_branchHospital && hospital != asiaUniversity_Hospital && hospital != hsingchu_branchHospital) {
                                    this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                                    styleButton(button, "", 0.0f, 0.0f);
                                    styleButton(button2, "", 0.0f, 0.0f);
                                    styleButton(button3, "", 0.0f, 0.0f);
                                }
                                else {
                                    this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                                    styleButton(button, "\u8f49\u8a3a\u56de\u8986\u67e5\u8a62", textSize, 1.0f);
                                    if (AppState.defaultHospital == beigang_branchHospital) {
                                        styleButton(button2, "\u793e\u5340\u5408\u4f5c\n\u91ab\u5e2b\u5c08\u5340", textSize, 1.0f);
                                        styleButton(button3, "\u793e\u5340\u91ab\u7642\u7fa4\n\u5bb6\u5ead\u6703\u54e1\u5340", textSize, 1.0f);
                                    }
                                    else {
                                        styleButton(button2, "", 0.0f, 0.0f);
                                        styleButton(button3, "", 0.0f, 0.0f);
                                    }
                                }
                            }
                            else {
                                this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                                styleButton(button, "\u5065\u6aa2\u5831\u544a", textSize, 1.0f);
                                styleButton(button2, "\u5065\u5eb7\u6aa2\u67e5\u9810\u7d04", textSize, 1.0f);
                                styleButton(button3, "", 0.0f, 0.0f);
                            }
                            break updateLabels;
                        }
                        // With hospitalIndex 1 and submenuIndex 2, the two general defaults get
                        // three labels and break out. Every other default leaves this branch and
                        // reaches the shared blanking steps below.
                        if (submenuIndex3 != 2) {
                            break updateLabels;
                        }
                        final HospitalType hospital = AppState.defaultHospital;
                        if (hospital == china_generalHospital || hospital == children_generalHospital) {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u4f4f\u9662\u670d\u52d9", textSize, 1.0f);
                            styleButton(button2, "\u51fa\u9662\u7167\u8b77", textSize, 1.0f);
                            styleButton(button3, "\u9577\u671f\u7167\u9867\n\u5b89\u990a\u6a5f\u69cb", textSize, 1.0f);
                            break updateLabels;
                        }
                    }
                }
                else {
                    // This else branch is reached when the toggle id is neither
                    // expandable_toggle_button2 nor expandable_toggle_button.
                    if (this.toggleView.getId() != R.id.expandable_toggle_button3) {
                        // A toggle id other than the three expandable_toggle_button ids leaves
                        // both the labels and ApiResponse.type unchanged.
                        break updateLabels;
                    }
                    ApiResponse.type = 3;
                    final int hospitalIndex2 = serviceMenuAdapter.hospitalIndex;
                    // Under expandable_toggle_button3 with hospitalIndex 0, submenuIndex 2 shows
                    // one of two label sets. The Fengyuan_HealthCare default gets three visible
                    // slots, and every other default hides the first slot.
                    if (hospitalIndex2 == 0) {
                        final int submenuIndex4 = this.submenuIndex;
                        if (submenuIndex4 == 0) {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u5176\u4ed6\u9032\u5ea6\n\u67e5\u8a62", textSize, 1.0f);
                            styleButton(button2, "\u4f9d\u8a3a\u9593\u67e5\n\u770b\u8a3a\u9032\u5ea6", textSize, 1.0f);
                            styleButton(button3, "\u4f9d\u75c5\u4eba\u67e5\n\u770b\u8a3a\u9032\u5ea6", textSize, 1.0f);
                        }
                        else if (submenuIndex4 == 1) {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u4e2d\u4e9e\u5065\u5eb7\u7db2", textSize, 1.0f);
                            styleButton(button2, "\u885b\u6559\u55ae\u5f35", textSize, 1.0f);
                            styleButton(button3, "\u5f71\u97f3\u885b\u6559\u641c\u5c0b", textSize, 1.0f);
                        }
                        else {
                            if (submenuIndex4 != 2) {
                                break updateLabels;
                            }
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            if (AppState.defaultHospital != fengyuan_HealthCare) {
                                styleButton(button, "", 0.0f, 0.0f);
                                styleButton(button2, "\u514d\u8cbb\u4fdd\u5065", textSize, 1.0f);
                                styleButton(button3, "\u4fdd\u5065\u8b1b\u5ea7", textSize, 1.0f);
                                break updateLabels;
                            }
                            styleButton(button, "\u8840\u58d3", textSize, 1.0f);
                            styleButton(button2, "\u8840\u7cd6", textSize, 1.0f);
                            styleButton(button3, "BMI", textSize, 1.0f);
                        }
                        break updateLabels;
                    }
                    // With hospitalIndex 1, submenuIndex 0 to 2 each show three labels whatever
                    // the default hospital. Any other submenuIndex leaves the labels unchanged.
                    if (hospitalIndex2 == 1) {
                        final int submenuIndex5 = this.submenuIndex;
                        if (submenuIndex5 == 0) {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u6211\u7684\u7528\u85e5", textSize, 1.0f);
                            styleButton(button2, "\u5c31\u8a3a\u524d\u8a18\u9304", textSize, 1.0f);
                            styleButton(button3, "\u6211\u7684\u6aa2\u9a57", textSize, 1.0f);
                        }
                        else if (submenuIndex5 == 1) {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u5718\u968a\u7167\u8b77\n\u56de\u994b\u7559\u8a00", textSize, 1.0f);
                            styleButton(button2, "\u5c31\u91ab\u884c\u4e8b\u66c6", textSize, 1.0f);
                            styleButton(button3, "\u6211\u7684\u885b\u6559", textSize, 1.0f);
                        }
                        else if (submenuIndex5 == 2) {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u8840\u58d3", textSize, 1.0f);
                            styleButton(button2, "\u8840\u7cd6", textSize, 1.0f);
                            styleButton(button3, "BMI", textSize, 1.0f);
                        }
                        break updateLabels;
                    }
                    final int submenuIndex6 = this.submenuIndex;
                    // This reduces to falling through only for hospitalIndex 2 with submenuIndex
                    // 1. That combination reaches the blanking steps below, and every other
                    // combination breaks out.
                    if (hospitalIndex2 != 2 || submenuIndex6 == 0 || submenuIndex6 != 1) {
                        break updateLabels;
                    }
                }
                // This blanking is shared by three cases that reach it. They are:
                // expandable_toggle_button with hospitalIndex 2 and submenuIndex 2;
                // expandable_toggle_button with hospitalIndex 1, submenuIndex 2 and a non-general
                // default; and expandable_toggle_button3 with hospitalIndex 2 and submenuIndex 1.
                // In each case the white background is set and all three slots are hidden.
                this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                styleButton(button, "", 0.0f, 0.0f);
                styleButton(button2, "", 0.0f, 0.0f);
                styleButton(button3, "", 0.0f, 0.0f);
            }
            else {
                // This branch runs for expandable_toggle_button2. Every hospitalIndex value other
                // than 0, 1 or 2 leaves the labels unchanged.
                ApiResponse.type = 1;
                final int hospitalIndex3 = serviceMenuAdapter.hospitalIndex;
                if (hospitalIndex3 == 0) {
                    final int submenuIndex7 = this.submenuIndex;
                    if (submenuIndex7 == 0) {
                        this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                        styleButton(button, "\u4f9d\u79d1\u5225\u639b\u865f", textSize, 1.0f);
                        styleButton(button2, "\u4f9d\u91ab\u5e2b\u639b\u865f", textSize, 1.0f);
                        styleButton(button3, "\u4f9d\u6b77\u53f2\u8a18\u9304\u639b\u865f", textSize, 1.0f);
                    }
                    else if (submenuIndex7 == 1) {
                        this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                        styleButton(button, "\u5065\u5eb7\u65b0\u77e5", textSize, 1.0f);
                        // Only the middle label depends on whether the default is
                        // Fenguan_HealthCare; the other two slots stay the same.
                        styleButton(button2, AppState.defaultHospital == fengyuan_HealthCare ? "\u6d3b\u52d5\u65b0\u8a0a" : "\u91ab\u9662\u65b0\u8a0a", textSize, 1.0f);
                        styleButton(button3, "\u91ab\u5e2b\u4ecb\u7d39", textSize, 1.0f);
                    }
                    else if (submenuIndex7 == 2) {
                        this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                        String text;
                        if (AppState.defaultHospital == fengyuan_HealthCare) {
                            text = "\u5982\u4f55\u524d\u5f80";
                        }
                        else {
                            text = "\u9662\u5167\u4ea4\u901a";
                        }
                        styleButton(button, text, textSize, 1.0f);
                        styleButton(button2, "\u9662\u5916\u4ea4\u901a", textSize, 1.0f);
                        styleButton(button3, "\u8def\u5f91\u898f\u5283", textSize, 1.0f);
                    }
                }
                else if (hospitalIndex3 != 1) {
                    // For hospitalIndex 2, submenuIndex 2 blanks all three slots on a white
                    // background. Under the general defaults, that same submenu is routed to the
                    // join flow further down.
                    if (hospitalIndex3 == 2) {
                        final int submenuIndex8 = this.submenuIndex;
                        if (submenuIndex8 == 0) {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u5bb6\u4eba\u7528\u85e5", textSize, 1.0f);
                            styleButton(button2, "\u5bb6\u4eba\u885b\u6559", textSize, 1.0f);
                            styleButton(button3, "", 0.0f, 0.0f);
                        }
                        else if (submenuIndex8 == 1) {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u80f8\u8154\u79d1\u500b\u6848", textSize, 1.0f);
                            styleButton(button2, "", 0.0f, 0.0f);
                            styleButton(button3, "", 0.0f, 0.0f);
                        }
                        else if (submenuIndex8 == 2) {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "", 0.0f, 0.0f);
                            styleButton(button2, "", 0.0f, 0.0f);
                            styleButton(button3, "", 0.0f, 0.0f);
                        }
                    }
                }
                else {
                    final int submenuIndex9 = this.submenuIndex;
                    if (submenuIndex9 == 0) {
                        final HospitalType hospital = AppState.defaultHospital;
                        if (hospital != china_generalHospital && hospital != children_generalHospital) {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u6211\u7684\u7528\u85e5", textSize, 1.0f);
                            styleButton(button2, "\u5c31\u8a3a\u524d\u8a18\u9304", textSize, 1.0f);
                            styleButton(button3, "\u6211\u7684\u6aa2\u9a57", textSize, 1.0f);
                        }
                        else {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u9ebb\u9189\u524d\u8a55\u4f30", textSize, 1.0f);
                            styleButton(button2, "\u9ebb\u9189\u885b\u6559", textSize, 1.0f);
                            styleButton(button3, "", 0.0f, 0.0f);
                        }
                    }
                    else if (submenuIndex9 != 1) {
                        // For submenuIndex 2, both default groups fill all three slots. Only the
                        // first two labels and the third text differ, and the third is applied
                        // once after the if/else through text2.
                        if (submenuIndex9 == 2) {
                            final HospitalType hospital = AppState.defaultHospital;
                            String text2;
                            if (hospital != china_generalHospital && hospital != children_generalHospital) {
                                this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                                styleButton(button, "\u8840\u58d3", textSize, 1.0f);
                                styleButton(button2, "\u8840\u7cd6", textSize, 1.0f);
                                text2 = "BMI";
                            }
                            else {
                                this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                                styleButton(button, "\u9280\u9aee\u6574\u5408\n\u7167\u8b77\u5718\u968a", textSize, 1.0f);
                                styleButton(button2, "\u9280\u9aee\u7167\u8b77\u885b\u6559", textSize, 1.0f);
                                text2 = "\u5065\u5eb7\u8a55\u4f30\u5831\u544a";
                            }
                            styleButton(button3, text2, textSize, 1.0f);
                        }
                    }
                    else {
                        // For submenuIndex 1, the two general defaults get three labels and the
                        // others get two. The third slot is then hidden.
                        final HospitalType hospital = AppState.defaultHospital;
                        if (hospital == china_generalHospital || hospital == children_generalHospital) {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u8f49\u8a3a\u56de\u8986\u67e5\u8a62", textSize, 1.0f);
                            styleButton(button2, "\u793e\u5340\u5408\u4f5c\n\u91ab\u5e2b\u5c08\u5340", textSize, 1.0f);
                            styleButton(button3, "\u793e\u5340\u91ab\u7642\u7fa4\n\u5bb6\u5ead\u6703\u54e1\u5340", textSize, 1.0f);
                        }
                        else {
                            this.submenuView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.white_submenu_bg));
                            styleButton(button, "\u5c31\u91ab\u884c\u4e8b\u66c6", textSize, 1.0f);
                            styleButton(button2, "\u6211\u7684\u885b\u6559", textSize, 1.0f);
                            styleButton(button3, "", 0.0f, 0.0f);
                        }
                    }
                }
            }
        }
        // The labels above are applied even when this check returns early. A click during a
        // running slide still relabels the submenu, but its expansion state is not changed here.
        final Animation animation = this.submenuView.getAnimation();
        if (animation != null && animation.hasStarted() && !animation.hasEnded()) {
            // The running animation's listener is replaced with one holding the clicked view. Any
            // further handling of this click is left to that listener.
            animation.setAnimationListener(new AnimationEndClickListener(view));
            return;
        }
        // For example, a Beigang_branchHospital default with toggle expandable_toggle_button,
        // hospitalIndex 1 and submenuIndex 2 makes the second clause false. The whole condition is
        // then false, and control jumps to the join flow at the end.
        final HospitalType hospital = AppState.defaultHospital;
        // Every case matched here leads to the membership join flow instead of toggling the submenu
        if ((hospital != china_generalHospital && hospital != children_generalHospital || this.toggleView.getId() != R.id.expandable_toggle_button2 || serviceMenuAdapter.hospitalIndex != 2 || this.submenuIndex != 2)
                && (AppState.defaultHospital != beigang_branchHospital || this.toggleView.getId() != R.id.expandable_toggle_button || serviceMenuAdapter.hospitalIndex != 1 || this.submenuIndex != 2)
                && (AppState.defaultHospital != annan_branchHospital || this.toggleView.getId() != R.id.expandable_toggle_button || serviceMenuAdapter.hospitalIndex != 1 || this.submenuIndex != 2)
                && (AppState.defaultHospital != hsingchu_branchHospital || this.toggleView.getId() != R.id.expandable_toggle_button || serviceMenuAdapter.hospitalIndex != 1 || this.submenuIndex != 2)
                && (AppState.defaultHospital != asiaUniversity_Hospital || this.toggleView.getId() != R.id.expandable_toggle_button || serviceMenuAdapter.hospitalIndex != 1 || this.submenuIndex != 2)) {
            // The toggle stage is entered unless the default is none of the six listed hospitals
            // and the toggle is expandable_toggle_button with hospitalIndex 1 and submenuIndex 1.
            // For example, a Fengyuan_HealthCare default in that position skips to the join flow.
            final HospitalType hospital2 = AppState.defaultHospital;
            if (hospital2 == china_generalHospital || hospital2 == children_generalHospital || hospital2 == beigang_branchHospital || hospital2 == annan_branchHospital || hospital2 == hsingchu_branchHospital || hospital2 == asiaUniversity_Hospital
                    || this.toggleView.getId() != R.id.expandable_toggle_button || serviceMenuAdapter.hospitalIndex != 1 || this.submenuIndex != 1) {
                // This fixed case checks the clicked view's id rather than toggleView's. It marks
                // the submenu collapsed and slides it with 1, and resets both the clicked button
                // and the previously expanded toggle to black text. Only then does it pass the
                // clicked button to MapHelper.navigateFromButton. The adapter's openedPosition,
                // expandedButton and pendingPosition are left as they were.
                if (AppState.defaultHospital == fengyuan_HealthCare && button4.getId() == R.id.expandable_toggle_button && serviceMenuAdapter.hospitalIndex == 0 && this.submenuIndex == 2) {
                    serviceMenuAdapter.expandedStates.set(this.submenuIndex, false);
                    ServiceMenuAdapter.startSlideAnimation(serviceMenuAdapter, this.submenuView, 1);
                    Toast.makeText(App.context, "\u670d\u52d9\u9805\u76ee", 0).show();
                    final TextView textView = button4;
                    textView.setTextColor(-16777216);
                    if (serviceMenuAdapter.expandedButton != null) {
                        // The previous toggle's background is looked up by the current
                        // hospitalIndex together with the openedPosition and pendingPosition
                        // stored when it was expanded. Both indexes must therefore still be valid
                        // here.
                        serviceMenuAdapter.expandedButton.setBackgroundDrawable(App.context.getResources().getDrawable(serviceMenuAdapter.buttonIds[serviceMenuAdapter.hospitalIndex][serviceMenuAdapter.openedPosition][serviceMenuAdapter.pendingPosition]));
                        serviceMenuAdapter.expandedButton.setTextColor(-16777216);
                    }
                    MapHelper.navigateFromButton(textView);
                    return;
                }
                // Any animation left on submenuView is detached. The check above has already ruled
                // out one still in progress.
                this.submenuView.setAnimation(null);
                boolean isVisible;
                // Zero is View.VISIBLE, so isVisible means the submenu is currently shown. The
                // next step records the opposite as the new expanded state.
                if (this.submenuView.getVisibility() == 0) {
                    isVisible = true;
                }
                else {
                    isVisible = false;
                }
                serviceMenuAdapter.expandedStates.set(this.submenuIndex, !isVisible);
                if (!isVisible) {
                    // When opening, a different submenu that is still recorded as open
                    // (openedPosition not -1) is slid closed with 1. Its toggle gets its stored
                    // background and black text back, and its expandedStates entry is cleared. A
                    // null expandedView skips the slide, but the flag is still cleared.
                    if (serviceMenuAdapter.openedPosition != -1 && serviceMenuAdapter.openedPosition != this.submenuIndex) {
                        if (serviceMenuAdapter.expandedView != null) {
                            ServiceMenuAdapter.startSlideAnimation(serviceMenuAdapter, serviceMenuAdapter.expandedView, 1);
                            if (serviceMenuAdapter.expandedButton != null) {
                                serviceMenuAdapter.expandedButton.setBackgroundDrawable(App.context.getResources().getDrawable(serviceMenuAdapter.buttonIds[serviceMenuAdapter.hospitalIndex][serviceMenuAdapter.openedPosition][serviceMenuAdapter.pendingPosition]));
                                serviceMenuAdapter.expandedButton.setTextColor(-16777216);
                            }
                        }
                        serviceMenuAdapter.expandedStates.set(serviceMenuAdapter.openedPosition, false);
                    }
                    serviceMenuAdapter.expandedView = this.submenuView;
                    serviceMenuAdapter.openedPosition = this.submenuIndex;
                }
                else {
                    // expandedPosition holds the id of the currently highlighted toggle, or -1 for
                    // none. A click on that same toggle, or with nothing highlighted, is a plain
                    // close.
                    if (serviceMenuAdapter.expandedPosition == this.toggleView.getId() || serviceMenuAdapter.expandedPosition == -1) {
                        if (serviceMenuAdapter.expandedButton != null) {
                            serviceMenuAdapter.expandedButton.setBackgroundDrawable(App.context.getResources().getDrawable(serviceMenuAdapter.buttonIds[serviceMenuAdapter.hospitalIndex][serviceMenuAdapter.openedPosition][serviceMenuAdapter.pendingPosition]));
                            serviceMenuAdapter.expandedButton.setTextColor(-16777216);
                        }
                        serviceMenuAdapter.expandedPosition = -1;
                        serviceMenuAdapter.expandedButton = null;
                        // openedPosition and pendingPosition are reset to -1 only when this
                        // submenu was the recorded open one. This keeps another submenu's record
                        // intact.
                        if (serviceMenuAdapter.openedPosition == this.submenuIndex) {
                            serviceMenuAdapter.openedPosition = -1;
                            serviceMenuAdapter.pendingPosition = -1;
                        }
                        // The close path slides with 1 and returns. It skips the highlight steps
                        // below, so the toggle keeps the background just restored.
                        ServiceMenuAdapter.startSlideAnimation(serviceMenuAdapter, this.submenuView, 1);
                        return;
                    }
                    // The submenu is visible but another toggle is highlighted. That toggle's
                    // stored look is restored, and control falls through to make this toggle the
                    // highlighted one.
                    if (serviceMenuAdapter.expandedButton != null) {
                        serviceMenuAdapter.expandedButton.setBackgroundDrawable(App.context.getResources().getDrawable(serviceMenuAdapter.buttonIds[serviceMenuAdapter.hospitalIndex][serviceMenuAdapter.openedPosition][serviceMenuAdapter.pendingPosition]));
                        serviceMenuAdapter.expandedButton.setTextColor(-16777216);
                    }
                }
                // ApiResponse.type was set in the label block, so that block must run first. Less one
                // (1..3 to 0..2) it is the third index of buttonIds, which every later restore of
                // expandedButton reads. Whenever expandedButton is non-null, openedPosition and
                // pendingPosition must both be valid indexes, or those lookups go out of bounds.
                serviceMenuAdapter.pendingPosition = ApiResponse.type - 1;
                // From here on, this toggle is the one restored by later clicks. For example,
                // expandable_toggle_button gives type 2 and pendingPosition 1, so a later restore
                // reads buttonIds[hospitalIndex][openedPosition][1].
                serviceMenuAdapter.expandedPosition = this.toggleView.getId();
                serviceMenuAdapter.expandedButton = (Button)this.toggleView;
                // The highlight is a fixed drawable. The unhighlighted look is only recovered
                // through the buttonIds lookup, which is why the indexes above are stored.
                this.toggleView.setBackgroundDrawable(App.context.getResources().getDrawable(R.drawable.HospitalTitleBlue));
                // This is the only toggle path that calls startSlideAnimation with 0. Every
                // closing call in this method passes 1.
                ServiceMenuAdapter.startSlideAnimation(serviceMenuAdapter, this.submenuView, 0);
                return;
            }
        }
        // The join flow branches on ErrorLogger.count. A value of exactly 2 only shows a short
        // toast (duration 0), and any other value opens the adapter's join dialog for the clicked
        // view.
        if (ErrorLogger.count == 2) {
            Toast.makeText(App.context, "\u60a8\u5df2\u767b\u5165\u6703\u54e1\uff0c\u8acb\u5148\u767b\u51fa\u518d\u52a0\u5165\u6703\u54e1\uff0c\u8b1d\u8b1d\uff01", 0).show();
        }
        else {
            ServiceMenuAdapter.showJoinDialog(serviceMenuAdapter, view);
        }
    }
}
