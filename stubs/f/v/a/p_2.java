// Stand-in for an outside library's shrunk class f.v.a.p_2, which can't be had here: the code calls
// its static b(name) with a screen name when a screen starts a load (a screen trace). This one
// records the names it gets.
package f.v.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class p_2 {
    public static final List<String> names = new CopyOnWriteArrayList<>();

    private p_2() {
    }

    public static void b(String name) {
        names.add(name);
    }
}
