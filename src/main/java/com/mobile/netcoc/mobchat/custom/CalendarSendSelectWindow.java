/*
 * Shows and hides four caller-owned panels (warn, end time, start/end time, picture) above a
 * shared bottom line, and toggles summary lines from item counts. showSendCalendar reveals one
 * panel with an entry animation and hands it, plus any date wheel, to the caller through
 * SendWindowInterface. The dismiss methods hide panels again, with or without an exit animation.
 * The class keeps no state of its own: every view is passed in on each call, and which panel is
 * open is read from view visibility each time.
 */
package com.mobile.netcoc.mobchat.custom;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.util.SendCalendarUtil;
import com.su.wheelview.WheelMain;

import java.util.Calendar;

public class CalendarSendSelectWindow {
    /**
     * Callback implemented by the caller; showSendCalendar reports its result through sendWindow.
     */
    public interface SendWindowInterface {  
        /**
         * popwindow is null for an unknown type, and wheelMain is non-null only for types 2 and 3,
         * where a date wheel is built.
         */
        void sendWindow(View popwindow, int type, WheelMain wheelMain);
        void sendPicWindow();
        void sendWarnWindow();
    }

    /**
     * Always ends by calling listenDialog.sendWindow, even for an unrecognised type. For type 4,
     * mContext must be an Activity, or the cast fails with a ClassCastException.
     */
    public static void showSendCalendar(View v, Context mContext, final SendWindowInterface listenDialog,
                                        int type, Calendar mycalendar, RelativeLayout include_startendtime,
                                        RelativeLayout include_endtime, RelativeLayout include_warn,
                                        RelativeLayout include_pic, LinearLayout calendar_send_bottom_line) {
        View popwindow = null;
        WheelMain wheelMain = null;
        // Loaded fresh on each call, and the same instance is set on both the panel and the bottom
        // line, so the two animate together.
        Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.popup_enter);
        switch (type) {
            case 1: // warn panel
                // Cases 1 and 5 set the animation and show the panel on every call, so choosing an
                // already open panel replays its entry animation.
                include_startendtime.setVisibility(View.GONE);
                include_endtime.setVisibility(View.GONE);
                include_pic.setVisibility(View.GONE);
                include_warn.setAnimation(mAnimation);
                calendar_send_bottom_line.setAnimation(mAnimation);
                include_warn.setVisibility(View.VISIBLE);
                popwindow = include_warn;
                break;
            case 2: // end time panel
                include_startendtime.setVisibility(View.GONE);
                include_warn.setVisibility(View.GONE);
                include_pic.setVisibility(View.GONE);
                // The entry animation only runs when the panel was hidden, so choosing end time
                // again while it is open skips the animation. The wheel below is still rebuilt.
                if (include_endtime.getVisibility() == View.GONE) {
                    include_endtime.setAnimation(mAnimation);
                    calendar_send_bottom_line.setAnimation(mAnimation);
                    include_endtime.setVisibility(View.VISIBLE);
                }
                popwindow = include_endtime;
                // The lookup is scoped to this panel, so it finds the timePicker1 inside it even
                // if other panels use the same id.
                LinearLayout timePickerView = (LinearLayout) popwindow.findViewById(R.id.timePicker1);
                // A new WheelMain is built on each call, so the wheel is always initialised from
                // mycalendar rather than from whatever it showed before.
                wheelMain = new WheelMain(timePickerView);
                // MONTH is zero-based and HOUR_OF_DAY uses a 24-hour clock, both passed unchanged.
                // For example, 3:30 pm in March gives month 2, hour 15, minute 30.
                wheelMain.initDateTimePicker(
                        mycalendar.get(Calendar.YEAR),
                        mycalendar.get(Calendar.MONTH),
                        mycalendar.get(Calendar.DAY_OF_MONTH),
                        mycalendar.get(Calendar.HOUR_OF_DAY),
                        mycalendar.get(Calendar.MINUTE));
                break;
            case 3: // start/end time panel
                include_endtime.setVisibility(View.GONE);
                include_warn.setVisibility(View.GONE);
                include_pic.setVisibility(View.GONE);
                // Same pattern as case 2: animate only when the panel was hidden, and always
                // rebuild the wheel from mycalendar.
                if (include_startendtime.getVisibility() == View.GONE) {
                    include_startendtime.setAnimation(mAnimation);
                    calendar_send_bottom_line.setAnimation(mAnimation);
                    include_startendtime.setVisibility(View.VISIBLE);
                }
                popwindow = include_startendtime;
                LinearLayout main_wheel = (LinearLayout) popwindow
                        .findViewById(R.id.timePicker1);
                wheelMain = new WheelMain(main_wheel);
                wheelMain.initDateTimePicker(
                        mycalendar.get(Calendar.YEAR),
                        mycalendar.get(Calendar.MONTH),
                        mycalendar.get(Calendar.DAY_OF_MONTH),
                        mycalendar.get(Calendar.HOUR_OF_DAY),
                        mycalendar.get(Calendar.MINUTE));
                break;
            case 4: // sound panel
                // Unlike the other cases, this one leaves the four panels' visibility alone. It
                // inflates a new detached view (no parent), which the caller has to place and show
                // itself.
                LayoutInflater itemLayoutInflater = ((Activity) mContext)
                        .getLayoutInflater();
                popwindow = itemLayoutInflater.inflate(R.layout.calendar_new_send_sound,
                        null, false);
                break;
            case 5: // picture panel
                include_startendtime.setVisibility(View.GONE);
                include_endtime.setVisibility(View.GONE);
                include_warn.setVisibility(View.GONE);
                include_pic.setAnimation(mAnimation);
                calendar_send_bottom_line.setAnimation(mAnimation);
                include_pic.setVisibility(View.VISIBLE);
                popwindow = include_pic;
                break;
            // Any other type leaves popwindow and wheelMain null, and the callback below still
            // receives them.
            default:
                break;
        }
        listenDialog.sendWindow(popwindow, type, wheelMain);
    }

    /**
     * Does nothing if the panel is already hidden. The bottom line plays the exit animation but
     * its visibility is never changed here.
     */
    public static void dismissCalendarDialog(Context mContext, final RelativeLayout include_time, final LinearLayout calendar_send_bottom_line) {
        final Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.popup_exit);
        if (include_time.getVisibility() == View.VISIBLE) {
            // The panel stays VISIBLE while the exit animation plays; only the end callback sets
            // it to GONE.
            include_time.startAnimation(mAnimation);
            calendar_send_bottom_line.startAnimation(mAnimation);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    include_time.setVisibility(View.GONE);
                }
            });
        }
    }

    public static void dismissCalendarDialog(Context mContext,
                                             final RelativeLayout include_startendtime,
                                             final RelativeLayout include_endtime,
                                             final RelativeLayout include_warn,
                                             final RelativeLayout include_pic,
                                             final LinearLayout calendar_send_bottom_line) {
        // One Animation instance serves every branch, and at most one branch ever runs. Each
        // branch hides all panels it doesn't animate, including every one checked after it, so
        // later visibility checks fail. Checking order decides priority: start/end time, then end
        // time, then warn, then picture.
        Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.popup_exit);
        if (include_startendtime.getVisibility() == View.VISIBLE) {
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Set to GONE only when the animation ends, so the panel stays visible while
                    // it slides out.
                    include_startendtime.setVisibility(View.GONE);
                }
            });
            // Hiding these immediately both clears any other open panel and stops the later checks
            // from matching.
            include_endtime.setVisibility(View.GONE);
            include_warn.setVisibility(View.GONE);
            include_pic.setVisibility(View.GONE);
            include_startendtime.startAnimation(mAnimation);
            calendar_send_bottom_line.startAnimation(mAnimation);
        }
        if (include_endtime.getVisibility() == View.VISIBLE) {
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    include_endtime.setVisibility(View.GONE);
                }
            });
            // Start/end time is hidden here too, even though it was already found not visible
            // above.
            include_warn.setVisibility(View.GONE);
            include_pic.setVisibility(View.GONE);
            include_startendtime.setVisibility(View.GONE);
            include_endtime.startAnimation(mAnimation);
            calendar_send_bottom_line.startAnimation(mAnimation);
        }
        if (include_warn.getVisibility() == View.VISIBLE) {
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    include_warn.setVisibility(View.GONE);
                }
            });
            // By this point start/end time and end time were both found hidden. These calls make
            // sure everything but the warn panel is gone before it animates out.
            include_endtime.setVisibility(View.GONE);
            include_pic.setVisibility(View.GONE);
            include_startendtime.setVisibility(View.GONE);
            include_warn.startAnimation(mAnimation);
            calendar_send_bottom_line.startAnimation(mAnimation);
        }
        if (include_pic.getVisibility() == View.VISIBLE) {
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    include_pic.setVisibility(View.GONE);
                }
            });
            // Reached only when all three earlier panels were hidden, so the picture panel is the
            // only one left to animate.
            include_endtime.setVisibility(View.GONE);
            include_warn.setVisibility(View.GONE);
            include_startendtime.setVisibility(View.GONE);
            include_pic.startAnimation(mAnimation);
            calendar_send_bottom_line.startAnimation(mAnimation);
        }
    }

    /**
     * Hides all four panels at once with no animation, whatever their state. The bottom line's
     * visibility is not changed.
     */
    public static void dismissNoAnimalCalendarDialog(Context mContext,
                                             final RelativeLayout include_startendtime,
                                             final RelativeLayout include_endtime,
                                             final RelativeLayout include_warn,
                                             final RelativeLayout include_pic,
                                             final LinearLayout calendar_send_bottom_line) {
            include_startendtime.setVisibility(View.GONE);
            include_endtime.setVisibility(View.GONE);
            include_warn.setVisibility(View.GONE);
            include_pic.setVisibility(View.GONE);
    }

    /**
     * Only makes the warn line visible. It never hides it again or calls SendCalendarUtil.
     */
    public static void setShowWarn(LinearLayout calendar_send_warn_line,
                            Context mContext,
                            int warn_type,
                            SendCalendarUtil sendCalendarUtil,
                            LinearLayout calendar_send_bottom_line,
                            SendWindowInterface sendwindow) {
        calendar_send_warn_line.setVisibility(View.VISIBLE);
    }

    public static void setShowPerson(LinearLayout calendar_isorgan_have_line,
                              Context mContext,
                              int person_size,
                              SendCalendarUtil sendCalendarUtil,
                              LinearLayout calendar_send_bottom_line,
                              SendWindowInterface sendwindow,
                              int MEET_WORK_TYPE,
                              RelativeLayout include_startendtime,
                              RelativeLayout include_endtime,
                              RelativeLayout include_warn,
                              RelativeLayout include_pic,
                              LinearLayout add_send_pop_line) {
        // The person line toggles only on a state change. If it is visible with exactly one
        // person, it is hidden; if it is hidden with more than one, it is shown. Other cases do
        // nothing. For example, visible with 3 people, or hidden with 1, leaves the line as is. A
        // count of 0 never hides it either.
        if (calendar_isorgan_have_line.getVisibility() == View.VISIBLE && person_size == 1) {
            // Called before hiding, while the line is still visible. In the other branch the call
            // comes after showing, so in both branches it runs with the line shown.
            sendCalendarUtil.addOrRomovePersonLine(MEET_WORK_TYPE, mContext,
                    calendar_send_bottom_line, sendwindow, include_startendtime, include_endtime, include_warn, include_pic, add_send_pop_line);
            calendar_isorgan_have_line.setVisibility(View.GONE);
        } else if (calendar_isorgan_have_line.getVisibility() == View.GONE && person_size > 1) {
            calendar_isorgan_have_line.setVisibility(View.VISIBLE);
            sendCalendarUtil.addOrRomovePersonLine(MEET_WORK_TYPE, mContext,
                    calendar_send_bottom_line, sendwindow, include_startendtime, include_endtime, include_warn, include_pic, add_send_pop_line);
        }
    }

    /**
     * Same toggle rule as setShowPerson, keyed on the picture count. A visible line with 0
     * pictures is hidden, a hidden line with at least 1 is shown, and SendCalendarUtil is called
     * while the line is visible.
     */
    public static void setShowPic(LinearLayout calendar_send_pic_line,
                                  Context mContext,
                                  int pic_size,
                                  SendCalendarUtil sendCalendarUtil,
                                  LinearLayout calendar_send_bottom_line,
                                  SendWindowInterface sendwindow) {
        if (calendar_send_pic_line.getVisibility() == View.VISIBLE && pic_size == 0) {
            sendCalendarUtil.addOrRomoveFileLine(mContext, calendar_send_bottom_line, sendwindow);
            calendar_send_pic_line.setVisibility(View.GONE);
        } else if (calendar_send_pic_line.getVisibility() == View.GONE && pic_size > 0) {
            calendar_send_pic_line.setVisibility(View.VISIBLE);
            sendCalendarUtil.addOrRomoveFileLine(mContext, calendar_send_bottom_line, sendwindow);
        }
    }

    /**
     * Returns true if any of the four panels was visible, after hiding all four without animation.
     * Returns false, with nothing changed, when none was open.
     */
    public static boolean dismissReturnCalendarDialog(final Context mContext,
                                                final RelativeLayout include_startendtime,
                                                final RelativeLayout include_endtime,
                                                final RelativeLayout include_warn,
                                                final RelativeLayout include_pic,
                                                final LinearLayout calendar_send_bottom_line) {
        boolean dismise = false;
        // All four branches hide the same four panels. The chain only decides whether any panel
        // was visible, not which one gets special handling.
        if (include_startendtime.getVisibility() == View.VISIBLE) {
            include_warn.setVisibility(View.GONE);
            include_endtime.setVisibility(View.GONE);
            include_pic.setVisibility(View.GONE);
            include_startendtime.setVisibility(View.GONE);
            dismise = true;
        } else if (include_endtime.getVisibility() == View.VISIBLE) {
            include_warn.setVisibility(View.GONE);
            include_endtime.setVisibility(View.GONE);
            include_pic.setVisibility(View.GONE);
            include_startendtime.setVisibility(View.GONE);
            dismise = true;
        } else if (include_warn.getVisibility() == View.VISIBLE) {
            include_warn.setVisibility(View.GONE);
            include_endtime.setVisibility(View.GONE);
            include_pic.setVisibility(View.GONE);
            include_startendtime.setVisibility(View.GONE);
            dismise = true;
        } else if (include_pic.getVisibility() == View.VISIBLE) {
            include_warn.setVisibility(View.GONE);
            include_endtime.setVisibility(View.GONE);
            include_pic.setVisibility(View.GONE);
            include_startendtime.setVisibility(View.GONE);
            dismise = true;
        }
        // Reflects visibility before this call, so a second call in a row returns false.
        return dismise;
    }
}
