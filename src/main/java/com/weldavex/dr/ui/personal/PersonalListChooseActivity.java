/*
 * Menu screen with eight tiles, each opening a different personal-area screen. startActivity
 * launches the screen from any Context. onCreate sets the layout and title and then wires the
 * tiles, and onClick routes each tap to its target by view id.
 */
package com.weldavex.dr.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldavex.dr.R;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.view.CustomView;

public class PersonalListChooseActivity extends BaseActivity implements View.OnClickListener{

    private CustomView mCustomView1;
    private CustomView mCustomView2;
    private CustomView mCustomView3;
    private CustomView mCustomView4;
    private CustomView mCustomView5;
    private CustomView mCustomView6;
    private CustomView mCustomView7;
    private CustomView mCustomView8;
    /**
     * Holds this activity, so the click handler can pass it to the target screens' start helpers.
     */
    private Context mContext;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    /**
     * Builds an explicit intent and starts the screen from the caller's context, so callers need
     * no knowledge of intent details.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalListChooseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_choose_project);
        // Set before initView, since every tap handler reads it.
        mContext = this;
        initActionBar("选择项目");
        initView();
    }

    @Override
    protected void initView() {
        // Each tile is found by its own id. A layout missing any of these ids would leave a null
        // field, and the setOnClickListener call below would then fail.
        mCustomView1 = (CustomView) findViewById(R.id.mCustomView1);
        mCustomView2 = (CustomView) findViewById(R.id.mCustomView2);
        mCustomView3 = (CustomView) findViewById(R.id.mCustomView3);
        mCustomView4 = (CustomView) findViewById(R.id.mCustomView4);
        mCustomView5 = (CustomView) findViewById(R.id.mCustomView5);
        mCustomView6 = (CustomView) findViewById(R.id.mCustomView6);
        mCustomView7 = (CustomView) findViewById(R.id.mCustomView7);
        mCustomView8 = (CustomView) findViewById(R.id.mCustomView8);

        // All eight tiles share this activity as their listener, so the click is routed in onClick
        // by view id.
        mCustomView1.setOnClickListener(this);
        mCustomView2.setOnClickListener(this);
        mCustomView3.setOnClickListener(this);
        mCustomView4.setOnClickListener(this);
        mCustomView5.setOnClickListener(this);
        mCustomView6.setOnClickListener(this);
        mCustomView7.setOnClickListener(this);
        mCustomView8.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The cases are not in numeric order, but each id leads to exactly one screen. For
        // example, mCustomView4 opens UpdateMyInfoActivity and mCustomView2 opens
        // IncomeBillActivity.
        switch (v.getId()){
            case R.id.mCustomView1:
                MyServiceActivity.startActivity(mContext);
                break;
            case R.id.mCustomView4:
                UpdateMyInfoActivity.startActivity(mContext);
                break;
            case R.id.mCustomView2:
                IncomeBillActivity.startActivity(mContext);
                break;
            case R.id.mCustomView3:
                MyTeamActivity.startActivity(mContext);
                break;
            case R.id.mCustomView5:
                MyArticlActivity.startActivity(mContext);
                break;
            case R.id.mCustomView6:
                CommentActivity.startActivity(mContext);
                break;
            case R.id.mCustomView7:
                SetActivity.startActivity(mContext);
                break;
            case R.id.mCustomView8:
                MyZjActivity.startActivity(mContext);
                break;

            // Clicks from any other view are ignored.
            default:
                break;
        }

    }
}
