// Stand-in for the app runtime's JS object (host engine): a table of values keyed as the JS side reads them.
package com.solvavo.js.api;

import java.util.HashMap;
import java.util.Map;

public class KonyJSObject {
    protected long cacheLocation;
    public final Map<Object, Object> table = new HashMap<Object, Object>();

    public Object getTable(Object key) {
        return table.get(key);
    }
}
