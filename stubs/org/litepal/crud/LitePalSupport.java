/* Stand-in for the ORM org.litepal, which no registry serves: a model class whose fields are its table's columns. */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    public boolean save() {
        return LitePal.insert(this) != -1;
    }
}
