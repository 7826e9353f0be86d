package state;

/** Holder for a page view's saved state; it carries no data yet. */
public class ViewState {
}
