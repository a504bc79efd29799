/*
 * Orders OrderedItem objects by their order field, largest first, by returning the opposite sign
 * of AscendingOrderComparator for each pair.
 */
package animation;

import java.util.Comparator;

public class DescendingOrderComparator implements Comparator<OrderedItem> {
    @Override
    public int compare(OrderedItem first, OrderedItem second) {
        int firstOrder = first.order;
        int secondOrder = second.order;
        if (firstOrder < secondOrder) {
            return 1;
        }
        return firstOrder > secondOrder ? -1 : 0;
    }
}
