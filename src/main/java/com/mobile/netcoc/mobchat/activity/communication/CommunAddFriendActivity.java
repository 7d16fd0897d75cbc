/*
 * Shows the add-friend menu as tappable rows, each leading to another way of adding a contact. The
 * search row opens CommunSearchPhoneActivity. The phone row copies the logged-in username into
 * MoreContants.USERPHONE and then opens UserTelActivity. The share row shares an invite text.
 * initView inflates the layout, publishes this instance in the static activity field, registers it
 * with BaseActivity's stack and wires the rows, and onDestroy undoes each of these steps.
 */
package com.mobile.netcoc.mobchat.activity.communication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.more.UserTelActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.Utility;

public class CommunAddFriendActivity extends CommunicationBaseActivity implements View.OnClickListener, ISendUpdateBroadcast {

    /**
     * Points at the live instance so other screens can reach it. onDestroy clears it only if it
     * still points here, so a newer instance is not wiped by an older one closing.
     */
    public static CommunAddFriendActivity activity;
    private View view;// 主布局

    private LinearLayout commun_addfriend_search_line;
    private LinearLayout commun_addfriend_phone_line;
    private LinearLayout commun_addfriend_share_line;

    @Override
    protected void initView() {
        super.initView();
        view = inflateLaout(R.layout.communication_add_friend);
        activity = this;
        BaseActivity.addActivity(this, this);
        Utility.setTitle(mActivity, "添加朋友");
        initFindViewId();
    }

    private void initFindViewId() {
        commun_addfriend_search_line = (LinearLayout) view.findViewById(R.id.commun_addfriend_search_line);
        commun_addfriend_phone_line = (LinearLayout) view.findViewById(R.id.commun_addfriend_phone_line);
        // The phone row is hidden, so its click case below cannot be reached by touch, even though
        // a listener is attached to it.
        commun_addfriend_phone_line.setVisibility(View.GONE);
        commun_addfriend_share_line = (LinearLayout) view.findViewById(R.id.commun_addfriend_share_line);

        // Looked up on the activity's own window, not the inflated view, because submit_line2
        // belongs to the base layout; this screen has no submit action, so it is hidden.
        RelativeLayout submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
        submit_line.setVisibility(View.GONE);

        commun_addfriend_search_line.setOnClickListener(this);
        commun_addfriend_phone_line.setOnClickListener(this);
        commun_addfriend_share_line.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.commun_addfriend_search_line:
                intent = new Intent();
                intent.setClass(CommunAddFriendActivity.this, CommunSearchPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.commun_addfriend_phone_line:
                // USERPHONE is set before the launch so UserTelActivity can read it. With no
                // logged-in user, whatever value was stored earlier stays.
                if (LoginActivity.user != null) {
                    MoreContants.USERPHONE = LoginActivity.user.username;
                }
                intent = new Intent();
                intent.setClass(CommunAddFriendActivity.this, UserTelActivity.class);
                startActivity(intent);
                break;
            case R.id.commun_addfriend_share_line:
                // The share text is the sms_message string followed by the user's uid.
                // Nothing is shared while LoginActivity.user is null.
                if (LoginActivity.user != null) {
                    Utility.share(CommunAddFriendActivity.this, getResources().getString(R.string.sms_message)+LoginActivity.user.uid);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        commun_addfriend_search_line = null;
        commun_addfriend_phone_line = null;
        if (activity == this) {
            activity = null;
        }
        // Pairs with addActivity in initView; it must run on every destroy to keep BaseActivity's
        // stack balanced.
        BaseActivity.popActivity();
        super.onDestroy();
    }

    @Override
    public void updateData(Activity activity) {
    }

}
