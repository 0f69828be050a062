package com.lansavo.dianboss.base;

import android.os.Bundle;
import android.text.TextUtils;

import app.api.ApiClient;
import app.model.AppConstants;
import app.sytarex.AppUtils;
import app.sytarex.OneKeyLoginHelper;
import app.sytarex.TrackStore;

import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.TrackBean;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. A stored token goes through the home data to MainActivity; anyone else goes to
 * one-key login, whose failure opens password login and finishes this screen. On the first open
 * the ad record of this device is fetched first and stored in TrackStore, where MainActivity's
 * first-launch activation upload reads it.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMKV mmkv = MMKV.defaultMMKV();
        if (!mmkv.decodeBool(AppConstants.firstOpenKey, true)) {
            enter();
            return;
        }
        mmkv.encode(AppConstants.firstOpenKey, false);
        // os 0 is Android
        ApiClient.apiService().getAdConsumption(0, TrackStore.getAndroidId()).enqueue(new Callback<BaseDataModel<TrackBean>>() {
            @Override
            public void onResponse(Call<BaseDataModel<TrackBean>> call, Response<BaseDataModel<TrackBean>> response) {
                BaseDataModel<TrackBean> dataModel = response.body();
                if (response.code() == 200 && dataModel.status == 200 && dataModel.data != null) {
                    TrackStore.setCallback(dataModel.data.getCallback());
                    TrackStore.setOaid(dataModel.data.getOaid());
                    TrackStore.setAndroidId(dataModel.data.getAndroidId());
                    mmkv.encode(TrackStore.TRACK_CID_KEY, dataModel.data.getCid());
                }
                enter();
            }

            @Override
            public void onFailure(Call<BaseDataModel<TrackBean>> call, Throwable t) {
                enter();
            }
        });
    }

    private void enter() {
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString(AppConstants.userTokenKey, ""))) {
            OneKeyLoginHelper.startOneKeyLogin(this);
        } else {
            AppUtils.enterMainScreen(this);
        }
    }
}
