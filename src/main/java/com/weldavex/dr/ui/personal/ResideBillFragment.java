/*
 * Shows a single balance value fetched as a plain string and hands it to OutInfoActivity when the
 * out button is tapped. mResideBill links the fetch callback to the click handler. It stays null
 * until a non-empty response arrives, so a tap before then passes null on.
 */
package com.weldavex.dr.ui.personal;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.dr.R;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.MyResideBillTask;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;

public class ResideBillFragment extends Fragment {

    private View view;
    private TextView mTvMoney;
    private TextView mTvOut;
    /**
     * Written only by onSuccess and read only by the out-button click.
     */
    private String mResideBill;

    public ResideBillFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.reside_bill, null);
        initView();
        getData();
        return view;
    }

    private void getData() {
        MyResideBillTask task = new MyResideBillTask();
        // String parsing needs no target class, so the second argument is null.
        task.setParserType(task.TYPE_STRING, null);
        task.doStringGet();
        task.setCallBack(new ICallBack() {
            @Override
            public <T> void onSuccess(T response, String descr) {
                Logger.i("tag", "onSuccess:" + response);
                // An empty response leaves both the displayed amount and the stored value
                // unchanged.
                if (!TextUtils.isEmpty(response.toString())) {
                    mResideBill = response.toString();
                    mTvMoney.setText(response.toString());
                }
            }

            @Override
            public void onNetError(VolleyError error) {
                ToastUtils.showMessage(getActivity(), "网络已断开，请检查网络设置");
            }

            @Override
            public <T> void onDataError(T response) {
                ToastUtils.showMessage(getActivity(), response.toString());

            }
        });
    }

    private void initView() {
        mTvMoney = (TextView) view.findViewById(R.id.mTvMoney);
        mTvOut = (TextView) view.findViewById(R.id.mTvOut);
        mTvOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards whatever balance is stored at tap time, which may still be null.
                OutInfoActivity.startActivity(getActivity(), mResideBill);
            }
        });
    }


}
