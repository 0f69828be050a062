// Stand-in for JCore's JCommonService (cn.jiguang.sdk:jcore): the service the app subclasses for
// the push core; there is no push connection here, so it binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
