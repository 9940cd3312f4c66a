// Stand-in for the toast helper its callers know only by this shrunk name.
package org.a.a;

import android.content.Context;
import android.widget.Toast;

public class a_2 {
    public static void a(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
