/*
 * Routes a tap on buttonA, buttonB or buttonC inside a row of an expandable option list to an app
 * feature. The branch is chosen by the listener's fixed position (0, 1, or any other value), then
 * by the mode in ApiResponse.type (1, 2 or 3), then by the row (0 to 2) and the tapped view id,
 * and sometimes by AppState.defaultHospital. Most branches show a short toast with the feature
 * label and then call MapHelper.navigateMultiOption with the mode, row, button id and a trailing
 * number. Some branches instead start an activity directly or open a phone dialog. Many features
 * are gated: when ErrorLogger.count equals 1 the login-required toast replaces navigation, and one
 * area also checks a stored preference. All of these static fields are read when the tap happens,
 * so the outcome follows their values at that moment, and any combination that is not matched
 * returns without feedback.
 */
package app.norsavia.org.tw;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import api.ApiResponse;
import app.norsavia.org.tw.slideExpandableListView.OnChildButtonClickListener;
import core.ErrorLogger;
import helper.MapHelper;
import app.phone.PhoneDialog;
import app.service.AppState;

/**
 * Listener bound to one list group. The position fixed at construction picks which of three branch
 * tables handles every click. Permission checks and callPermitted receive the activity object
 * itself, while navigation, intents and the dialog use its activity field.
 */
final class OptionClickListener implements OnChildButtonClickListener {
    /**
     * Group index: 0 and 1 each have their own table, and every other value falls into the default
     * table.
     */
    public final int position;
    final NewMultiOptionActivity activity;

    /**
     * Both values are stored as given with no checks. A null activity only fails once a click
     * reaches a branch that dereferences it.
     */
    public OptionClickListener(NewMultiOptionActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void onChildButtonClick(View view, int row) {
        // The two hospital constants that decide mainHospital in the groups below. loginRequired
        // is the shared toast text shown when a gated feature is blocked.
        HospitalType chinaHospital = HospitalType.China_generalHospital;
        HospitalType childrenHospital = HospitalType.Children_generalHospital;
        String loginRequired = "請先登入成為會員，謝謝！";
        switch (this.position) {
            case 0: {
                // The navigate calls in this branch pass ApiResponse.type itself, which equals
                // mode while it is read here.
                int mode = ApiResponse.type;
                // In mode 1 this hospital changes only toast wording. In mode 3 row 2 it switches
                // to gated items that pass a trailing 2 instead of 1.
                HospitalType fengyuan = HospitalType.Fengyuan_HealthCare;
                if (mode == 1) {
                    if (row == 0) {
                        if (view.getId() == R.id.buttonA) {
                            // Duration 0 is Toast.LENGTH_SHORT, and every toast in this class uses
                            // it.
                            Toast.makeText(App.context, "依科別掛號", 0).show();
                            // In this group the trailing argument is 1 for every navigation except
                            // the fengyuan items of mode 3 row 2, which pass 2.
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 1);
                        } else if (view.getId() == R.id.buttonB) {
                            Toast.makeText(App.context, "依醫師掛號", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 1);
                        } else if (view.getId() == R.id.buttonC) {
                            Toast.makeText(App.context, "依歷史記錄掛號", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 1);
                        }
                    } else if (row == 1) {
                        if (view.getId() == R.id.buttonA) {
                            Toast.makeText(App.context, "健康新知", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 1);
                        } else if (view.getId() == R.id.buttonB) {
                            // Only the toast label depends on the hospital here; the navigation
                            // call is the same in both cases.
                            if (AppState.defaultHospital == fengyuan) {
                                Toast.makeText(App.context, "活動新訊", 0).show();
                            } else {
                                Toast.makeText(App.context, "醫院新訊", 0).show();
                            }
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 1);
                        } else if (view.getId() == R.id.buttonC) {
                            Toast.makeText(App.context, "醫師介紹", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 1);
                        }
                    } else if (row == 2) {
                        if (view.getId() == R.id.buttonA) {
                            // As in row 1, the hospital changes only the label and not where
                            // buttonA leads.
                            if (AppState.defaultHospital == fengyuan) {
                                Toast.makeText(App.context, "如何前往", 0).show();
                            } else {
                                Toast.makeText(App.context, "院內交通", 0).show();
                            }
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 1);
                        } else if (view.getId() == R.id.buttonB) {
                            Toast.makeText(App.context, "院外交通", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 1);
                        } else if (view.getId() == R.id.buttonC) {
                            // The toast shows before the permission check, so it appears even when
                            // the click then stops to ask for permission.
                            Toast.makeText(App.context, "路徑規劃", 0).show();
                            // Route planning needs the location permission first
                            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                                // Runs on API 23 or later when fine location is not granted (0 is
                                // PackageManager.PERMISSION_GRANTED). It requests coarse and fine
                                // location together under request code 200 and ends this click
                                // without navigating.
                                ActivityCompat.requestPermissions(this.activity,
                                        new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                                                "android.permission.ACCESS_FINE_LOCATION"}, 200);
                                return;
                            }
                            // Reached below API 23, or when fine location is already granted.
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 1);
                        }
                    }
                    // Mode 1 ends here, and rows outside 0 to 2 or unrecognised ids do nothing.
                    return;
                }

                if (mode == 2) {
                    if (row == 0) {
                        // mainHospital is true only for chinaHospital or childrenHospital. Groups
                        // 0 and 1 repeat the same test in modes 1 and 2.
                        HospitalType hospital = AppState.defaultHospital;
                        boolean mainHospital = hospital == chinaHospital || hospital == childrenHospital;
                        // The same label sits on buttonA for main hospitals and on buttonB for all
                        // others. For a main hospital, buttonB opens the extension search activity
                        // instead.
                        if (view.getId() == R.id.buttonA && mainHospital) {
                            Toast.makeText(App.context, "預約掛號查詢", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 1);
                            return;
                        }
                        if (view.getId() == R.id.buttonB && !mainHospital) {
                            Toast.makeText(App.context, "預約掛號查詢", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 1);
                            return;
                        }
                        if (view.getId() == R.id.buttonB && mainHospital) {
                            Toast.makeText(App.context, "院內分機查詢", 0).show();
                            // Starts SearchServicePhoneActivity directly rather than going through
                            // MapHelper.
                            Intent intent = new Intent(this.activity.activity, SearchServicePhoneActivity.class);
                            this.activity.activity.startActivity(intent);
                            return;
                        }
                        if (view.getId() == R.id.buttonC) {
                            // buttonC only acts for a main hospital on API 23 or later; below that
                            // the tap does nothing and shows no toast.
                            if (!mainHospital || Build.VERSION.SDK_INT < 23) {
                                return;
                            }
                            // The phone dialog opens only when callPermitted returns true for this
                            // activity. On false the click ends with no toast.
                            if (!AppState.callPermitted(this.activity)) {
                                return;
                            }
                            // The dialog is built on the inner activity and titled from the
                            // telephoneCallTitle string resource.
                            Dialog dialog = new PhoneDialog(this.activity.activity);
                            dialog.setTitle(R.string.telephoneCallTitle);
                            dialog.show();
                        }
                        return;
                    }

                    if (row == 1) {
                        if (view.getId() == R.id.buttonA) {
                            Toast.makeText(App.context, "西藥服務", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 1);
                            return;
                        }
                        // In row 1, any id other than buttonA or buttonB ends the click with no
                        // action.
                        if (view.getId() != R.id.buttonB) {
                            view.getId();
                            return;
                        }
                        Toast.makeText(App.context, "中藥服務", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 1);
                        return;
                    }

                    // Rows other than 0 to 2 are ignored in mode 2.
                    if (row != 2) {
                        return;
                    }
                    // In row 2, buttonA and buttonC start activities directly, while buttonB goes
                    // through MapHelper.
                    if (view.getId() == R.id.buttonA) {
                        Toast.makeText(App.context, "服務理念", 0).show();
                        Intent intent = new Intent(this.activity.activity, HospitalIntroductionActivity.class);
                        this.activity.activity.startActivity(intent);
                    } else if (view.getId() == R.id.buttonB) {
                        Toast.makeText(App.context, "各科介紹", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 1);
                    } else if (view.getId() == R.id.buttonC) {
                        Toast.makeText(App.context, "就醫須知", 0).show();
                        Intent intent = new Intent(this.activity.activity, NoticeVisitRegSystemActivity.class);
                        this.activity.activity.startActivity(intent);
                    }
                    return;
                }

                // Modes other than 1, 2 and 3 leave group 0 with no action.
                if (mode != 3) {
                    return;
                }
                // In mode 3, rows 0 and 1 navigate without any login check and pass a trailing 1.
                if (row == 0) {
                    if (view.getId() == R.id.buttonA) {
                        Toast.makeText(App.context, "其他進度查詢", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 1);
                    } else if (view.getId() == R.id.buttonB) {
                        Toast.makeText(App.context, "依診間查看診進度", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 1);
                    } else if (view.getId() == R.id.buttonC) {
                        Toast.makeText(App.context, "依病人查看診進度", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 1);
                    }
                } else if (row == 1) {
                    if (view.getId() == R.id.buttonA) {
                        Toast.makeText(App.context, "樂活資訊站", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 1);
                    } else if (view.getId() == R.id.buttonB) {
                        Toast.makeText(App.context, "衛教單張", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 1);
                    } else if (view.getId() == R.id.buttonC) {
                        Toast.makeText(App.context, "影音衛教搜尋", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 1);
                    }
                } else if (row == 2) {
                    // For fengyuan, row 2 offers gated items that pass a trailing 2. For every
                    // other hospital it offers ungated items that pass 1, and buttonA has no
                    // action.
                    if (AppState.defaultHospital == fengyuan) {
                        if (view.getId() == R.id.buttonA) {
                            // When ErrorLogger.count is exactly 1, the login toast shows and
                            // navigation is skipped. Any other value, such as 0 or 2, goes ahead.
                            if (ErrorLogger.count == 1) {
                                Toast.makeText(App.context, loginRequired, 0).show();
                                return;
                            }
                            Toast.makeText(App.context, "血壓", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                        } else if (view.getId() == R.id.buttonB) {
                            if (ErrorLogger.count == 1) {
                                Toast.makeText(App.context, loginRequired, 0).show();
                                return;
                            }
                            Toast.makeText(App.context, "血糖", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                        } else if (view.getId() == R.id.buttonC) {
                            if (ErrorLogger.count == 1) {
                                Toast.makeText(App.context, loginRequired, 0).show();
                                return;
                            }
                            Toast.makeText(App.context, "BMI", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 2);
                        }
                    } else {
                        if (view.getId() == R.id.buttonA) {
                            return;
                        }
                        if (view.getId() == R.id.buttonB) {
                            // Unlike the fengyuan items, these two navigate with no
                            // ErrorLogger.count check.
                            Toast.makeText(App.context, "免費保健", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 1);
                        } else if (view.getId() == R.id.buttonC) {
                            Toast.makeText(App.context, "保健講座", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 1);
                        }
                    }
                }
                return;
            }
            case 1: {
                // Group 1 tests mode 3 first, then 2, then 1. Its trailing argument is 2 except
                // for the non-main family items in mode 2, which pass 3.
                int mode = ApiResponse.type;
                // Each mode 3 button is gated, and a successful path returns early. A blocked
                // button therefore falls out of its if and reaches the shared login toast at the
                // end. Example: row 1, buttonB, count 1 skips the inner block and shows
                // loginRequired.
                if (mode == 3) {
                    if (row == 0) {
                        if (view.getId() == R.id.buttonA) {
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "我的用藥", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                                return;
                            }
                        } else if (view.getId() == R.id.buttonB) {
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "就診前記錄", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                                return;
                            }
                        } else {
                            // Unknown ids return before the shared login toast, so only the three
                            // buttons can trigger it.
                            if (view.getId() != R.id.buttonC) {
                                return;
                            }
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "我的檢驗", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 2);
                                return;
                            }
                        }
                    } else if (row == 1) {
                        if (view.getId() == R.id.buttonA) {
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "團隊照護回饋留言", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                                return;
                            }
                        } else if (view.getId() == R.id.buttonB) {
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "就醫行事曆", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                                return;
                            }
                        } else {
                            if (view.getId() != R.id.buttonC) {
                                return;
                            }
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "我的衛教", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 2);
                                return;
                            }
                        }
                    } else {
                        // Rows outside 0 to 2 return here, so they never show the login toast.
                        if (row != 2) {
                            return;
                        }
                        if (view.getId() == R.id.buttonA) {
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "血壓", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                                return;
                            }
                        } else if (view.getId() == R.id.buttonB) {
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "血糖", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                                return;
                            }
                        } else {
                            if (view.getId() != R.id.buttonC) {
                                return;
                            }
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "BMI", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 2);
                                return;
                            }
                        }
                    }
                    // Shared fallthrough for every blocked mode 3 button.
                    Toast.makeText(App.context, loginRequired, 0).show();
                    return;
                }

                if (mode == 2) {
                    // Mode 2 computes mainHospital once and uses it in all three rows.
                    HospitalType hospital = AppState.defaultHospital;
                    boolean mainHospital = hospital == chinaHospital || hospital == childrenHospital;
                    if (row == 0) {
                        // For non-main hospitals, row 0 has two gated family items passing a
                        // trailing 3. Blocked taps end at the login toast below.
                        if (!mainHospital) {
                            if (view.getId() == R.id.buttonA) {
                                if (ErrorLogger.count != 1) {
                                    Toast.makeText(App.context, "家人用藥", 0).show();
                                    MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 3);
                                    return;
                                }
                            } else {
                                if (view.getId() != R.id.buttonB) {
                                    view.getId();
                                    return;
                                }
                                if (ErrorLogger.count != 1) {
                                    Toast.makeText(App.context, "家人衛教", 0).show();
                                    MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 3);
                                    return;
                                }
                            }
                            Toast.makeText(App.context, loginRequired, 0).show();
                            return;
                        }
                        // For main hospitals, row 0 has two ungated items passing 2.
                        if (view.getId() == R.id.buttonA) {
                            Toast.makeText(App.context, "血液透析", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                            return;
                        }
                        if (view.getId() != R.id.buttonB) {
                            view.getId();
                            return;
                        }
                        Toast.makeText(App.context, "腹膜透析", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                        return;
                    }

                    if (row == 1) {
                        if (!mainHospital) {
                            // For non-main hospitals, row 1 acts only for beigang and three other
                            // branch constants. Any other hospital returns without feedback.
                            HospitalType beigang = HospitalType.Beigang_branchHospital;
                            if (hospital != beigang && hospital != HospitalType.Annan_branchHospital
                                    && hospital != HospitalType.AsiaUniversity_Hospital
                                    && hospital != HospitalType.Hsingchu_branchHospital) {
                                return;
                            }
                            // buttonA is open to all four of those hospitals and has no login
                            // check.
                            if (view.getId() == R.id.buttonA) {
                                Toast.makeText(App.context, "轉診回覆查詢", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                                return;
                            }
                            if (view.getId() == R.id.buttonB) {
                                // buttonB and buttonC act only when the default hospital is
                                // beigang.
                                if (AppState.defaultHospital != beigang) {
                                    return;
                                }
                                Toast.makeText(App.context, "社區合作醫師專區", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                                return;
                            }
                            if (view.getId() != R.id.buttonC || AppState.defaultHospital != beigang) {
                                return;
                            }
                            // buttonC checks login first and the family-membership preference
                            // second, so a blocked login never reaches the preference.
                            if (ErrorLogger.count == 1) {
                                Toast.makeText(App.context, loginRequired, 0).show();
                                return;
                            }
                            // Only registered community family members may open this area
                            if (AppState.prefs.getString("FamilyMember", "").trim().equals("1")) {
                                Toast.makeText(App.context, "社區醫療群家庭會員區", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 2);
                                return;
                            }
                            // Reached when the trimmed FamilyMember value is anything but "1",
                            // including when the key is absent and the empty default is returned.
                            // For example, " 1 " passes and "01" does not.
                            Toast.makeText(App.context, "此功能僅開放社區家庭會員，謝謝！", 0).show();
                            return;
                        }
                        // For main hospitals in row 1, buttonA is gated while buttonB navigates
                        // without a login check.
                        if (view.getId() == R.id.buttonA) {
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "健檢報告", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                                return;
                            }
                            Toast.makeText(App.context, loginRequired, 0).show();
                            return;
                        }
                        if (view.getId() != R.id.buttonB) {
                            view.getId();
                            return;
                        }
                        Toast.makeText(App.context, "健康檢查預約", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                        return;
                    }

                    // Row 2 in mode 2 exists only for main hospitals; non-main hospitals and other
                    // rows do nothing.
                    if (row != 2 || !mainHospital) {
                        return;
                    }
                    // buttonA and buttonB each show their own login toast when blocked, while
                    // buttonC is ungated.
                    if (view.getId() == R.id.buttonA) {
                        if (ErrorLogger.count != 1) {
                            Toast.makeText(App.context, "住院服務", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                            return;
                        }
                        Toast.makeText(App.context, loginRequired, 0).show();
                        return;
                    }
                    if (view.getId() == R.id.buttonB) {
                        if (ErrorLogger.count != 1) {
                            Toast.makeText(App.context, "出院照護", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                            return;
                        }
                        Toast.makeText(App.context, loginRequired, 0).show();
                        return;
                    }
                    if (view.getId() != R.id.buttonC) {
                        return;
                    }
                    Toast.makeText(App.context, "長期照顧安養機構", 0).show();
                    MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 2);
                    return;
                }

                // Group 1 takes no action in modes outside 1 to 3.
                if (mode != 1) {
                    return;
                }
                HospitalType hospital = AppState.defaultHospital;
                boolean mainHospital = hospital == chinaHospital || hospital == childrenHospital;
                if (row == 0) {
                    // For non-main hospitals, row 0 offers the same three gated items as mode 3
                    // row 0. Blocked taps fall to the login toast below.
                    if (!mainHospital) {
                        if (view.getId() == R.id.buttonA) {
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "我的用藥", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                                return;
                            }
                        } else if (view.getId() == R.id.buttonB) {
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "就診前記錄", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                                return;
                            }
                        } else {
                            if (view.getId() != R.id.buttonC) {
                                return;
                            }
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "我的檢驗", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 2);
                                return;
                            }
                        }
                        Toast.makeText(App.context, loginRequired, 0).show();
                        return;
                    }
                    // For main hospitals, row 0 has ungated buttonA and buttonB, and any other id
                    // returns.
                    if (view.getId() != R.id.buttonA) {
                        if (view.getId() != R.id.buttonB) {
                            view.getId();
                            return;
                        }
                        Toast.makeText(App.context, "麻醉衛教", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                    } else {
                        Toast.makeText(App.context, "麻醉前評估", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                    }
                    return;
                }

                if (row == 1) {
                    // For non-main hospitals, row 1 has two gated items sharing one fallthrough
                    // login toast.
                    if (!mainHospital) {
                        if (view.getId() == R.id.buttonA) {
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "就醫行事曆", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                                return;
                            }
                        } else {
                            if (view.getId() != R.id.buttonB) {
                                view.getId();
                                return;
                            }
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "我的衛教", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                                return;
                            }
                        }
                        Toast.makeText(App.context, loginRequired, 0).show();
                        return;
                    }
                    // For main hospitals these are the same three row 1 items offered to beigang
                    // in mode 2, but with no hospital check.
                    if (view.getId() == R.id.buttonA) {
                        Toast.makeText(App.context, "轉診回覆查詢", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                        return;
                    }
                    if (view.getId() == R.id.buttonB) {
                        Toast.makeText(App.context, "社區合作醫師專區", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                        return;
                    }
                    if (view.getId() != R.id.buttonC) {
                        return;
                    }
                    // Login is checked before the family-membership preference, as in the beigang
                    // branch.
                    if (ErrorLogger.count == 1) {
                        Toast.makeText(App.context, loginRequired, 0).show();
                        return;
                    }
                    // Only registered community family members may open this area
                    if (AppState.prefs.getString("FamilyMember", "").trim().equals("1")) {
                        Toast.makeText(App.context, "社區醫療群家庭會員區", 0).show();
                        MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 2);
                        return;
                    }
                    // Reached for any trimmed FamilyMember value other than "1", including the
                    // empty default when the key is missing.
                    Toast.makeText(App.context, "此功能僅開放社區家庭會員，謝謝！", 0).show();
                    return;
                }

                if (row != 2) {
                    return;
                }
                // For non-main hospitals, row 2 offers the gated measurement items, and blocked
                // taps fall to the login toast below.
                if (!mainHospital) {
                    if (view.getId() == R.id.buttonA) {
                        if (ErrorLogger.count != 1) {
                            Toast.makeText(App.context, "血壓", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                            return;
                        }
                    } else if (view.getId() == R.id.buttonB) {
                        if (ErrorLogger.count != 1) {
                            Toast.makeText(App.context, "血糖", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                            return;
                        }
                    } else {
                        if (view.getId() != R.id.buttonC) {
                            return;
                        }
                        if (ErrorLogger.count != 1) {
                            Toast.makeText(App.context, "BMI", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 2);
                            return;
                        }
                    }
                    Toast.makeText(App.context, loginRequired, 0).show();
                    return;
                }
                // For main hospitals in row 2, buttonA and buttonB are ungated, buttonC is gated,
                // and other ids return.
                if (view.getId() != R.id.buttonA) {
                    if (view.getId() != R.id.buttonB) {
                        if (view.getId() != R.id.buttonC) {
                            return;
                        }
                        if (ErrorLogger.count != 1) {
                            Toast.makeText(App.context, "健康評估報告", 0).show();
                            MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonC, 2);
                            return;
                        }
                        Toast.makeText(App.context, loginRequired, 0).show();
                        return;
                    }
                    Toast.makeText(App.context, " 銀髮照護衛教", 0).show();
                    MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 2);
                } else {
                    Toast.makeText(App.context, "銀髮整合照護團隊", 0).show();
                    MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 2);
                }
                return;
            }
            default: {
                // Default group for any position other than 0 or 1. Only mode 1 acts here, and
                // every navigation passes a trailing 3.
                int mode = ApiResponse.type;
                if (mode == 1) {
                    if (row == 0) {
                        // In row 0, buttonB is gated and navigates on its own. buttonA continues
                        // below and shares the navigation call after the if/else.
                        if (view.getId() != R.id.buttonA) {
                            int id = view.getId();
                            if (id != R.id.buttonB) {
                                view.getId();
                                return;
                            }
                            if (ErrorLogger.count != 1) {
                                Toast.makeText(App.context, "家人衛教", 0).show();
                                MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonB, 3);
                                return;
                            }
                            Toast.makeText(App.context, loginRequired, 0).show();
                            return;
                        }
                        // A blocked buttonA stops at the login toast. Otherwise only its label is
                        // shown here, and navigation happens in the shared call below.
                        if (ErrorLogger.count == 1) {
                            Toast.makeText(App.context, loginRequired, 0).show();
                            return;
                        }
                        Toast.makeText(App.context, "家人用藥", 0).show();
                    } else {
                        // In row 1 only buttonA acts; buttonB and any other id return silently.
                        if (row != 1) {
                            return;
                        }
                        if (view.getId() != R.id.buttonA) {
                            if (view.getId() == R.id.buttonB) {
                                return;
                            }
                            view.getId();
                            return;
                        }
                        if (ErrorLogger.count == 1) {
                            Toast.makeText(App.context, loginRequired, 0).show();
                            return;
                        }
                        // Like row 0 buttonA, this only sets the toast and relies on the shared
                        // navigation call below.
                        Toast.makeText(App.context, "胸腔科個案", 0).show();
                    }
                    // Shared navigation for buttonA in rows 0 and 1, passing the current row.
                    // Example: row 1, buttonA, count 0 calls
                    // navigateMultiOption(activity.activity, 1, 1, R.id.buttonA, 3).
                    MapHelper.navigateMultiOption(this.activity.activity, ApiResponse.type, row, R.id.buttonA, 3);
                    return;
                }
                // No actions are bound to the other modes of this list
                if (mode == 2
                        ? row == 0 || row == 1 || row != 2 || view.getId() == R.id.buttonA || view.getId() == R.id.buttonB
                        : mode != 3 || row == 0 || (row == 1
                        ? view.getId() == R.id.buttonA || view.getId() == R.id.buttonB
                        : row != 2 || view.getId() == R.id.buttonA || view.getId() == R.id.buttonB)) {
                    return;
                }
                view.getId();
                return;
            }
        }
    }
}
