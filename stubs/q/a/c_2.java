// Stand-in for an outside library's shrunk class q.a.c_2, which can't be had here: the result of
// checking one runtime permission (its name and whether it is granted).
package q.a;

public final class c_2 {
    public final String a;
    public final boolean b;

    public c_2(String permission, boolean granted) {
        a = permission;
        b = granted;
    }
}
