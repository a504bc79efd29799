/*
 * Orders OrderedItem objects by their order field, smallest first, comparing with < and > instead
 * of subtracting, so extreme values cannot overflow.
 */
package animation;

import java.util.Comparator;

public class AscendingOrderComparator implements Comparator<OrderedItem> {
    @Override
    public int compare(OrderedItem first, OrderedItem second) {
        int firstOrder = first.order;
        int secondOrder = second.order;
        if (firstOrder < secondOrder) {
            return -1;
        }
        return firstOrder > secondOrder ? 1 : 0;
    }
}
