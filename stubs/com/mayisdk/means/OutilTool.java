// Stand-in for the platform login/pay SDK's helper: a resource id found by name.
package com.mayisdk.means;

import android.content.Context;

public class OutilTool {

    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
