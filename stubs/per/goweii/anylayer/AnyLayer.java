/* Stand-in for the dialog library per.goweii.anylayer, which only JitPack serves: where layers start. */
package per.goweii.anylayer;

import android.content.Context;

public class AnyLayer {
    public static Layer dialog(Context context) {
        return new Layer(context);
    }
}
