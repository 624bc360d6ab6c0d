// Stand-in for the ads library's ad request: no targeting; its (empty) extras are what a load takes.
package b.d.b.a.a;

import android.os.Bundle;

public class d_2 {

    public final Bundle a = new Bundle();

    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
