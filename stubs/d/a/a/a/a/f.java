// Stand-in for the GPU image renderer's filter group: no GL; keeps its filters in order.
package d.a.a.a.a;

import java.util.ArrayList;
import java.util.List;

public class f extends e {

    public final List<e> filters;

    public f(List<e> filters) {
        this.filters = new ArrayList<>(filters);
    }
}
