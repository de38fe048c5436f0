/*
 * Changes the account password after local checks on the three fields. The public
 * btnUpdatePwd(View) handler sends the old and new passwords as a POST with UpdatePwd2Task. On
 * success it stores the new password in the cached user bean and clears the remembered last-login
 * password. It then opens LoginNextActivity and finishes.
 */
package com.weldavex.dr.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.UpdatePwd2Task;
import com.weldavex.dr.modle.UserInfo;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.ui.LoginNextActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.LoginHelper;
import com.weldavex.dr.util.ToastUtils;

/**
 *         功能：密码修改<br>
 */
public class UpdatePwdActivity extends BaseActivity {
    private static final String TAG = UpdatePwdActivity.class.getSimpleName();
    private EditText mEtOldPwd;
    private EditText mEtNewPwd;
    private EditText mEtNewPwdAgain;
    private Context mContext;

    public static void startActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, UpdatePwdActivity.class);
        context.startActivity(i);
    }

    @Override
    protected boolean isHideActionbar() {
        // Keeps the action bar, which onCreate titles through initActionBar.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_pwd_update);
        mContext = this;
        initActionBar("密码修改");

        initView();
    }

    @Override
    protected void initView() {
        mEtOldPwd = (EditText) findViewById(R.id.mEtOldPwd);
        mEtNewPwd = (EditText) findViewById(R.id.mEtNewPwd);
        mEtNewPwdAgain = (EditText) findViewById(R.id.mEtNewPwdAgain);
    }

    /**
     * The checks run in order and stop at the first failure: empty old password, empty new
     * password, then a repeat that does not match. An empty repeat is caught by the mismatch
     * check, because the new password is not empty by then. No length rule is applied.
     */
    public void btnUpdatePwd(View view) {
        final String oldPwd = mEtOldPwd.getText().toString();
        final String newPwd = mEtNewPwd.getText().toString();
        final String newPwdAgain = mEtNewPwdAgain.getText().toString();

        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showMessage(mContext, "请输入原始密码");
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showMessage(mContext, "请输入新密码");
        } else if (!newPwd.equals(newPwdAgain)) {
            ToastUtils.showMessage(mContext, "两次密码不一致");
        } else {
            showProgreessDialog("密码修改中");
            UpdatePwd2Task task = new UpdatePwd2Task(oldPwd, newPwd);
            // The reply is kept as a string, and only descr is shown on success.
            task.setParserType(task.TYPE_STRING, null);
            task.doStringPost();
            task.setCallBack(new ICallBack() {
                @Override
                public <T> void onSuccess(T response, String descr) {
                    dismissProgressDialog();
                    ToastUtils.showMessage(mContext, descr);
                    // 更新存储的密码
                    UserInfo userBean = Constants.getUserBean();
                    userBean.setPwd(newPwd);
                    Constants.saveUserBean(userBean);
                    // 清空上次登陆密码
                    LoginHelper.getInstance(mContext).setLastLoginPwd("");
                    // 跳到初始页面
                    LoginNextActivity.startActivity(mContext);
                    // The screen finishes after starting LoginNextActivity, so Back does not
                    // return to the password form.
                    finish();
                }

                @Override
                public void onNetError(VolleyError error) {
                    Logger.d(TAG, "onNetError:" + error);
                    dismissProgressDialog();
                    // A network error shows a general failure message and keeps the typed
                    // passwords in the fields for a retry.
                    ToastUtils.showMessage(mContext, "修改失败");
                }

                @Override
                public <T> void onDataError(T response) {
                    Logger.d(TAG, "onSuccess:" + response.toString());
                    dismissProgressDialog();
                    ToastUtils.showMessage(mContext, response.toString());
                }
            });
        }
    }
}
