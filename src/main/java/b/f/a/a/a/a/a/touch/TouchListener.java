package b.f.a.a.a.a.a.touch;

/**
 * Marker interface with no members; implementing it adds no obligations.
 */
public interface TouchListener {
}
