// Stand-in for the ads library's ad listener: every callback is empty and overridable.
package b.d.b.a.a;

public class b_2 {

    // Closed.
    public void a() {
    }

    // Failed to load, with the error code.
    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
