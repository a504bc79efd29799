/*
 * Pairs an index with an order value that both comparators sort by; both fields default to 0.
 */
package animation;

public class OrderedItem {
    public int index;
    public int order;

    public OrderedItem() {
        this.index = 0;
        this.order = 0;
    }

    public OrderedItem(int index, int order) {
        this.index = index;
        this.order = order;
    }
}
