/*
 * Settings screen with three rows and a quit action. The rows open password change, about, and a
 * message-detail screen for the current user. Quit blanks the stored last-login password, opens
 * the login screen and closes this screen.
 */
package com.weldavex.dr.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.ui.LoginActivity;
import com.weldavex.dr.ui.message.MessageDetailActivity;
import com.weldavex.dr.util.LoginHelper;

public class SetActivity extends BaseActivity  {

    private View mCustomView1;
    /**
     * Holds this activity, so the anonymous click handlers can start other screens with it.
     */
    private Context mContext;
    private static final String TAG = SetActivity.class.getSimpleName();
    private View mCustomView2;
    private View mCustomView3;
    private TextView mTvQuiet;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Assigned before initView, because every handler wired there uses it.
        mContext = this;
        initActionBar("设置");
        initView();
    }


    @Override
    protected void initView() {
        mCustomView1 = findViewById(R.id.mCustomView1);
        mCustomView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePwdActivity.startActivity(mContext);
            }
        });
        mCustomView2 = findViewById(R.id.mCustomView2);
        mCustomView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutUs.startActivity(mContext);
            }
        });

        mCustomView3 = findViewById(R.id.mCustomView3);
        mCustomView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the logged-in user's name, read from Constants at tap time, together with
                // a fixed second argument "2".
                MessageDetailActivity.startActivity(mContext, Constants.getUserBean().getUser_name(), "2");
            }
        });

        mTvQuiet = (TextView) findViewById(R.id.mTvQuiet);
        mTvQuiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the saved last-login password before the login screen opens.
                LoginHelper.getInstance(mContext).setLastLoginPwd("");
                LoginActivity.startActivity(mContext);
                // Finishing removes the settings screen from the back stack once the login screen
                // has been started.
                finish();
            }
        });
    }

}
