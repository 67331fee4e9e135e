/*
 * Drives several periodic clock displays and a few one-off UI actions from one Runnable. The mode
 * fixed at construction picks the behaviour, and run casts target to the type that mode expects.
 * Modes 0 to 2 repost the same instance on the target's handler every 500 ms, then write the
 * current time, weekday and date to that screen, so the loop runs until its callbacks are removed
 * from the handler. Mode 3 hands the update to NewMultiOptionActivity, mode 4 shows an
 * announcement dialog, and every other mode deletes the last photo file and signals the UI
 * handler.
 */
package app.norsavia.org.tw;

import android.widget.TextView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class ClockTickRunnable implements Runnable{
    /**
     * Held as Object and cast in run to the type the mode needs, so a mode paired with the wrong
     * kind of target throws ClassCastException.
     */
    final Object target;
    public final int mode;
    public ClockTickRunnable(int existingMode, Object existingTarget) {
        this.mode = existingMode;
        this.target = existingTarget;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                HomeClockActivity crtTarget1 = (HomeClockActivity)target;
                // Reposting before the updates keeps the 500 ms loop alive even if one of the
                // update calls throws.
                crtTarget1.handler.postDelayed(this, 500);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                crtTarget1.updateTime(simpleDateFormat, calendar);
                crtTarget1.updateWeekday(calendar);
                crtTarget1.updateDate(calendar);
                break;
            }
            case 1:
                try {
                    LoginAuthoriteActivity crtTarget0 = (LoginAuthoriteActivity)target;
                    // A pending tick is removed before the next one is queued, so only one clock
                    // loop runs.
                    crtTarget0.handler.removeCallbacks(crtTarget0.runnable);
                    crtTarget0.handler.postDelayed(this, 500);
                    Calendar calendar = Calendar.getInstance();
                    DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                    Date now = calendar.getTime();
                    String timeText = timeFormat.format(now);
                    String weekday = "";
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, so 1 gives 日 and 7
                    // gives 六, and the result is appended to 星期 below.
                    switch (dayOfWeek) {
                        case 1:
                            weekday = "日";
                            break;
                        case 2:
                            weekday = "一";
                            break;
                        case 3:
                            weekday = "二";
                            break;
                        case 4:
                            weekday = "三";
                            break;
                        case 5:
                            weekday = "四";
                            break;
                        case 6:
                            weekday = "五";
                            break;
                        case 7:
                            weekday = "六";
                        default:
                            break;
                    }
                    String weekdayText = "星期" + weekday;
                    String rocDate = LoginAuthoriteActivity.formatRocDate(crtTarget0, calendar);
                    // Drops the first two characters of the formatted date before it is shown next
                    // to the weekday.
                    rocDate = rocDate.substring(2);
                    crtTarget0.DateDisplaytitle.setText(rocDate + " " + weekdayText);
                    crtTarget0.TimeDisplaytitle.setText(timeText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2: {
                MultiOptionActivity crtTarget = (MultiOptionActivity)target;
                crtTarget.handler.postDelayed(this, 500);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                Date now = calendar.getTime();
                String timeText = timeFormat.format(now);
                String weekday = "";
                int dayOfWeek =  calendar.get(Calendar.DAY_OF_WEEK);

                switch (dayOfWeek) {
                    case 1:
                        weekday = "日";
                        break;
                    case 2:
                        weekday = "一";
                        break;
                    case 3:
                        weekday = "二";
                        break;
                    case 4:
                        weekday = "三";
                        break;
                    case 5:
                        weekday = "四";
                        break;
                    case 6:
                        weekday = "五";
                        break;
                    case 7:
                        weekday = "六";
                    default:
                        break;
                }

                String weekdayText = "星期" + weekday;
                int y = calendar.get(Calendar.YEAR);
                // MONTH is zero-based, hence m + 1 below. With MONTH 2 and DATE 5 the text reads
                // y/3/5, with no zero padding.
                int m = calendar.get(Calendar.MONTH);
                int d = calendar.get(Calendar.DATE);
                ((TextView) crtTarget.findViewById(R.id.DateDisplaytitle)).setText(y + "/" + (m + 1) + "/" + d + " " + weekdayText);
                ((TextView) crtTarget.findViewById(R.id.TimeDisplaytitle)).setText(timeText);
                break;
            }
            case 3:
                try {
                    NewMultiOptionActivity crtTarget2 = (NewMultiOptionActivity)target;
                    NewMultiOptionActivity.updateClockViews(crtTarget2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4: {
                ApiResponseCallback crtTarget3 = (ApiResponseCallback)target;
                // The dialog is built on the activity reached through the callback's own target,
                // so that target must be a SystemChoiceActivity.
                SystemChoiceActivity crtTarget3b = (SystemChoiceActivity)crtTarget3.target;

                AnnouncementDialog v = new AnnouncementDialog(crtTarget3b.activity);
                v.show();
                break;
            }
            default: {
                // Reached by every mode other than 0 to 4. The delete result is ignored, so
                // message 1 goes to uiHandler whether or not the file existed.
                ImageSourceDialogListener crtTarget6 = (ImageSourceDialogListener)target;
                File photoFile = new File(crtTarget6.activity.lastPhotoPath);
                photoFile.delete();
                crtTarget6.activity.uiHandler.sendEmptyMessage(1);
            }
        }

    }
}
