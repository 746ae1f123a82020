// Stand-in for the app runtime's JS VM interface (host engine): makes JS objects of a type from their arguments.
package com.solvavo.vmintf;

import com.solvavo.js.api.KonyJSObject;

public final class KonyJSVM {
    public static KonyJSObject createJSObject(String type, Object[] args) {
        KonyJSObject object = new KonyJSObject();
        object.table.put("type", type);
        for (int i = 0; i < args.length; i++) {
            object.table.put(i, args[i]);
        }
        return object;
    }
}
