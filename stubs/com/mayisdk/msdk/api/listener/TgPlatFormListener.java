// Stand-in for the platform login/pay SDK: the callbacks it answers through.
package com.mayisdk.msdk.api.listener;

import android.os.Bundle;

public interface TgPlatFormListener {

    void InitCallback(int code, Bundle bundle);

    void LoginCallback(int code, Bundle data);

    void ChangeAccountCallback(int code, Bundle data);

    void LoginOutCallback(int code, Bundle data);

    void ExitCallback(int code, Bundle data);

    void payCallback(int code, Bundle data);
}
